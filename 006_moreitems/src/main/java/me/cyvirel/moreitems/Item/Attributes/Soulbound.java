/*
 * Binds a MoreItems item to a player name. On death, drops bound to the dying player are taken out
 * of the drops and parked in the soulbound multimap under that player's name. Drops bound to
 * another online player are moved into that player's inventory when they fit. On respawn, a
 * delayed task hands the parked items back and then clears that player's entries.
 */
package me.cyvirel.moreitems.Item.Attributes;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.Iterator;
import java.util.Map;

import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;

public class Soulbound extends Attribute implements Listener {

	private MoreItems moreItems;
	/**
	 * Keyed by the dead player's name as returned by getName; as a HashMultimap it keeps several
	 * items per name but never stores an equal key-value pair twice.
	 */
	Multimap<String, MoreItemsItem> soulbound = HashMultimap.create();
	
	public Soulbound(MoreItems moreItems) {
		this.moreItems = moreItems;
	}
	
	/*
	 * /mi <Item> add soulbound <Player>
	 * 
	 * Description:
	 * Item is bound to <Player>.
	 * If the player dies, items bound to him are kept out of his drops
	 * and given back to him when he respawns.
	 * If another player dies with the item, the item is given
	 * to the player it is bound to.
	 */
	
	@Override
	public void onCommand(CommandSender sender, MoreItemsItem item, String[] args) {
		if (args.length == 0) {
			sender.sendMessage("Please specify the player!");
			return;
		}
		String playerName = args[0];
		// The name is stored exactly as typed and is not checked against known players; it is
		// compared ignoring case later.
		item.addAttribute(this, playerName);
		item.update();
		sender.sendMessage(item.getName() + ChatColor.GREEN + " has been soulbound to " + playerName);
	}

	@Override
	public String getDescription(AttributeArray attributeArray) {
		return MoreItems.getMoreItems().getLanguageManager().getExactDescription("soulbound").replaceAll("%name%", attributeArray.getArray()[0]);
	}
	
	@EventHandler
	public void onPlayerRespawn(PlayerRespawnEvent event) {
		// With no parked items at all there is nothing to hand back, so no task is scheduled.
		if (soulbound.isEmpty()) {
			return;
		}
		final Player player = event.getPlayer();
		// The task runs 20 ticks after the respawn event, which is one second at the standard 20
		// ticks per second.
		Bukkit.getScheduler().scheduleSyncDelayedTask(moreItems, new Runnable() {
			@Override
			public void run() {
				Iterator<Map.Entry<String, MoreItemsItem>> it = soulbound.entries().iterator();
				while (it.hasNext()) {
			    	Map.Entry<String, MoreItemsItem> me = it.next();
			    	// Walks every entry, not just this player's key, and compares names ignoring
			    	// case.
			    	if (me.getKey().equalsIgnoreCase(player.getName())) {
			    		Player p = Bukkit.getPlayer(me.getKey());
			    		if (p == null) {
			    			System.out.println("[MoreItems] Player " + me.getKey() + " for a soulbound item was not online!");
			    			continue;
			    		}
			    		me.getValue().give(p);
			    		p.updateInventory();
			    	}
			    }
				// Drops the entries stored under the exact respawned name once they have been
				// handed over.
				soulbound.removeAll(player.getName());
			}
		}, 20);
	}
	
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent event) {
		Player player = event.getEntity();

		for (Iterator<ItemStack> it = event.getDrops().iterator(); it.hasNext();) {
		    ItemStack item = it.next();
		    MoreItemsItem moreItemsItem = moreItems.getItemManager().getFromItem(item);
		    if (moreItemsItem == null) {
		    	continue;
		    }
		    if (moreItemsItem.hasAttribute("soulbound")) {
		    	AttributeArray attributeArray = new AttributeArray(moreItemsItem.getAttributesArgs("soulbound"));
		    	
		    	// Items bound to the dying player are removed from the drops through the iterator
		    	// and kept until the next respawn.
		    	if (attributeArray.getArray()[0].equalsIgnoreCase(player.getName())) {
			    	soulbound.put(player.getName(), moreItemsItem);
			    	it.remove();
			    	continue;
		    	}
		    	// Otherwise the bound owner must be online; if the owner is offline, the item
		    	// stays among the drops.
		    	Player p = Bukkit.getPlayer(attributeArray.getArray()[0]);
		    	if (p == null) {
		    		continue;
		    	}
		    	// What does not fit in the owner's full inventory stays among the drops.
		    	if (!p.getInventory().addItem(new ItemStack[] {item}).isEmpty()) {
		    		continue;
		    	}
		    	p.updateInventory();
		    	p.sendMessage(ChatColor.BLUE + "You got back your soulbound item from " + event.getEntity().getName());
		    	it.remove();
		    }
		}
	}
}
