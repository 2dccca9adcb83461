/*
 * Gives configured items a chance to drop when any entity dies. For each identifier in the
 * plugin's drop list, it loads that item's configuration and reads its Drops entries. For each
 * entry naming the dying entity's type, it rolls a chance and drops the built item at the death
 * location. One death can drop several items, one for each matching entry whose roll passes.
 */
package me.cyvirel.moreitems.Listeners;

import java.util.LinkedHashSet;
import java.util.Random;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

public class EntityDeath implements Listener
{
  @EventHandler
  public void onEntityDeath(EntityDeathEvent e)
  {
    if (MoreItems.plugin.getDropList() == null) {
      return;
    }
    // Loops over a LinkedHashSet copy of the list, so a repeated identifier is handled once, in
    // first-seen order.
    for (String itemIdentifier : new LinkedHashSet<String>(MoreItems.plugin.getDropList()))
    {
      ItemManager itemManager = new ItemManager(itemIdentifier);
      if (itemManager.exists()) {
        if (itemManager.getConfig().contains("MoreItems." + itemIdentifier + ".Drops"))
        {
          for (String string : itemManager.getConfig().getStringList("MoreItems." + itemIdentifier + ".Drops"))
          {
            // Drop entries are written as "ENTITY_TYPE-chance"
            String[] array = string.split("-");
            
            EntityType entityType;
            int chance;
            // An entry that names an unknown type, has a chance that is not a number, or has no
            // dash throws here and is skipped.
            try
            {
              entityType = EntityType.valueOf(array[0]);
              chance = Integer.parseInt(array[1]);
            }
            catch (Exception ex)
            {
              continue;
            }
            if (e.getEntityType() == entityType) {
              
              Random rand = new Random();
              int number = rand.nextInt(100) + 1;
              // number runs from 1 to 100, so the roll passes on chance of the 100 values. A
              // chance of 25 passes for 76..100, which is 25 of 100.
              if (number > 100 - chance)
              {
                itemManager.setupItem();
                
                e.getEntity().getWorld().dropItem(e.getEntity().getLocation(), 
                  itemManager.getItemStack());
              }
            }
          }
        }
      }
    }
  }
}
