/*
 * Plugin entry point that, on enable, stores itself statically, sets up the moreitems command,
 * fills config defaults, and registers listeners and miscellaneouses. It also builds recipes for
 * items with a Crafting section, creates the items and language files, and starts a repeating
 * task. That task applies the "hold" powers of each online player's armor and held item,
 * identifying an item by its last lore line. Potion effect types from the held item are kept per
 * player in potionEffects so they can be removed once the player holds something without lore.
 */
package me.cyvirel.moreitems;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import me.cyvirel.moreitems.Crafting.CraftingEvents;
import me.cyvirel.moreitems.Crafting.CraftingManager;
import me.cyvirel.moreitems.Listeners.BlockEvents;
import me.cyvirel.moreitems.Listeners.EntityDamageByEntity;
import me.cyvirel.moreitems.Listeners.EntityDeath;
import me.cyvirel.moreitems.Listeners.OpenInventory;
import me.cyvirel.moreitems.Listeners.PlayerDamage;
import me.cyvirel.moreitems.Listeners.PlayerDeath;
import me.cyvirel.moreitems.Listeners.PlayerInteract;
import me.cyvirel.moreitems.Listeners.PlayerJoin;
import me.cyvirel.moreitems.Listeners.PlayerSneak;
import me.cyvirel.moreitems.Managers.CommandManager;
import me.cyvirel.moreitems.Managers.InventoryClick;
import me.cyvirel.moreitems.Managers.ItemManage.ItemConfigManager;
import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Managers.LanguageConfigManager;
import me.cyvirel.moreitems.Miscellaneous.AttackRange;
import me.cyvirel.moreitems.Miscellaneous.AttackSpeed;
import me.cyvirel.moreitems.Miscellaneous.Backstab;
import me.cyvirel.moreitems.Miscellaneous.Dodge;
import me.cyvirel.moreitems.Miscellaneous.MiscellaneousManager;
import me.cyvirel.moreitems.Miscellaneous.Soulbound;
import me.cyvirel.moreitems.Miscellaneous.Unbreakable;
import me.cyvirel.moreitems.Powers.Power;
import me.cyvirel.moreitems.Powers.PowerManager;
import me.cyvirel.moreitems.Updater.Updater;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;

public class Main extends JavaPlugin {
    //The plugin
    public static Main plugin = null;

    //Potion effects applied by hold powers, per player
    HashMap<UUID, List<PotionEffectType>> potionEffects = new HashMap<UUID, List<PotionEffectType>>();
    /**
     * Shared by all players and overwritten by armorContents, then handed out by
     * getPotionEffectsArmor.
     */
    List<PotionEffectType> potionEffectsArmor = new ArrayList<PotionEffectType>();

    //Config related
    private static FileConfiguration config;
    private static LanguageConfigManager languageConfigManager;

    //Managers
    private static MiscellaneousManager miscellaneousManager;
    private static PowerManager powerManager;

    /**
     * Order matters here, because addConfigDefaults runs before automaticUpdating and
     * timerInterval are read, so their defaults apply when the file lacks them.
     */
    @Override
    public void onEnable() {
        //Main instance
        plugin = this;

        config = getConfig();

        //Command registering
        getCommand("moreitems").setExecutor(new CommandManager());

        //Set the config defaults
        addConfigDefaults();

        //Register events
        registerEvents(this,
                new EntityDamageByEntity(), new PlayerInteract(),
                new PlayerSneak(), new PlayerDamage(), new PlayerDeath(), new CraftingEvents(), new EntityDeath(),
                new InventoryClick(), new PlayerJoin(), new OpenInventory(), new BlockEvents()
        );

        //Set automatic updating up
        if(getConfig().getBoolean("automaticUpdating")) {
            // Both branches differ only in the update type: DEFAULT when automaticUpdating is
            // true, NO_DOWNLOAD otherwise.
            new Updater(this, 93976, this.getFile(), Updater.UpdateType.DEFAULT, true);
        } else {
            new Updater(this, 93976, this.getFile(), Updater.UpdateType.NO_DOWNLOAD, true);
        }

        //Miscellaneous
        miscellaneousManager = new MiscellaneousManager();
        // Each instance's class simple name, such as Dodge, is what AddMiscellanous compares
        // against.
        miscellaneousManager.registerMiscellaneouses(
                new AttackRange(),
                new AttackSpeed(),
                new Backstab(),
                new Dodge(),
                new Soulbound(),
                new Unbreakable()
        );

        //Set up crafting recipes
        if(getAllItems() != null) {
            // getAllItems returns null when the items config has no MoreItems section, and the
            // guard above skips the loop in that case.
            for(String identifier : getAllItems()) {
                setupCraftingRecipe(identifier);
            }
        }


        //Power stuff
        powerManager = new PowerManager();

        //Language config
        languageConfigManager = new LanguageConfigManager();

        //Items file make
        try {
            // An IOException here is only printed, so enabling continues and setDefaults still
            // runs.
            new ItemConfigManager().makeItemsFile();
            languageConfigManager.makeLanguageFile();
        } catch (IOException ex) {ex.printStackTrace();}

        languageConfigManager.setDefaults();

        //Power stuff
        Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            // The task starts with no delay and repeats every timerInterval ticks, a value read
            // once when scheduling, so later config changes do not affect it.
            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                for(Player p : Bukkit.getOnlinePlayers()) {
                    armorContents(p);
                    //If the held item has lore, apply its hold powers
                    ItemStack item = p.getItemInHand();
                    ItemMeta iMeta = item.getItemMeta();

                    if(iMeta != null) {
                        if(iMeta.hasLore()) {
                            // The identifier is the last lore line with every § character removed,
                            // e.g. "§s§w§o§r§d" gives "sword".
                            String id = iMeta.getLore().get(iMeta.getLore().size() - 1).replaceAll("§", "");
                            ItemManager im = new ItemManager(id);

                            if(im.getConfig().contains("MoreItems." + id + ".Powers")) {
                                for(String power : im.getConfig().getStringList("MoreItems." + id + ".Powers")) {
                                    // Each entry is split on "-", with index 0 matched against
                                    // Power class simple names and index 1 as the trigger, so only
                                    // entries like "name-hold" are used.
                                    String[] powerInfo = power.split("-");
                                    if(!powerInfo[1].equalsIgnoreCase("hold")) continue;

                                    // Replaces the player's stored list with the item's full
                                    // potion effect powers for each hold entry, recording what
                                    // must later be removed.
                                    potionEffects.put(p.getUniqueId(), im.getPotionEffectPowers());

                                    for(Power usable : PowerManager.powers) {
                                        if(powerInfo[0].equalsIgnoreCase(usable.getClass().getSimpleName())) {
                                            usable.powerEffectHold(p, powerInfo);
                                        }
                                    }
                                }
                            }
                            // Any item with lore skips the removal below, so stored effects stay
                            // while such an item is held, whether or not it has hold powers.
                            continue;
                        }
                    }

                    //Remove leftover hold potion effects
                    if(!potionEffects.containsKey(p.getUniqueId())) continue;

                    // Reached only when the held item has no meta or no lore and something was
                    // stored for this player, and only effects still active are removed.
                    for(PotionEffectType pot : potionEffects.get(p.getUniqueId())) {
                        if(p.hasPotionEffect(pot)) {
                            p.removePotionEffect(pot);
                        }
                    }

                    // Dropped so the same effects are not removed again on the next run.
                    potionEffects.remove(p.getUniqueId());
                }
            }
        }, 0, getConfig().getInt("timerInterval"));
    }

    /**
     * Applies hold powers from the worn armor using the same identifier and "-" parsing as the
     * held-item loop. Unlike that loop, it stores nothing per player and removes no effects.
     */
    public void armorContents(Player player) {
        //Get armor contents
        ItemStack boots = player.getInventory().getBoots();
        ItemStack leggings = player.getInventory().getLeggings();
        ItemStack chestplate = player.getInventory().getChestplate();
        ItemStack helmet = player.getInventory().getHelmet();

        ItemStack[] armor = {
                boots, leggings, chestplate, helmet
        };

        // Empty slots come back as null and are skipped, and pieces are visited boots first,
        // helmet last.
        for(ItemStack item : armor) {
            //if doesn't exist
            if(item == null) continue;
            //If the armor piece has lore, apply its hold powers
            if(item.getItemMeta() != null) {
                if(item.getItemMeta().hasLore()) {
                    String id = item.getItemMeta().getLore().get(item.getItemMeta().getLore().size() - 1).replaceAll("§", "");

                    ItemManager im = new ItemManager(id);

                    if(im.getConfig().contains("MoreItems." + id + ".Powers")) {
                        for(String power : im.getConfig().getStringList("MoreItems." + id + ".Powers")) {
                            String[] powerInfo = power.split("-");
                            if(!powerInfo[1].equalsIgnoreCase("hold")) continue;

                            // Because the field is shared, it ends up holding the list of the most
                            // recent armor piece with a hold power, across all players.
                            potionEffectsArmor = im.getPotionEffectPowers();

                            for(Power usable : PowerManager.powers) {
                                if(powerInfo[0].equalsIgnoreCase(usable.getClass().getSimpleName())) {
                                    usable.powerEffectHold(player, powerInfo);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public List<PotionEffectType> getPotionEffectsArmor() {
        return this.potionEffectsArmor;
    }

    /**
     * Builds a 3x3 shaped recipe whose result is the item's stack, and does nothing for items
     * without a MoreItems.<id>.Crafting section.
     */
    public void setupCraftingRecipe(String id) {
        ItemManager im = new ItemManager(id);
        ItemConfigManager icm = new ItemConfigManager();
        if(!(icm.getItemsConfig().contains("MoreItems." + id + ".Crafting")))
            return;

        im.setupItem();


        ShapedRecipe recipe = new ShapedRecipe(im.getItemStack());

        recipe.shape(
                "abc",
                "def",
                "ghi"
        );

        // For each chest slot, the key is the converted crafting slot and the value a Material
        // name, and a slot is left without an ingredient when the name is unknown (getMaterial
        // gives null) or AIR.
        for(int slot : CraftingManager.getChestSlots()) {
            Material m = Material.getMaterial(icm.getItemsConfig().
                    getString("MoreItems." + id + ".Crafting." + CraftingManager.convertToCraftingSlot(slot)));
            if(m == Material.AIR || m == null) continue;
            recipe.setIngredient(CraftingManager.convertToABC(slot), m);
        }

        getServer().addRecipe(recipe);
    }

    /**
     * addDefault only fills gaps, so values already in the file win, and copyDefaults(true) copies
     * missing defaults into the loaded config before saving.
     */
    public void addConfigDefaults() {
        //Set default options for the config
        getConfig().addDefault("automaticUpdating", true);                            //Automatic updating
        getConfig().addDefault("timerInterval", 1);                                   //Timer interval
        getConfig().addDefault("displayPowersInDescription", true);                   //Description
        getConfig().addDefault("displayCooldown", true);                              //Cooldown display
        getConfig().addDefault("itemsRequirePermission", false);                      //Require a permission for every item in order to use it
        getConfig().addDefault("critChance", 5);                                      //Critical chance
        getConfig().addDefault("critBuff", 100);                                      //Critical buff
        getConfig().addDefault("displayMiscellaneousInDescription", true);            //Description

        // Set directly, and only when absent, so a list already in the file is kept.
        if (!getConfig().contains("joinItems")) {
            List<String> list = new ArrayList<String>();
            list.add("someItem");
            getConfig().set("joinItems", list);
        }

        getConfig().options().copyDefaults(true);
        // saveDefaultConfig writes the bundled config.yml only when no file exists, and saveConfig
        // then writes the in-memory config with its filled defaults.
        saveDefaultConfig();
        this.saveConfig();
    }

    //Managers
    public static PowerManager getPowerManager() {
        // Created lazily so callers get a manager before onEnable assigns one, but onEnable then
        // replaces it with a new instance.
        if(powerManager == null) {
            powerManager = new PowerManager();
        }

        return powerManager;
    }

    public static MiscellaneousManager getMiscellaneousManager() {
        // Same lazy creation as getPowerManager, and onEnable likewise replaces this instance.
        if(miscellaneousManager == null) {
            miscellaneousManager = new MiscellaneousManager();
        }

        return miscellaneousManager;
    }

    public static LanguageConfigManager getLanguageConfigManager() {
        // Same lazy creation, with onEnable assigning a new manager before calling
        // makeLanguageFile and setDefaults.
        if(languageConfigManager == null) {
            languageConfigManager = new LanguageConfigManager();
        }

        return languageConfigManager;
    }

    /**
     * Returns the top-level item identifiers under MoreItems without nested keys, or null when
     * that section is missing, using a new ItemConfigManager on each call.
     */
    private Set<String> getAllItems() {
        ItemConfigManager manager = new ItemConfigManager();

        if(manager.getItemsConfig().getConfigurationSection("MoreItems") == null) return null;

        return manager.getItemsConfig().getConfigurationSection("MoreItems").getKeys(false);
    }

    //Register events used in the plugin
    public static void registerEvents(Plugin plugin, Listener... listeners) {
        // Registers each listener under the given plugin, and does nothing when none are passed.
        for (Listener listener : listeners)
            Bukkit.getServer().getPluginManager().registerEvents(listener, plugin);
    }
}
