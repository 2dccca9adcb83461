/*
 * Gives the item's user a potion effect on item events, using a stored type, tick duration and
 * amplifier with an optional cooldown. powerCommand validates and saves these settings through
 * PowerManager, stopping at the first missing or invalid argument. Almost every event funnels into
 * potionEffectSelf, which checks the optional cooldown in data[5] and then applies the effect to
 * the player. Only Killed differs: it applies the effect to nearby living entities instead.
 */
package me.cyvirel.moreitems.Powers;

import java.util.Arrays;
import java.util.HashMap;

import me.cyvirel.moreitems.Managers.EventType;
import me.cyvirel.moreitems.Managers.Messages;
import me.cyvirel.moreitems.MoreItems;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.potion.PotionEffectType;

public class PotionEffectSelf extends Power
{

    /**
     * One cooldown store covers every event routed through potionEffectSelf. Identical data
     * triggered by different events therefore shares a single cooldown.
     */
    private HashMap<String, Long> cooldownMap = new HashMap<>();

    public PotionEffectSelf()
    {
        super("PotionEffectType", "Duration", "Amplifier", "Cooldown");
    }

    public void powerCommand(CommandSender player, String itemIdentifier, String setName, EventType eventType, String[] args)
    {

        if (args.length == 0){
            displayUsage(player, this);
            return;
        }

        String type = args[0];
        // An unknown effect name ends the command before any number is parsed, with nothing
        // stored.
        PotionEffectType potionEffectType = convertToPotionType(type);
        if (potionEffectType == null) {
            player.sendMessage(ChatColor.RED + "That potion effect does not exist!");
            return;
        }

        if (args.length == 1) {
            displayUsage(player, this);
            return;
        }
        int duration;
        try {
            duration = Integer.parseInt(args[1]);
        } catch (NumberFormatException e) { player.sendMessage(ChatColor.DARK_RED + "That is not a number!"); return; }

        if (args.length == 2) {
            displayUsage(player, this);
            return;
        }
        int amplifier;
        try {
            amplifier = Integer.parseInt(args[2]);
        } catch (NumberFormatException e) { player.sendMessage(ChatColor.DARK_RED + "That is not a number!"); return; }

        // Three arguments save without a cooldown. A fourth is parsed as the cooldown in seconds,
        // and later arguments are ignored.
        if (args.length == 3) {
            PowerManager.addPower(player, itemIdentifier, setName, eventType, getClass().getSimpleName(), potionEffectType.getName(), "" + duration, "" + amplifier);
            player.sendMessage(ChatColor.GREEN + type + amplifier + "(" + duration + " ticks)" + " has been added to " + itemIdentifier);
            return;
        }

        int cooldown;
        try {
            cooldown = Integer.parseInt(args[3]);
        } catch (NumberFormatException e) { player.sendMessage(ChatColor.DARK_RED + "That is not a number!"); return; }

        PowerManager.addPowerWithCooldown(player, itemIdentifier, setName, eventType, getClass().getSimpleName(), cooldown, potionEffectType.getName(), "" + duration, "" + amplifier);
        player.sendMessage(ChatColor.GREEN + type + amplifier + "(" + duration + " ticks) with a cooldown of " + cooldown + " seconds" + " has been added to " + itemIdentifier);

    }

    /**
     * The single path for self effects. A missing data[5] means no cooldown, so the effect is
     * applied on every call. data must still hold entries up to index 4.
     */
    public void potionEffectSelf(Player player, String[] data)
    {
        if (data.length > 5 && hasCooldown(player, Arrays.deepToString(data), data[5], cooldownMap, this)) return;
        // The effect always targets the player, whichever entity the triggering event involved.
        // For example, on Damage the struck target receives nothing.
        player.addPotionEffect(new org.bukkit.potion.PotionEffect(getConfigPotionEffectType(data[2]), getConfigInt(data[3]), getConfigInt(data[4])));
    }

    public void powerEffectConsume(Player player, String[] data)
    {
        potionEffectSelf(player, data);
    }
    public void powerEffectHold(Player player, String[] data)
    {
        potionEffectSelf(player, data);
    }
    public void powerEffectDamage(Player player, LivingEntity target, String[] data)
    {
        potionEffectSelf(player, data);
    }
    public void powerEffectDamaged(Player player, LivingEntity attacker, String[] data)
    {
        potionEffectSelf(player, data);
    }
    public void powerEffectInteract(Player player, PlayerInteractEvent event, String[] data)
    {
        potionEffectSelf(player, data);
    }
    public void powerEffectShift (Player player, String[] data)
    {
        potionEffectSelf(player, data);
    }
    public void powerEffectKilled(Player player, String[] data)
    {
        String potionType = data[2];
        int duration = getConfigInt(data[3]);
        int amplifier = getConfigInt(data[4]);

        // Applies to every living entity returned for radius 8. It skips potionEffectSelf, so no
        // cooldown applies here.
        for(Entity entity : getNearbyEntities(player, 8))
            if (entity instanceof LivingEntity) {
                ((LivingEntity) entity).addPotionEffect(new org.bukkit.potion.PotionEffect(getConfigPotionEffectType(potionType), duration, amplifier));
            }
    }

    public void powerEffectBlockBreak(Player player, Block block, String[] data)
    {
        potionEffectSelf(player, data);
    }

    public String description(EventType eventType, String[] data)
    {
        String potionType = data[2].toLowerCase();
        // Shows the duration in whole seconds. For example, 100 ticks becomes 5, and 30 ticks
        // becomes 1 because integer division drops the remainder.
        int duration = getConfigInt(data[3]) / 20;
        String amplifier = data[4];

        return MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.POTIONEFFECTSELF)
                .replaceAll("%type%", potionType)
                .replaceAll("%amplifier%", amplifier)
                .replaceAll("%duration%", "" + duration);
    }
}
