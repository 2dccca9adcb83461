/*
 * Gives items to players. With no arguments, a player gets a paged inventory menu of every item,
 * and clicking one gives it to them. Otherwise the first argument must name an existing item, and
 * the rest choose who receives it and how many. The second argument is tried first as an online
 * player's name and only then as an amount for the sender.
 */
package me.cyvirel.moreitems.Commands;

import me.cyvirel.moreitems.Item.MoreItemsItem;
import me.cyvirel.moreitems.Managers.IconMenuPages;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Give extends MoreItemsCommand{
    MoreItems moreItems;

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        if (args.length == 0){
            if (sender instanceof Player)
                openItemInventory((Player)sender);
            else
                sender.sendMessage(ChatColor.RED + "Please specify an item identifier!");
            return;
        }
        if (!moreItems.getItemManager().itemExists(args[0])){
            sender.sendMessage(ChatColor.RED + "No such item exists!");
            return;
        }
        MoreItemsItem moreItem = getItem(args[0]);
        if (args.length == 1){
            if (sender instanceof Player){
                moreItem.give((Player)sender);
                sender.sendMessage(ChatColor.GREEN + "Gave item to yourself!");
            }
            else{
                sender.sendMessage(ChatColor.RED + "Please specify the player!");
            }
            return;
        }
        // Looked up before the length branch because both branches use it; it is null when no
        // online player matches args[1].
        Player player = Bukkit.getPlayer(args[1]);
        if (args.length == 2){
            // With exactly two arguments, a word that is not an online player is read as an amount
            // for the sender. So "/mi give sword 5" hands the sender five, while "/mi give sword
            // Steve" gives Steve the item through give.
            if (player == null){
                try {
                    int amount = Integer.parseInt(args[1]);
                    if (sender instanceof Player)
                        moreItem.giveItem((Player)sender, amount);
                    else
                        sender.sendMessage(ChatColor.GREEN + "Please specify the player!");
                }
                catch (NumberFormatException e){
                    sender.sendMessage("That player is not online or you did not specify an amount!");
                    return;
                }
                return;
            }
            else{
                moreItem.give(player);
                sender.sendMessage(ChatColor.GREEN + "Gave the item to " + player.getName());
                return;
            }
        }
        else{
            // With three or more arguments, the second must be an online player and the third an
            // amount; any later arguments are ignored.
            if (player == null){
                sender.sendMessage("That player is not online!");
                return;
            }
            try {
                int amount = Integer.parseInt(args[2]);
                moreItem.giveItem(player, amount);
                sender.sendMessage(ChatColor.GREEN + "Gave the item to " + player.getName());
            }
            catch (NumberFormatException e){
                sender.sendMessage("That is not a number!");
                return;
            }
        }
    }

    /**
     * Builds a menu with 54 slots per page, fills it in the order of moreItems.getItems() and
     * opens it for the player; clicks are handled by the anonymous handler below.
     */
    public void openItemInventory(final Player player) {
        IconMenuPages iconMenuPages = new IconMenuPages("Items", 54, 32, new IconMenuPages.OptionClickEventHandler() {
            @Override
            public void onOptionClick(IconMenuPages.OptionClickEvent event) {
                // The clicked stack is mapped back to its registered item, which is then given to
                // the player the menu was opened for.
                MoreItemsItem moreItemsItem = moreItems.getItemManager().getFromItem(event.getItemStack());
                moreItemsItem.give(player);
            }
        }, moreItems);

        int position = 0;
        int page = 0;
        for (MoreItemsItem moreItemsItem : moreItems.getItems()) {
            // Only slots 0 to 52 of each page are filled, and the page advances at 53, so the last
            // slot of every page stays empty; the 54th item lands on page 1, slot 0.
            if (position > 52) {
                page++;
                position = 0;
            }
            iconMenuPages.setOption(position, page, moreItemsItem.getItem());
            position++;
        }
        iconMenuPages.open(player);
    }

    public Give(MoreItems moreItems){
        super("Give an item", "<item identifier> <player>", "give");
        this.moreItems = moreItems;
    }
}
