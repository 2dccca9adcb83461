/*
 * Parses the command that attaches a named particle effect to an item, then plays that particle
 * whenever one of the item's hooked events fires. powerCommand checks for a known particle name
 * and an integer amount, then passes them to PowerManager.addPower along with an optional block
 * material. Every powerEffect override sends its data array to playParticle. playParticle reads
 * the particle name from data[2], the amount from data[3] and a material from data[4]. All hooks
 * play the effect at the player except the damage hook, which plays it at the enemy.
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

	public Effect(){
		super("Effect","Amount");
	}
	
	@Override
	public void powerCommand(CommandSender sender, String itemIdentifier,String setName,EventType eventType,String[] args) {
		if(args.length==0){
			displayUsage(sender,this);
			return;
		}
		ParticleEffect particle = ParticleEffect.fromName(args[0]);
		if(particle==null){
			sender.sendMessage(ChatColor.RED+"Such a particle effect does not exist!");
			return;
		}
		// The amount argument is required, so a particle name given alone shows the usage text
		// again.
		if(args.length==1){
			displayUsage(sender,this);
			return;
		}
		int amount;
		try{
			// Zero and negative numbers are accepted here, because no range check follows the
			// parse.
			amount = Integer.parseInt(args[1]);
		}catch(NumberFormatException e){
			sender.sendMessage(ChatColor.RED+"That is not a number!");
			return;
		}
		// Stores the particle's own name rather than args[0] as typed, the amount as text, and the
		// block material that BLOCK_CRACK reads when a third argument is given.
		PowerManager.addPower(sender, itemIdentifier, setName, eventType, this.getClass().getSimpleName(), particle.getName(),amount+"",args.length>2?args[2]:"");
		sender.sendMessage(ChatColor.GREEN+"Added particle: "+particle.getName()+" to "+itemIdentifier);
	}
	
	public void playParticle(LivingEntity p,String[] data){
		// A stored name that no longer matches any particle makes every hook do nothing.
		ParticleEffect particle = ParticleEffect.fromName(data[2]);
		if(particle==null){
			return;
		}
		if(particle==ParticleEffect.BLOCK_CRACK){
			// When data has no fifth element this passes null, and a null result or a non-block
			// material ends without any particle.
			MoreItemsMaterial m = MoreItemsMaterial.toMoreItemsMaterial(data.length>4?data[4]:null);
			if(m==null){
				return;
			}
			if(!m.getMaterial().isBlock()){
				return;
			}
			// Block cracks ignore the stored amount in data[3] and use fixed values at the eye
			// location instead.
			ParticleEffect.BLOCK_CRACK.display(new ParticleEffect.BlockData(m.getMaterial(),m.getData()), 1, 1, 1, 1, 20, p.getEyeLocation(), 30);
			return;
		}
		// Other particles take their amount from data[3] through getConfigInt and play at the
		// entity's location rather than its eyes.
		particle.display(0, 0, 0, 1, getConfigInt(data[3]), p.getLocation(),256);
	}
	
	@Override
	public void powerEffectHold(Player p, String[] data){
		playParticle(p,data);
	}
	
	@Override
	public void powerEffectConsume(Player p, String[] data){
		playParticle(p,data);
	}

	@Override
	public void powerEffectInteract(Player p, PlayerInteractEvent e,String[] data){
		playParticle(p, data);
	}

	@Override
	public void powerEffectArrowLand(Player p, Block b, String[] data){
		playParticle(p,data);
	}
	
	@Override
	public void powerEffectDamaged(Player p, LivingEntity enemy,String[] data){
		playParticle(p, data);
	}

	@Override
	public void powerEffectBlockBreak(Player p, Block b,String[] data){
		playParticle(p,data);
	}

	@Override
	public void powerEffectDamage(Player p, LivingEntity enemy,String[] data){
		playParticle(enemy, data);
	}
	@Override
	public void powerEffectKilled(Player p,String[] data){
		playParticle(p,data);
	}
	@Override
	public void powerEffectShift(Player p,String[] data){
		playParticle(p,data);
	}
	@Override
	public String description(EventType type, String[] data) {
		return "";
	}

}
