/*
 * Keeps the registered item effects and routes game events to them. Registration sorts each effect
 * into one list per hook interface it implements, registers it as a Bukkit listener and adds it to
 * a shared static list used for name lookup. Each dispatch method walks its hook list and calls
 * only the effects whose simple class name equals array[0], ignoring case. The static helpers
 * write an item's "Name-args" entry into the item's config list, replacing any entry with the same
 * prefix, and then call updateItemForPlayers.
 */
package me.cyvirel.moreitems.Miscellaneous;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsItem;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class MiscellaneousManager 
{
	/**
	 * Static and shared by every manager instance. getMiscellaneous searches it, while dispatch
	 * uses the per-hook lists below, which belong to this instance.
	 */
	public static List<Miscellaneous> miscellaneouses = new ArrayList<Miscellaneous>();
	
    /**
     * One list per hook. An effect implementing several hooks, such as Unbreakable with hit and
     * block break, sits in each matching list.
     */
    private ArrayList<MiscellaneousHit> miscellaneousHits = new ArrayList<MiscellaneousHit>();
    private ArrayList<MiscellaneousDamaged> miscellaneousDamageds = new ArrayList<MiscellaneousDamaged>();
    private ArrayList<MiscellaneousBlockBreak> miscellaneousBlockBreaks = new ArrayList<MiscellaneousBlockBreak>();
    private ArrayList<MiscellaneousInteract> miscellaneousInteracts = new ArrayList<MiscellaneousInteract>();
    private ArrayList<MiscellaneousPlayerDamaged> miscellaneousPlayerDamageds = new ArrayList<MiscellaneousPlayerDamaged>();

    public void hit(Player player, LivingEntity target, MoreItemsItem moreItemsItem, EntityDamageByEntityEvent event, String[] array)
    {
    	// array must have at least one element. array[0] selects the effect by class name, so
    	// "immune" reaches Immune, and the whole array is forwarded unchanged.
    	for(MiscellaneousHit miscellaneousHit : miscellaneousHits)
			if(array[0].equalsIgnoreCase(miscellaneousHit.getClass().getSimpleName()))
				miscellaneousHit.miscellaneousHit(player, target, moreItemsItem, event, array);
    }
    
    public void damaged(EntityDamageByEntityEvent event, Player damaged, MoreItemsItem moreItemsItem, LivingEntity attacker, String[] array)
    {
    	for(MiscellaneousDamaged miscellaneousDamaged : miscellaneousDamageds)
			if(array[0].equalsIgnoreCase(miscellaneousDamaged.getClass().getSimpleName()))
				miscellaneousDamaged.miscellaneousDamaged(event, damaged, attacker, moreItemsItem, array);
    }
    
    public void blockBreak(Player player, Block block, MoreItemsItem moreItemsItem, String[] array)
    {
    	for(MiscellaneousBlockBreak miscellaneousBlockBreak : miscellaneousBlockBreaks)
			if(array[0].equalsIgnoreCase(miscellaneousBlockBreak.getClass().getSimpleName()))
				miscellaneousBlockBreak.miscellaneousBlockBreak(player, block, moreItemsItem, array);
    }
    
    public void interact(Player player, MoreItemsItem moreItemsItem, PlayerInteractEvent event, String[] array)
    {
    	// Unlike hit and damaged, the interact and player-damaged hooks receive only the item's
    	// identifier, not the MoreItemsItem.
    	for(MiscellaneousInteract miscellaneousInteract : miscellaneousInteracts)
			if(array[0].equalsIgnoreCase(miscellaneousInteract.getClass().getSimpleName()))
				miscellaneousInteract.miscellaneousInteract(player, moreItemsItem.getIdentifier(), event, array);
    }
    
    public void playerDamaged(Player player, MoreItemsItem moreItemsItem, EntityDamageEvent event, String[] array)
    {
    	for(MiscellaneousPlayerDamaged miscellaneousPlayerDamaged : miscellaneousPlayerDamageds)
			if(array[0].equalsIgnoreCase(miscellaneousPlayerDamaged.getClass().getSimpleName()))
				miscellaneousPlayerDamaged.miscellaneousPlayerDamaged(event, player, moreItemsItem.getIdentifier(), array);
    }
    
    /**
     * The instanceof checks are independent rather than else-if, so one object can join several
     * hook lists. Registering the same object twice adds it twice, so its hooks would run twice
     * per event.
     */
    public void registerMiscellaneous(Miscellaneous miscellaneous) 
    {
        if (miscellaneous instanceof MiscellaneousHit) miscellaneousHits.add((MiscellaneousHit) miscellaneous);
        if (miscellaneous instanceof MiscellaneousDamaged) miscellaneousDamageds.add((MiscellaneousDamaged) miscellaneous);
        if (miscellaneous instanceof MiscellaneousBlockBreak) miscellaneousBlockBreaks.add((MiscellaneousBlockBreak) miscellaneous);
        if (miscellaneous instanceof MiscellaneousInteract) miscellaneousInteracts.add((MiscellaneousInteract) miscellaneous);
        if (miscellaneous instanceof MiscellaneousPlayerDamaged) miscellaneousPlayerDamageds.add((MiscellaneousPlayerDamaged) miscellaneous);

        // registerEvents takes a Bukkit Listener, so any @EventHandler methods in an effect also
        // receive events directly, apart from this manager's dispatch.
        MoreItems.plugin.getServer().getPluginManager().registerEvents(miscellaneous, MoreItems.plugin);
        miscellaneouses.add(miscellaneous);
    }
    
    /**
     * Same steps as registerMiscellaneous, applied to each argument in order.
     */
    public void registerMiscellaneouses(Miscellaneous... miscellaneousList) 
    {
        for (Miscellaneous miscellaneous : miscellaneousList) 
        {
            if (miscellaneous instanceof MiscellaneousHit) miscellaneousHits.add((MiscellaneousHit) miscellaneous);
            if (miscellaneous instanceof MiscellaneousDamaged) miscellaneousDamageds.add((MiscellaneousDamaged) miscellaneous);
            if (miscellaneous instanceof MiscellaneousBlockBreak) miscellaneousBlockBreaks.add((MiscellaneousBlockBreak) miscellaneous);
            if (miscellaneous instanceof MiscellaneousInteract) miscellaneousInteracts.add((MiscellaneousInteract) miscellaneous);
            if (miscellaneous instanceof MiscellaneousPlayerDamaged) miscellaneousPlayerDamageds.add((MiscellaneousPlayerDamaged) miscellaneous);
            MoreItems.plugin.getServer().getPluginManager().registerEvents(miscellaneous, MoreItems.plugin);
            miscellaneouses.add(miscellaneous);
            
        }
    }
    
    /**
     * Reports a missing item to the sender and stops. Otherwise it stores "miscellaneous-usage"
     * (for example, ("Immune", "FALL") becomes "Immune-FALL"), saves the config and updates the
     * item for players.
     */
    public static void addMiscellanous(CommandSender sender, String itemIdentifier, String miscellaneous, String... usage)
    {
    	ItemManager itemManager = new ItemManager(itemIdentifier);
    	
    	if(!itemManager.itemExists(itemIdentifier))
    	{
    		sender.sendMessage(ChatColor.RED + "That item does not exist!");
    		return;
    	}
    	
    	// With no list yet, a fresh one-entry list is written under MoreItems.<id>.Miscellaneous.
    	if(!itemManager.getConfig().contains("MoreItems." + itemIdentifier + ".Miscellaneous"))
    	{
    		List<String> toBeAdded = new ArrayList<String>();
    		toBeAdded.add(miscellaneous + "-" + converUsagesToString(usage));
    		itemManager.getConfig().set("MoreItems." + itemIdentifier + ".Miscellaneous", toBeAdded);
    		itemManager.saveConfig();
    		toBeAdded.clear();
    	}
    	else
    	{
    		List<String> toBeAdded = itemManager.getConfig().getStringList("MoreItems." + itemIdentifier + ".Miscellaneous");
    		Iterator<String> toBeAddedIterator = toBeAdded.iterator();
    		while(toBeAddedIterator.hasNext())
    		{
    			// Any existing entry beginning with the effect name is removed, and the sender is
    			// told once per removed entry. Afterwards only the newly added entry starts with
    			// that name.
    			if(toBeAddedIterator.next().startsWith(miscellaneous))
    			{
    				sender.sendMessage(ChatColor.RED + "That item already contains that miscellaneous! Removing it and adding it anew..");
    				toBeAddedIterator.remove();
    			}
    		}
    		toBeAdded.add(miscellaneous + "-" + converUsagesToString(usage));
    		itemManager.getConfig().set("MoreItems." + itemIdentifier + ".Miscellaneous", toBeAdded);
    		itemManager.saveConfig();
    	}
    	
    	itemManager.updateItemForPlayers();
    }
    
    /**
     * Same replace-by-prefix logic as addMiscellanous, without sender messages. A missing item is
     * ignored, and saveConfig is not called here; only updateItemForPlayers is.
     */
    public static void setMiscellaneous(String itemIdentifier, String miscellaneous, String... usage)
    {
    	ItemManager itemManager = new ItemManager(itemIdentifier);
    	
    	if(!itemManager.itemExists(itemIdentifier))
    		return;
    				
    	if(!itemManager.getConfig().contains("MoreItems." + itemIdentifier + ".Miscellaneous"))
    	{
    		List<String> toBeAdded = new ArrayList<String>();
    		toBeAdded.add(miscellaneous + "-" + converUsagesToString(usage));
    		itemManager.getConfig().set("MoreItems." + itemIdentifier + ".Miscellaneous", toBeAdded);
    		toBeAdded.clear();
    	}
    	else
    	{
    		List<String> toBeAdded = itemManager.getConfig().getStringList("MoreItems." + itemIdentifier + ".Miscellaneous");
    		Iterator<String> toBeAddedIterator = toBeAdded.iterator();
    		while(toBeAddedIterator.hasNext())
    			if(toBeAddedIterator.next().startsWith(miscellaneous))
    				toBeAddedIterator.remove();
    		
    		toBeAdded.add(miscellaneous + "-" + converUsagesToString(usage));
    		itemManager.getConfig().set("MoreItems." + itemIdentifier + ".Miscellaneous", toBeAdded);
    	}
    	
    	itemManager.updateItemForPlayers();
    }
    
	/**
	 * Case-insensitive lookup by simple class name over every registered effect. Returns the first
	 * match, or null if none matches.
	 */
	public static Miscellaneous getMiscellaneous(String name)
	{
		for(Miscellaneous cmd : miscellaneouses)
		{
			if(cmd.getClass().getSimpleName().equalsIgnoreCase(name))
				return cmd;
		}
		return null;
	}
	
	/**
	 * Joins the values with "-": ["a","b"] builds "a-b-", which is trimmed at the last "-" to
	 * "a-b", while [""] gives "". An empty array leaves fin empty, so lastIndexOf returns -1 and
	 * substring throws StringIndexOutOfBoundsException.
	 */
	private static String converUsagesToString(String[] args) 
	{
		String fin = "";
		for(String a : args)
		{
			fin += a + "-";
		}
		return fin.substring(0, fin.lastIndexOf("-"));
	}
}
