/*
 * Handles the material subcommand. It takes an item name identifier and a material name, looks the
 * material up case-insensitively in Bukkit's Material enum, and hands it to the item's manager
 * with data value 0. It replies with an error when an argument is missing or the material is
 * unknown.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsMaterial;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;

public class SetMaterial extends MoreItemsCommand {

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        if (args.length == 0) {
            sender.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi material <Name Identifier of Item> <Material>");
            return;
        }
        ItemManager itemManager = new ItemManager(args[0]);

        if (args.length == 1) {
            sender.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi material <Name Identifier of Item> <Material>");
            return;
        }

        // Uppercasing lets "diamond_sword" match DIAMOND_SWORD; getMaterial returns null for any
        // name that is not an enum constant.
        Material material = Material.getMaterial(args[1].toUpperCase());
        if (material == null) {
            sender.sendMessage(ChatColor.RED + "Such a material does not exist!");
            return;
        }

        itemManager.setMaterial(sender, new MoreItemsMaterial(material, (byte) 0));
    }


    public SetMaterial() {
        super("Set an item's material!", "<Name Identifier of Item> <Material>", "material");
    }
}
