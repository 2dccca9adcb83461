/*
 * Deals damage once from a thrown item. It checks each tick for a living entity, other than the
 * thrower, within 3 blocks of the item. The constructor schedules itself as a repeating task that
 * starts at once. A hit deals the damage in the player's name, stops the item and cancels the
 * task.
 */
package me.cyvirel.moreitems.Powers;

import java.util.Iterator;
import java.util.List;

import me.cyvirel.moreitems.MoreItems;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

class itemDamage implements Runnable{
	private Player player;
	private int taskId;
	private boolean stopped;
	private Item item;
	private int counter;
	double damage;
	
	public itemDamage(Player player, Item item, double damage){
		this.item = item;
		this.player = player;
		this.damage = damage;
		counter = 0;
		// Runs every tick from now, and the returned id is kept so that stop can cancel it.
		taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(MoreItems.plugin, this, 0L, 1L);
		stopped = false;
	}
	
	@Override
	public void run(){
		if(!stopped){
			counter++;
			// The sixth run cancels the task but still does its search, so there are at most six
			// checks.
			if(counter > 5){
				stop();
			}
			List<Entity> entities = item.getNearbyEntities(3.0, 3.0, 3.0);
			Iterator<Entity> it = entities.iterator();
			// Only the first living entity near the item other than the thrower is hit
			while(it.hasNext()){
				Entity entity = it.next();
				if(!(entity instanceof LivingEntity)) continue;
				if(entity == player) continue;
				((LivingEntity) entity).damage(damage, player);
				item.setVelocity(new Vector(0,0,0));
				stop();
				return;
			}
		}
	}
	public void stop(){
		Bukkit.getScheduler().cancelTask(taskId);
		stopped = true;
	}
}
