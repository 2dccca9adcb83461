// Stand-in for MythicMobs' death event (net.elseland.xikage.MythicMobs.API.Bukkit.Events.MythicMobDeathEvent).
package net.elseland.xikage.MythicMobs.API.Bukkit.Events;

import java.util.List;

import net.elseland.xikage.MythicMobs.Mobs.MythicMob;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class MythicMobDeathEvent extends Event {
	private final MythicMob mobType;
	private final LivingEntity entity;
	private final Player killer;
	private final List<ItemStack> drops;

	public MythicMobDeathEvent(MythicMob mobType, LivingEntity entity, Player killer, List<ItemStack> drops) {
		this.mobType = mobType;
		this.entity = entity;
		this.killer = killer;
		this.drops = drops;
	}

	public MythicMob getMobType() {
		return mobType;
	}

	public LivingEntity getEntity() {
		return entity;
	}

	public Player getKiller() {
		return killer;
	}

	public List<ItemStack> getDrops() {
		return drops;
	}
}
