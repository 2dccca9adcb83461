/*
 * Throw power: the command stores a velocity, a damage value and an optional cooldown on a
 * non-armor item. The interact and shift effects take the held item out of the hand and fling it.
 * Entries look like "Throw-<event>-<velocity>-<damage>[-<cooldown>]", so the effects read velocity
 * at index 2, damage at 3 and the cooldown at 4.
 */
package me.cyvirel.moreitems.Powers;

import java.util.Arrays;
import java.util.HashMap;

import me.cyvirel.moreitems.Commands.EventType;
import me.cyvirel.moreitems.Main;
import me.cyvirel.moreitems.Managers.ItemManage.ItemManager;
import me.cyvirel.moreitems.Managers.Messages;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class Throw extends Power {

    public Throw() {
        super("Velocity", "Cooldown");
    }

    private HashMap<String, Long> cooldownMap = new HashMap<>();

    @Override
    public void powerCommand(CommandSender player, String itemIdentifier, EventType eventType, String[] args) {
        if (args.length == 0) {
            player.sendMessage("Wrong Syntax!");
            return;
        }
        ItemManager itemManager = new ItemManager(itemIdentifier);
        // Armor items are refused before any number is parsed.
        if (itemManager.isArmor()) {
            player.sendMessage("Cannot have this power if the material is armor!");
            return;
        }
        int velocity;
        try {
            velocity = Integer.parseInt(args[0]);
        } catch (NumberFormatException e) {
            player.sendMessage(ChatColor.RED + "That is not a number!");
            return;
        }
        // Damage is required, so a lone velocity argument is rejected; args[2], when present, is
        // the cooldown.
        if (args.length == 1) {
            player.sendMessage("Wrong syntax");
            return;
        }
        int damage;
        try {
            damage = Integer.parseInt(args[1]);
        } catch (NumberFormatException e) {
            player.sendMessage(ChatColor.RED + "That is not a number!");
            return;
        }
        if (args.length == 2) {
            PowerManager.addPower(player, itemIdentifier, eventType, this.getClass().getSimpleName(), "" + velocity, "" + damage);
            player.sendMessage(ChatColor.GREEN + "Added throw to " + itemIdentifier + ChatColor.GREEN + " with velocity of " + velocity + ", damage of " + damage);
        } else {
            int cooldown;
            try {
                cooldown = Integer.parseInt(args[2]);
            } catch (NumberFormatException e) {
                player.sendMessage(ChatColor.RED + "That is not a number!");
                return;
            }
            PowerManager.addPowerWithCooldown(player, itemIdentifier, eventType, this.getClass().getSimpleName(), cooldown, "" + velocity, "" + damage);
            player.sendMessage(ChatColor.GREEN + "Added throw to " + itemIdentifier + ChatColor.GREEN + " with velocity of " + velocity + ", damage of " + damage + " and a cooldown of " + cooldown);
        }
    }


    /**
     * The hand is cleared before the drop, so the whole held stack leaves the inventory and
     * becomes one item entity.
     */
    public void throwItem(Player player, double velocity, String damage) {
        ItemStack itemStack = player.getItemInHand();
        player.setItemInHand(null);
        // Spawned one block above the player's feet rather than on the ground.
        Item item = player.getWorld().dropItem(player.getLocation().add(0, 1, 0), itemStack);
        // Pickup delay is counted in ticks; 40 ticks is two seconds at the normal 20 ticks per
        // second, so the thrower cannot pick the item straight back up.
        item.setPickupDelay(40);
        // The stored velocity is divided by 5, e.g. 10 gives a 2.0 multiplier.
        item.setVelocity(player.getLocation().getDirection().multiply((velocity / 5)));
        // The damage segment arrives as the raw string and is converted with getConfigInt only
        // here.
        new itemDamage(player, item, getConfigInt(damage));
    }

    @Override
    public void powerEffectInteract(Player player, PlayerInteractEvent event, String[] array) {
        // The cooldown segment is at index 4 here because damage occupies index 3.
        boolean inBounds = 4 < array.length;
        if (inBounds)
            if (hasCooldown(player, Arrays.deepToString(array), array[4], cooldownMap, this))
                return;
        throwItem(player, getConfigInt(array[2]), array[3]);
    }

    @Override
    public void powerEffectShift(Player player, String[] array) {
        boolean inBounds = 4 < array.length;
        if (inBounds)
            if (hasCooldown(player, Arrays.deepToString(array), array[4], cooldownMap, this))
                return;
        throwItem(player, getConfigInt(array[2]), array[3]);
    }

    @Override
    public String description(EventType eventType, String[] array) {
        return Main.getLanguageConfigManager().getMessage(Messages.THROW);
    }
}
