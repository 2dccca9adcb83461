/*
 * Applies a stored potion effect to another entity rather than the item's user. powerCommand
 * parses type, tick duration, amplifier and an optional cooldown, and saves them through
 * PowerManager. Combat events pass the entity involved to the three-argument potionEffectTarget.
 * Consume, Interact and Shift use the two-argument overload, which picks the entity the player is
 * looking at. Both overloads check the optional data[5] cooldown against one shared cooldownMap
 * before applying the effect.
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
import org.bukkit.potion.PotionEffectType;

public class PotionEffectTarget extends Power
{
    /**
     * Both potionEffectTarget overloads use this map, so a trigger through either delays the other
     * when the data text matches.
     */
    private HashMap<String, Long> cooldownMap = new HashMap<>();

    public PotionEffectTarget()
    {
        super("PotionEffectType", "Duration", "Amplifier", "Chance", "Cooldown");
    }

    public void powerCommand(CommandSender player, String itemIdentifier, String setName, EventType eventType, String[] args)
    {

        if (args.length == 0){
            displayUsage(player, this);
            return;
        }

        String type = args[0];
        // The type is validated first, so an unknown effect name is reported before the numbers
        // are checked.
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

        if (args.length == 2){
            player.sendMessage("Wrong Syntax!");
            return;
        }
        int amplifier;
        try {
            amplifier = Integer.parseInt(args[2]);
        } catch (NumberFormatException e) { player.sendMessage(ChatColor.DARK_RED + "That is not a number!"); return; }

        // Three arguments store the power without a cooldown. A fourth becomes the cooldown in
        // seconds.
        if (args.length == 3){
            PowerManager.addPower(player, itemIdentifier, setName, eventType, getClass().getSimpleName(), potionEffectType.getName(), "" + duration, "" + amplifier);
            player.sendMessage(ChatColor.GREEN + type + amplifier + "(" + duration + " ticks)" + " has been added to " + itemIdentifier);
            return;
        }

        int cooldown;
        try {
            cooldown = Integer.parseInt(args[3]);
        } catch (NumberFormatException e) { player.sendMessage(ChatColor.DARK_RED + "That is not a number!"); return; }

        PowerManager.addPowerWithCooldown(player, itemIdentifier, setName, eventType, getClass().getSimpleName(), cooldown, potionEffectType.getName(), "" + duration, "" + amplifier);
        player.sendMessage(ChatColor.GREEN + type + amplifier + "(" + duration + " ticks) " + "with a cooldown of " + cooldown + " seconds" + " has been added to " + itemIdentifier);
    }

    /**
     * Used when the event already names the entity to affect. Any cooldown is checked before the
     * effect is applied.
     */
    public void potionEffectTarget(Player player, LivingEntity target, String[] data)
    {
        if (data.length > 5 && hasCooldown(player, Arrays.deepToString(data), data[5], cooldownMap, this)) return;

        target.addPotionEffect(new org.bukkit.potion.PotionEffect(getConfigPotionEffectType(data[2]), getConfigInt(data[3]), getConfigInt(data[4])));
    }

    /**
     * Finds the target through Targeter in the player's line of sight. Nothing is applied when
     * there is no entity there or when it is not a LivingEntity, but the cooldown check has
     * already run by that point.
     */
    public void potionEffectTarget(Player player, String[] data)
    {
        if (data.length > 5 && hasCooldown(player, Arrays.deepToString(data), data[5], cooldownMap, this)) return;

        if (Targeter.getTargetEntity(player) != null) {
            Object object = Targeter.getTargetEntity(player);
            if (object instanceof LivingEntity) {
                LivingEntity target = (LivingEntity) object;
                target.addPotionEffect(new org.bukkit.potion.PotionEffect(getConfigPotionEffectType(data[2]), getConfigInt(data[3]), getConfigInt(data[4])));
            }
        }

    }

    public void powerEffectConsume(Player player, String[] data)
    {
        potionEffectTarget(player, data);
    }
    public void powerEffectDamage(Player player, LivingEntity target, String[] data)
    {
        // The entity struck by the player receives the effect.
        potionEffectTarget(player, target, data);
    }
    public void powerEffectDamaged(Player player, LivingEntity attacker, String[] data)
    {
        // The attacker receives the effect, not the player who was hit.
        potionEffectTarget(player, attacker, data);
    }
    public void powerEffectInteract(Player player, PlayerInteractEvent event, String[] data)
    {
        potionEffectTarget(player, data);
    }
    public void powerEffectShift (Player player, String[] data)
    {
        potionEffectTarget(player, data);
    }
    public void powerEffectKilled(Player player, String[] data)
    {
        String potionType = data[2];
        int duration = getConfigInt(data[3]);
        int amplifier = getConfigInt(data[4]);

        // Every living entity returned for radius 8 receives the effect, with no cooldown check.
        for(Entity entity : getNearbyEntities(player, 8))
            if (entity instanceof LivingEntity) {
                ((LivingEntity) entity).addPotionEffect(new org.bukkit.potion.PotionEffect(getConfigPotionEffectType(potionType), duration, amplifier));
            }
    }
    /**
     * Breaking a block does nothing for this power.
     */
    public void powerEffectBlockBreak(Player player, Block block, String[] data){}

    public String description(EventType eventType, String[] data)
    {
        String potionType = data[2].toLowerCase();
        // Ticks are converted to whole seconds with integer division. For example, 60 ticks shows
        // as 3.
        int duration = getConfigInt(data[3]) / 20;
        String amplifier = data[4];

        // The amplifier is inserted exactly as stored, while the type is lowercased before
        // substitution.
        return MoreItems.plugin.getLanguageConfigManager().getMessage(Messages.POTIONEFFECTTARGET)
                .replaceAll("%type%", potionType)
                .replaceAll("%amplifier%", amplifier)
                .replaceAll("%duration%", "" + duration);
    }
}
