/*
 * Lets an item play a particle effect when one of its power events fires. powerCommand checks a
 * particle name and an integer amount from command arguments and saves them, plus an optional
 * block material, through PowerManager.addPower. Each event hook passes the saved data to
 * playParticle, which reads the particle name at index 2 and the amount at index 3 and shows the
 * particle at an entity's location. Every hook targets the player except the damage hook, which
 * targets the entity being hit.
 */
package me.cyvirel.moreitems.Powers;

import me.cyvirel.moreitems.Managers.EventType;
import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsMaterial;
import me.cyvirel.moreitems.Particles.ParticleEffect;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;

public class Effect extends Power {
    public Effect() {
        super("Effect", "Amount");
    }
    
    @Override
    public void powerCommand(CommandSender sender, String itemIdentifier, String setName, EventType eventType, String[] args) {
        // The particle name is checked before the amount, so an unknown name is reported even when
        // the amount is missing, and usage is shown again when only a valid name was given.
        if (args.length == 0) {
            displayUsage(sender, this);
            return;
        }
        
        ParticleEffect particleEffect = ParticleEffect.fromName(args[0]);
        
        if (particleEffect == null) {
            sender.sendMessage(ChatColor.RED + "Such a particle effect does not exist!");
            return;
        }
        
        if (args.length == 1) {
            displayUsage(sender, this);
            return;
        }
        
        int amount;
        
        try {
            // Only whole numbers in int range pass: "12" gives 12, while "abc", "1.5" or
            // "99999999999" send the error; negative numbers are accepted because no range is
            // checked.
            amount = Integer.parseInt(args[1]);
        } catch (NumberFormatException e) {
            sender.sendMessage(ChatColor.RED + "That is not a number!");
            return;
        }
        
        // The amount is stored as the re-printed int, so input "+5" or "007" is saved as "5" or
        // "7". A third argument is stored as the block material that BLOCK_CRACK reads.
        PowerManager.addPower(sender, itemIdentifier, setName, eventType, getClass().getSimpleName(), particleEffect.getName(), "" + amount, args.length > 2 ? args[2] : "");
        sender.sendMessage(ChatColor.GREEN + "Added particle: " + particleEffect.getName() + " to " + itemIdentifier);
    }
    
    @SuppressWarnings("deprecation")
	public void playParticle(LivingEntity target, String[] data) {
        // An unknown particle name quietly does nothing, since stored data can't report back to
        // the player.
        ParticleEffect particleEffect = ParticleEffect.fromName(data[2]);
        
        if (particleEffect == null) {
            return;
        }
        
        // BLOCK_CRACK also reads a block material at index 4. A missing, unknown or non-block
        // material returns before any particle is shown.
        if (particleEffect == ParticleEffect.BLOCK_CRACK) {
            MoreItemsMaterial material = MoreItemsMaterial.toMoreItemsMaterial(data.length > 4 ? data[4] : null);
            
            if (material == null || !material.getMaterial().isBlock()) {
                return;
            }
            
            // The block crack burst is shown at eye height with a smaller range than the general
            // display below.
            ParticleEffect.BLOCK_CRACK.display(new ParticleEffect.BlockData(material.getMaterial(), material.getData()), 1, 1, 1, 1, 20, target.getEyeLocation(), 30d);
        }
        
        // The amount saved as text by powerCommand is turned back into a number here through
        // getConfigInt.
        particleEffect.display(0, 0, 0, 1, getConfigInt(data[3]), target.getLocation(), 256d);
    }
    
    @Override
    public void powerEffectHold(Player player, String[] data) {
        playParticle(player, data);
    }
    
    @Override
    public void powerEffectConsume(Player player, String[] data) {
        playParticle(player, data);
    }
    
    @Override
    public void powerEffectInteract(Player player, PlayerInteractEvent event, String[] data) {
        playParticle(player, data);
    }
    
    @Override
    public void powerEffectArrowLand(Player player, Block block, String[] data) {
        playParticle(player, data);
    }
    
    @Override
    public void powerEffectDamaged(Player player, LivingEntity damager, String[] data) {
        playParticle(player, data);
    }
    
    @Override
    public void powerEffectBlockBreak(Player player, Block block, String[] data) {
        playParticle(player, data);
    }
    
    @Override
    public void powerEffectDamage(Player player, LivingEntity target, String[] data) {
        // Unlike the other hooks, this one plays the particle on the damaged entity, not on the
        // player holding the item.
        playParticle(target, data);
    }
    
    @Override
    public void powerEffectKilled(Player player, String[] data) {
        playParticle(player, data);
    }
    
    @Override
    public void powerEffectShift(Player player, String[] data) {
        playParticle(player, data);
    }
    
    @Override
    public String description(EventType eventType, String[] data) {
        // No description text is given for any event type.
        return "";
    }
}
