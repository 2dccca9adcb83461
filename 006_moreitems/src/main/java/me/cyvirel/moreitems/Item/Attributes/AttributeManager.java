/*
 * Holds the registered attributes and sends damage, damaged and interact events to the attributes
 * an item lists. Registering an attribute adds it to the general list and to each per-event list
 * whose callback interface it implements, and registers it with the server when it is also a
 * Listener. Each event method splits every attribute line of the item on underscores and resolves
 * the first token by class simple name. It then calls each per-event handler whose class simple
 * name matches, ignoring case. The constructor registers the built-in attributes, so they can be
 * looked up as soon as the manager exists.
 */
package me.cyvirel.moreitems.Item.Attributes;

import java.util.ArrayList;
import java.util.List;

import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.Bukkit;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class AttributeManager {
    /**
     * Every registered attribute in registration order; name lookups scan this list.
     */
    private List<Attribute> attributes = new ArrayList<>();
    /**
     * Per-event lists hold the same instances as the general list, cast to their callback
     * interface, so the event loops need no type checks.
     */
    private List<AttributeDamage> attributeDamages = new ArrayList<>();
    private List<AttributeDamaged> attributeDamageds = new ArrayList<>();
    private List<AttributeInteract> attributeInteracts = new ArrayList<>();
    private MoreItems moreItems;

    public AttributeManager(MoreItems moreItems){
        this.moreItems = moreItems;
        registerAttribute(new Backstab());
        registerAttribute(new Range());
        registerAttribute(new Speed());
        registerAttribute(new Dodge());
        registerAttribute(new Immune());
        registerAttribute(new BreakSpeed());
        // Soulbound is the only built-in attribute here whose constructor takes the plugin
        // instance.
        registerAttribute(new Soulbound(moreItems));
    }

    public void damaged(Player damaged, LivingEntity damager, MoreItemsItem moreItemsItem, EntityDamageByEntityEvent event){
//        Get the attributes from item
        for (String attributeLine : moreItemsItem.getAttributes()){
//            Get the attribute
            String[] array = attributeLine.split("_");
            // The lookup ignores case, so a line "backstab_50" splits to ["backstab","50"] and
            // resolves to the registered Backstab instance.
            Attribute attribute = getAttribute(array[0]);
            AttributeArray attributeArray = new AttributeArray(attribute, array);
            for (AttributeDamaged attributeDamaged : attributeDamageds){
                // A handler runs for a line only when the line's attribute and the handler share a
                // class simple name. An attribute that does not implement this callback finds no
                // match and is skipped.
                if (attributeArray.getAttribute().getClass().getSimpleName().equalsIgnoreCase(attributeDamaged.getClass().getSimpleName())){
                    attributeDamaged.attributeDamaged(damaged, damager, moreItemsItem, event, attributeArray);
                }
            }
        }
    }

    public void damage(Player player, LivingEntity target, MoreItemsItem moreItemsItem, EntityDamageByEntityEvent event){
//        Get the attributes from item
        for (String attributeLine : moreItemsItem.getAttributes()){
//            Get the attribute
            String[] array = attributeLine.split("_");
            Attribute attribute = getAttribute(array[0]);
            AttributeArray attributeArray = new AttributeArray(attribute, array);
            for (AttributeDamage attributeDamage : attributeDamages){
                if (attributeArray.getAttribute().getClass().getSimpleName().equalsIgnoreCase(attributeDamage.getClass().getSimpleName())){
                    attributeDamage.attributeDamage(player, target, moreItemsItem, event, attributeArray);
                }
            }
        }
    }

    public void interact(Player player, MoreItemsItem moreItemsItem, PlayerInteractEvent event){
//        Get the attributes from item
        for (String attributeLine : moreItemsItem.getAttributes()){
//            Get the attribute
            String[] array = attributeLine.split("_");
            Attribute attribute = getAttribute(array[0]);
            AttributeArray attributeArray = new AttributeArray(attribute, array);
            for (AttributeInteract attributeInteract : attributeInteracts){
                if (attributeArray.getAttribute().getClass().getSimpleName().equalsIgnoreCase(attributeInteract.getClass().getSimpleName())){
                    attributeInteract.attributeInteract(player, moreItemsItem, event, attributeArray);
                }
            }
        }
    }

    public List<Attribute> getAttributes(){
        return attributes;
    }

    /**
     * Scans the list in registration order and returns the first attribute whose class simple name
     * equals the name, ignoring case. It returns null when no attribute matches.
     */
    public Attribute getAttribute(String name){
        for (Attribute cmd : getAttributes()) {
            if (cmd.getClass().getSimpleName().equalsIgnoreCase(name)) {
                return cmd;
            }
        }
        return null;
    }

    /**
     * An attribute that implements several callbacks is added to each matching list. Within a
     * list, handlers run in registration order.
     */
    public void registerAttribute(Attribute attribute){
        if (attribute instanceof AttributeDamage) {
            attributeDamages.add((AttributeDamage) attribute);
        }
        if (attribute instanceof AttributeInteract) {
            attributeInteracts.add((AttributeInteract) attribute);
        }
        if (attribute instanceof AttributeDamaged) {
            attributeDamageds.add((AttributeDamaged) attribute);
        }
        attributes.add(attribute);
//        Listener
        if (attribute instanceof Listener){
            Bukkit.getServer().getPluginManager().registerEvents((Listener) attribute, MoreItems.getMoreItems());
        }
    }
}
