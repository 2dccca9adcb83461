/*
 * Sends the player a fixed, colour-coded chat message when a configured item event fires.
 * powerCommand joins the admin's words into one string, which PowerManager stores as the power's
 * value. Each effect method then passes the stored data to displayMessage, which reads the text
 * back from data[2]. It has no cooldown and no per-instance state, so every trigger sends the
 * message again.
 */
package me.cyvirel.moreitems.Powers;

import me.cyvirel.moreitems.Managers.EventType;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;

public class Message extends Power
{
    public Message()
    {
        super("Message");
    }

    public String description(EventType eventType, String[] data)
    {
        // Returns an empty string, so this power adds no description text for any event type.
        return "";
    }

    public void powerCommand(CommandSender sender, String itemIdentifier, String setName, EventType eventType, String[] args)
    {
        if (args.length == 0) {
            displayUsage(sender, this);
            return;
        }

        // Rebuilds the message from the command's space-split words with single spaces. For
        // example, ["&aHello", "there"] becomes "&aHello there". Runs of spaces in the original
        // input are therefore collapsed.
        StringBuilder message = new StringBuilder(args[0]);

        for (int i = 1; i < args.length; i++) message.append(' ').append(args[i]);

        PowerManager.addPower(sender, itemIdentifier, setName, eventType, getClass().getSimpleName(), message.toString());
        sender.sendMessage(ChatColor.GREEN + "Added message: " + message.toString() + " to " + itemIdentifier);
    }

    public void displayMessage(Player player, String[] data)
    {
        // Converts '&' colour codes into chat colours at display time, so the stored value keeps
        // the '&' form. For example, "&aHi" is shown as green "Hi".
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', data[2]));
    }

    public void powerEffectConsume(Player player, String[] data)
    {
        displayMessage(player, data);
    }

    public void powerEffectArrowLand(Player player, Block block, String[] data)
    {
        displayMessage(player, data);
    }

    public void powerEffectDamaged(Player player, LivingEntity attacker, String[] data)
    {
        displayMessage(player, data);
    }

    public void powerEffectBlockBreak(Player player, Block block, String[] data)
    {
        displayMessage(player, data);
    }

    public void powerEffectDamage(Player player, LivingEntity target, String[] data)
    {
        displayMessage(player, data);
    }

    public void powerEffectInteract(Player player, PlayerInteractEvent event, String[] data)
    {
        displayMessage(player, data);
    }

    public void powerEffectShift(Player player, String[] data)
    {
        displayMessage(player, data);
    }
}
