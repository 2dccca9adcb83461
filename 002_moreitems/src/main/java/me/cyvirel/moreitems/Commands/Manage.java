/*
 * Handles the manage subcommand. For a player and an existing item, it builds a 36-slot menu that
 * shows each entry of the item's six lists as a wool icon. Clicking an icon switches its
 * durability between 5 (kept) and 14 (marked for removal) and leaves the menu open. Nothing is
 * saved until the menu closes: then every icon still at 14 is passed to
 * ItemManager.removeFromList. The anonymous handlers capture sender and itemManager from this
 * call, so removals apply to the item named here.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Managers.MenuHandler.IconMenu;
import me.cyvirel.moreitems.Managers.Utils.Utils;
import me.cyvirel.moreitems.MoreItems;

import org.apache.commons.lang.StringUtils;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Manage extends MoreItemsCommand {

    @Override
    public void onCommand(final CommandSender sender, String[] args) {
        // The argument count is checked before the sender type, so a console sender with no
        // arguments gets the syntax message rather than the players-only one.
        if (args.length == 0) {
            sender.sendMessage(ChatColor.DARK_RED + "Wrong syntax. Correct syntax: /mi manage <Name Identifier of Item>");
            return;
        }

        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command!");
            return;
        }
        Player p = (Player) sender;

        // Only args[0] is used, and any further arguments are ignored.
        final ItemManager itemManager = new ItemManager(args[0]);

        if (!itemManager.exists()) {
            sender.sendMessage(ChatColor.RED + "That item does not exist!");
            return;
        }

        // The first handler switches an icon's state, the second applies removals when the player
        // closes the menu, and MoreItems.plugin is passed last.
        IconMenu iconMenu = new IconMenu("GUI Manager", 36, new IconMenu.OptionClickEventHandler() {
            @Override
            public void onOptionClick(IconMenu.OptionClickEvent event) {
                // Any durability other than 5 counts as inactive and becomes 5. Only the clicked
                // ItemStack changes here, so the item's stored lists are untouched until close.
                if (event.getItemStack().getDurability() == 5) {
                    event.getItemStack().setDurability((short) 14);
                    event.getPlayer().sendMessage(ChatColor.RED + event.getName() + ChatColor.RED + " has been deactivated!");
                } else {
                    event.getItemStack().setDurability((short) 5);
                    event.getPlayer().sendMessage(ChatColor.GREEN + event.getName() + ChatColor.GREEN + " has been activated!");
                }

                // Keeping the menu open lets the player toggle several entries in one session.
                event.setWillClose(false);
            }
        }, new IconMenu.CloseEventHandler() {
            @Override
            public void onClose(IconMenu.CloseEvent event) {
                event.setWillDestroy(true);

                // Every slot is scanned, and empty slots come back null. Icons toggled back to 5
                // are left alone.
                for (ItemStack itemStack : event.getInventory().getContents()) {
                    if (itemStack != null && itemStack.getDurability() == 14) {
                        ItemMeta itemMeta = itemStack.getItemMeta();

                        // The last lore line, passed through Utils.translate, is taken as the
                        // entry to remove, while the first lore line is used only for the
                        // confirmation message.
                        String toBeRemoved = Utils.translate(itemMeta.getLore().get(itemMeta.getLore().size() - 1));

                        itemManager.removeFromList(sender, toBeRemoved);
                        sender.sendMessage(ChatColor.GREEN + "Successfully removed: " + itemMeta.getLore().get(0));
                    }
                }

            }
        }, MoreItems.plugin);

        // position is shared by all six loops, so entries fill consecutive slots from 0 in this
        // order: powers, miscellaneous, drops, block drops, enchants, item flags. For example, 3
        // powers plus 2 enchants with the lists between them empty puts the enchants in slots 3
        // and 4.
        int position = 0;

        String powerName;
        String lore;

        // A null list is skipped without moving position.
        if (itemManager.getPowersList() != null) {
            for (String string : itemManager.getPowersList()) {
                // Each entry is split on '-'. The first piece becomes the icon name, and all
                // pieces joined with ", " become the lore, so "Name-a-b" gives name "Name" and
                // lore "Name, a, b". An entry without '-' gets a lore equal to its name. The
                // unsplit entry goes through Utils.hide as the last setOption argument, and every
                // icon starts at durability 5.
                String[] array = string.split("-");
                powerName = array[0];

                lore = StringUtils.join(array, ", ");

                iconMenu.setOption(position, new ItemStack(Material.WOOL, 1, (short) 5), powerName, lore, Utils.hide(string));
                position++;
            }
        }

        // The remaining five loops repeat the powers loop; only the source list differs.
        if (itemManager.getMiscellaneousList() != null) {
            for (String string : itemManager.getMiscellaneousList()) {
                String[] array = string.split("-");
                powerName = array[0];

                lore = StringUtils.join(array, ", ");

                iconMenu.setOption(position, new ItemStack(Material.WOOL, 1, (short) 5), powerName, lore, Utils.hide(string));
                position++;
            }
        }

        if (itemManager.getDropList() != null) {
            for (String string : itemManager.getDropList()) {
                String[] array = string.split("-");
                powerName = array[0];

                lore = StringUtils.join(array, ", ");

                iconMenu.setOption(position, new ItemStack(Material.WOOL, 1, (short) 5), powerName, lore, Utils.hide(string));
                position++;
            }
        }

        if (itemManager.getBlockDropList() != null) {
            for (String string : itemManager.getBlockDropList()) {
                String[] array = string.split("-");
                powerName = array[0];

                lore = StringUtils.join(array, ", ");

                iconMenu.setOption(position, new ItemStack(Material.WOOL, 1, (short) 5), powerName, lore, Utils.hide(string));
                position++;
            }
        }

        if (itemManager.getEnchantsList() != null) {
            for (String string : itemManager.getEnchantsList()) {
                String[] array = string.split("-");
                powerName = array[0];

                lore = StringUtils.join(array, ", ");

                iconMenu.setOption(position, new ItemStack(Material.WOOL, 1, (short) 5), powerName, lore, Utils.hide(string));
                position++;
            }
        }

        if (itemManager.getItemFlagsList() != null) {
            for (String string : itemManager.getItemFlagsList()) {
                String[] array = string.split("-");
                powerName = array[0];

                lore = StringUtils.join(array, ", ");

                iconMenu.setOption(position, new ItemStack(Material.WOOL, 1, (short) 5), powerName, lore, Utils.hide(string));
                position++;
            }
        }

        // The menu opens only after all options are placed, and both handlers run later, on click
        // and on close.
        iconMenu.open(p);
    }

    /**
     * Passes the description, the usage text and the subcommand name "manage" to MoreItemsCommand.
     */
    public Manage() {
        super("Manage the powers/miscellaneous' on an item!", "<Item Identifier>", "manage");
    }


}
