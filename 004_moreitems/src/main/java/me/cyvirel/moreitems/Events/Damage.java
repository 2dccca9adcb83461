/*
 * Applies custom item effects to both sides of an entity-on-entity hit. When the damager is a
 * player, their held item is checked, worn down and may replace the damage with a random value.
 * The held item and each armor piece then fire damage powers and attributes against a living
 * target. When the victim is a player, their held item and armor fire damaged-powers and
 * attributes, and armor loses durability. Each armor piece's value is added into a percentage cut
 * applied last. A player-versus-player hit runs both halves in that order, and a denial in the
 * attacker half cancels the event and returns before the victim half runs.
 */
package me.cyvirel.moreitems.Events;

import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.Item.MoreItemsItemMeta;
import me.cyvirel.moreitems.Managers.Utils;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;

public class Damage implements Listener 
{
	
	MoreItems moreItems;
	  
	public Damage(MoreItems moreItems) 
	{
		this.moreItems = moreItems;
	}
	  
	@EventHandler
	public void onEntityDamage(EntityDamageByEntityEvent event) 
	{
		if (event.getDamager() instanceof Player) 
		{
			if (((Player)event.getDamager()).getItemInHand() != null) 
			{
				final ItemStack item = ((Player)event.getDamager()).getItemInHand();
				final MoreItemsItem moreItemsItem = moreItems.getItemManager().getFromItem(item);
				
			
				if (moreItemsItem != null) 
				{
					Player player = (Player)event.getDamager();
					
					// These are the same four denial conditions as in the other listeners, with
					// the plugin's PvP check last; a denial cancels the whole hit.
					if (((moreItems.getConfig().getBoolean("itemsRequirePermission")) && (!player.hasPermission("MoreItems." + moreItemsItem.getName()))) || ((moreItemsItem.requiresPermission()) && (!player.hasPermission("MoreItems." + moreItemsItem.getName()))) || (moreItemsItem.doesNotHaveLevel(player)) || (!moreItems.canPVP(player)) ) 
					{
						player.sendMessage(ChatColor.RED + "You do not have permission to use that item!");
						event.setCancelled(true);
						return;
					}
					
					MoreItemsItemMeta moreItemsItemMeta = MoreItemsItemMeta.getItemMeta(player.getItemInHand());
					
					if(moreItemsItemMeta != null)
					{
						// Wear is taken before the target type is checked, so hits on non-living
						// entities still cost durability.
						int dur = moreItemsItemMeta.getDurability(player.getItemInHand()) - 1;
						
						moreItemsItemMeta.setDurability(player.getItemInHand(), dur);
						
						if(dur <= 0)
						{
							player.getInventory().remove(player.getItemInHand());
							player.playSound(player.getLocation(), Sound.ITEM_BREAK, 1F, 1F);
						}
						
					}
					
					if(moreItemsItem.hasDamageModifier())
					{
						// Replaces the event's damage outright with a value between the item's min
						// and max damage. If the target is a player, the armor cut further down
						// then scales this value.
						event.setDamage(Utils.randInt(moreItemsItem.getMinDamage(), moreItemsItem.getMaxDamage()));
					}
										
					if (event.getEntity() instanceof LivingEntity) 
					{			
						moreItems.getPowerManager().powerDamage((Player)event.getDamager(), (LivingEntity)event.getEntity(), moreItemsItem);
						// The attribute manager receives the event itself, so it may change the
						// damage after the modifier set above.
						moreItems.getAttributeManager().damage((Player)event.getDamager(), (LivingEntity)event.getEntity(), moreItemsItem, event);
					}
										
				}
			}

			ItemStack[] armor = ((Player)event.getDamager()).getInventory().getArmorContents();
			  
			for (ItemStack armorItemStack : armor) 
			{
				if (armorItemStack != null) 
				{
					MoreItemsItem moreItemsArmorItem = moreItems.getItemManager().getFromItem(armorItemStack);
					
					if (moreItemsArmorItem != null) 
					{
						if (event.getEntity() instanceof LivingEntity) 
						{		    
							// Checked per armor piece and only for living targets. A piece denied
							// after earlier pieces have already fired still cancels the hit.
							if (((moreItems.getConfig().getBoolean("itemsRequirePermission")) && (!event.getDamager().hasPermission("MoreItems." + moreItemsArmorItem.getName()))) || ((moreItemsArmorItem.requiresPermission()) && (!event.getDamager().hasPermission("MoreItems." + moreItemsArmorItem.getName()))) || (moreItemsArmorItem.doesNotHaveLevel((Player)event.getDamager())) || (!moreItems.canPVP((Player)event.getDamager())) ) 
							{
								event.getDamager().sendMessage(ChatColor.RED + "You do not have permission to use that item!");
								event.setCancelled(true);
								return;
							}
							
							moreItems.getPowerManager().powerDamage((Player)event.getDamager(), (LivingEntity)event.getEntity(), moreItemsArmorItem);
							moreItems.getAttributeManager().damage((Player)event.getDamager(), (LivingEntity)event.getEntity(), moreItemsArmorItem, event);
						}	    
					}
				}
			}
		}
		
		if (event.getEntity() instanceof Player) 
		{
			// Labelled so a permission failure leaves only this held-item block and still lets the
			// armor below apply.
			held: if (((Player)event.getEntity()).getItemInHand() != null) 
			{
				final ItemStack item = ((Player)event.getEntity()).getItemInHand();
				final MoreItemsItem moreItemsItem = moreItems.getItemManager().getFromItem(item);
				
				if ((moreItemsItem != null) && (event.getDamager() instanceof LivingEntity)) 
				{
					// A victim barred from PvP returns here, which also skips the armor reduction
					// and the armor wear.
					if (!moreItems.canPVP((Player)event.getEntity())) 
					  return;
					  
					if (((moreItems.getConfig().getBoolean("itemsRequirePermission")) && (!event.getEntity().hasPermission("MoreItems." + moreItemsItem.getName()))) || ((moreItemsItem.requiresPermission()) && (!event.getEntity().hasPermission("MoreItems." + moreItemsItem.getName()))) || (moreItemsItem.doesNotHaveLevel((Player)event.getEntity()))) 
					{
						event.getEntity().sendMessage(ChatColor.RED + "You do not have permission to use that item!");
						// Unlike the attacker path, a denial here neither cancels the hit nor
						// stops armor processing.
						break held;
					}
					
					moreItems.getPowerManager().powerDamaged((Player)event.getEntity(), (LivingEntity)event.getDamager(), moreItemsItem);
					moreItems.getAttributeManager().damaged((Player)event.getEntity(), (LivingEntity)event.getDamager(), moreItemsItem, event);
				}
			}

			Player player = (Player)event.getEntity();
			int percent = 0;
			  
			ItemStack[] armor = ((Player)event.getEntity()).getInventory().getArmorContents();

			for (ItemStack armorItemStack : armor) 
			{
				if (armorItemStack != null) 
				{
					final MoreItemsItem moreItemsArmorItem = moreItems.getItemManager().getFromItem(armorItemStack);
					
					if (moreItemsArmorItem != null) 
					{
						if (event.getDamager() instanceof LivingEntity) 
						{   
							// Each custom armor piece loses one durability per hit from a living
							// damager. Pieces without custom meta still add armor and fire powers.
							MoreItemsItemMeta moreItemsItemMeta = MoreItemsItemMeta.getItemMeta(armorItemStack);
							
							if(moreItemsItemMeta != null)
							{
								int dur = moreItemsItemMeta.getDurability(armorItemStack) - 1;
								
								moreItemsItemMeta.setDurability(armorItemStack, dur);
								
								if(dur <= 0)
								{
									player.getInventory().remove(armorItemStack);
									player.playSound(player.getLocation(), Sound.ITEM_BREAK, 1F, 1F);
								}
								
							}
							
					        // A value of -1 marks a piece with no armor value, so it adds nothing
					        // to the percentage.
					        if (moreItemsArmorItem.getArmor() != -1) 
					        {
					        	percent += moreItemsArmorItem.getArmor();
					        }
					        
					        moreItems.getPowerManager().powerDamaged((Player)event.getEntity(), (LivingEntity)event.getDamager(), moreItemsArmorItem);
					        moreItems.getAttributeManager().damaged((Player)event.getEntity(), (LivingEntity)event.getDamager(), moreItemsArmorItem, event);
							
						}
					}  
				}
			}
			
			// Percents from all pieces are added. For example, pieces of 20 and 30 give 50, so 10
			// incoming damage becomes 10 - 10 * 0.5 = 5. This runs after the attribute hooks, so
			// it scales whatever damage they left.
			if (percent != 0) 
			{
				// Armor value is a percentage reduction of the incoming damage
				double damage = event.getDamage() - event.getDamage() * (percent / 100.0F);
				
				event.setDamage(damage);
			}
		}
	
	}

}
