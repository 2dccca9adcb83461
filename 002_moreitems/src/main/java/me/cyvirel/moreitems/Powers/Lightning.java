/*
 * Lets a configured item call down lightning when its owner fights, interacts, sneaks, dies or
 * lands an arrow. powerCommand validates the admin's arguments and hands them to PowerManager,
 * which stores the power with or without a cooldown. The powerEffect methods later receive the
 * stored data for each event. Damage, Interact and Shift share one cooldown check against
 * cooldownMap before striking the entity the player is looking at. Killed and ArrowLand strike
 * without consulting the cooldown at all.
 */
package me.cyvirel.moreitems.Powers;

import java.util.Arrays;
import java.util.HashMap;

import me.cyvirel.moreitems.Managers.EventType;
import me.cyvirel.moreitems.Managers.Messages;
import me.cyvirel.moreitems.Managers.Targeter;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;

public class Lightning extends Power
{
    /**
     * Holds cooldown state for every effect method of this instance, keyed by the full data text.
     * A trigger from one event type therefore also delays the others when their stored data is
     * identical.
     */
    private HashMap<String, Long> cooldownMap = new HashMap<>();

    public void powerCommand(CommandSender player, String itemIdentifier, String setName, EventType eventType, String[] args)
    {
        // No arguments stores the power without a cooldown. Otherwise only args[0] is read, as
        // seconds, and any further arguments are ignored. For example, "5" stores a 5-second
        // cooldown, while "abc" sends an error and stores nothing.
        if (args.length == 0) {
            PowerManager.addPower(player, itemIdentifier, setName, eventType, getClass().getSimpleName(), "");
            player.sendMessage(ChatColor.GREEN + "Added lightning to " + itemIdentifier);
            return;
        }

        int cooldown;
        try {
            cooldown = Integer.parseInt(args[0]);
        } catch (NumberFormatException e) { player.sendMessage(ChatColor.RED + "That is not a number!"); return; }

        PowerManager.addPowerWithCooldown(player, itemIdentifier, setName, eventType, getClass().getSimpleName(), cooldown, "");
        player.sendMessage(ChatColor.GREEN + "Added lightning power to " + itemIdentifier + ChatColor.GREEN + " with a cooldown of " + cooldown + " seconds");
    }

    public void powerEffectDamage(Player player, LivingEntity target, String[] data)
    {
        // The cooldown applies only when the stored data has a fourth entry, read from data[3]
        // (data[2] is the empty value stored before it). The key is the whole data array as text,
        // so differently configured copies keep separate entries in cooldownMap.
        if (data.length > 3 && hasCooldown(player, Arrays.deepToString(data), data[3], cooldownMap, this)) return;
        // Nothing happens when Targeter finds no entity in the player's line of sight, but the
        // cooldown may already have been consumed by the check above.
        if (Targeter.getTargetEntity(player) != null)
            Targeter.getTargetEntity(player).getWorld().strikeLightning(Targeter.getTargetEntity(player).getLocation());
    }

    public void powerEffectInteract(Player player, PlayerInteractEvent event, String[] data)
    {
        if (data.length > 3 && hasCooldown(player, Arrays.deepToString(data), data[3], cooldownMap, this)) return;
        if (Targeter.getTargetEntity(player) != null)
            Targeter.getTargetEntity(player).getWorld().strikeLightning(Targeter.getTargetEntity(player).getLocation());
    }

    public void powerEffectDamaged(Player player, LivingEntity damager, String[] data)
    {
        if (data.length > 3 && hasCooldown(player, Arrays.deepToString(data), data[3], cooldownMap, this)) return;
        // strikeLightningEffect only shows the flash and sound without dealing damage, so the
        // attacker is marked but not hurt.
        damager.getWorld().strikeLightningEffect(damager.getLocation());
    }

    public void powerEffectShift(Player player, String[] data)
    {
        if (data.length > 3 && hasCooldown(player, Arrays.deepToString(data), data[3], cooldownMap, this)) return;
        if (Targeter.getTargetEntity(player) != null)
            Targeter.getTargetEntity(player).getWorld().strikeLightning(Targeter.getTargetEntity(player).getLocation());
    }

    public void powerEffectKilled(Player player, String[] data)
    {
        // Every living entity returned for radius 8 is struck with damaging lightning. No cooldown
        // is checked here.
        for(Entity entity : getNearbyEntities(player, 8))
            if (entity instanceof LivingEntity) {
                entity.getWorld().strikeLightning(entity.getLocation());
            }
    }

    public void powerEffectArrowLand(Player player, Block block, String[] data)
    {
        // Strikes the block the arrow landed on, so whatever stands there takes the hit.
        block.getWorld().strikeLightning(block.getLocation());
    }

    public Lightning() {
        super("Cooldown");
    }

    public String description(EventType eventType, String[] data)
    {
        return MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.LIGHTNING);
    }
}
