/*
 * Runs the enchant subcommand. It reads an item identifier, an enchantment name and a level from
 * the arguments, turns the name into a Bukkit Enchantment, and hands all three to
 * ItemManager.addEnchantment together with the sender. Arguments are checked one at a time, so a
 * missing piece stops the command with the usage message before anything is changed.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;

public class Enchant extends MoreItemsCommand {

    public Enchant() {
        super("Enchant an item!", "<Name Identifier of Item> <Enchantment> <Level>", "enchant");
    }

    @Override
    public void onCommand(CommandSender p, String[] args) {
        if(args.length == 0) {
            p.sendMessage(ChatColor.DARK_RED
                    + "Wrong syntax. Correct syntax: /mi enchant <Name Identifier of Item> <Enchantment> <Level>");
            return;
        }

        // The manager is built from the identifier before the other arguments are checked. Nothing
        // is written until addEnchantment runs at the end.
        ItemManager itemManager = new ItemManager(args[0]);

        if(args.length == 1) {
            p.sendMessage(ChatColor.DARK_RED
                    + "Wrong syntax. Correct syntax: /mi enchant <Name Identifier of Item> <Enchantment> <Level>");
            return;
        }

        Enchantment enchantment;
        String ench = args[1];

        // Friendly names map to Bukkit's constant names, so 'sharpness' becomes DAMAGE_ALL. Exact
        // names are compared ignoring case, but the startsWith branches are case-sensitive:
        // 'feather_falling' matches PROTECTION_FALL, while 'Feather_falling' falls through to the
        // last branch.
        if(ench.equalsIgnoreCase("protection")){
            enchantment = Enchantment.PROTECTION_ENVIRONMENTAL;
        } else if(ench.equalsIgnoreCase("fire_protection")) {
            enchantment = Enchantment.PROTECTION_FIRE;
        } else if (ench.startsWith ("feather")) {
            enchantment = Enchantment.PROTECTION_FALL;
        } else if (ench.startsWith ("blast")) {
            enchantment = Enchantment.PROTECTION_EXPLOSIONS;
        } else if (ench.startsWith("projectile")) {
            enchantment = Enchantment.PROTECTION_PROJECTILE;
        } else if(ench.equalsIgnoreCase("respiration")){
            enchantment = Enchantment.OXYGEN;
        } else if(ench.equalsIgnoreCase("thorns")){
            enchantment = Enchantment.THORNS;
        } else if(ench.equalsIgnoreCase("sharpness")) {
            enchantment = Enchantment.DAMAGE_ALL;
        } else if(ench.equalsIgnoreCase("smite")) {
            enchantment = Enchantment.DAMAGE_UNDEAD;
        } else if(ench.startsWith("bane")) {
            enchantment = Enchantment.DAMAGE_ARTHROPODS;
        } else if(ench.equalsIgnoreCase("knockback")) {
            enchantment = Enchantment.KNOCKBACK;
        } else if(ench.equalsIgnoreCase("fire_aspect")) {
            enchantment = Enchantment.FIRE_ASPECT;
        } else if(ench.equalsIgnoreCase("looting")) {
            enchantment = Enchantment.LOOT_BONUS_MOBS;
        } else if(ench.equalsIgnoreCase("efficiency")) {
            enchantment = Enchantment.DIG_SPEED;
        } else if(ench.startsWith("silk")) {
            enchantment = Enchantment.SILK_TOUCH;
        } else if(ench.startsWith("unbreak")) {
            enchantment = Enchantment.DURABILITY;
        } else if(ench.equalsIgnoreCase("fortune")) {
            enchantment = Enchantment.LOOT_BONUS_BLOCKS;
        } else if(ench.equalsIgnoreCase("power")) {
            enchantment = Enchantment.ARROW_DAMAGE;
        } else if(ench.equalsIgnoreCase("punch")) {
            enchantment = Enchantment.ARROW_KNOCKBACK;
        } else if(ench.equalsIgnoreCase("flame")) {
            enchantment = Enchantment.ARROW_FIRE;
        } else if(ench.equalsIgnoreCase("infinity")) {
            enchantment = Enchantment.ARROW_INFINITE;
        } else if(ench.startsWith("luck")) {
            enchantment = Enchantment.LUCK;
        } else if(ench.equalsIgnoreCase("lure")) {
            enchantment = Enchantment.LURE;
        } else if(ench.startsWith("aqua")) {
            enchantment = Enchantment.WATER_WORKER;
        } else if(ench.startsWith("depth")) {
            enchantment = Enchantment.DEPTH_STRIDER;
        } else {
            // Any other name is upper-cased and looked up under Bukkit's own enchantment names, so
            // 'arrow_fire' becomes ARROW_FIRE.
            enchantment = Enchantment.getByName(ench.toUpperCase());
        }

        // The enchantment is resolved before this check, so a command without a level still runs
        // the lookup above and then stops with the usage message.
        if(args.length == 2) {
            p.sendMessage(ChatColor.DARK_RED
                    + "Wrong syntax. Correct syntax: /mi enchant <Name Identifier of Item> <Enchantment> <Level>");
            return;
        }

        int enchantmentLevel;

        try {
            // Any int is accepted here, including zero and negative values. Only text that is not
            // an integer, such as '5a', is refused.
            enchantmentLevel = Integer.parseInt(args[2]);
        } catch (NumberFormatException e) {
            p.sendMessage(ChatColor.DARK_RED + "That is not a number!");
            return;
        }

        itemManager.addEnchantment(p, enchantment, enchantmentLevel);
    }

}
