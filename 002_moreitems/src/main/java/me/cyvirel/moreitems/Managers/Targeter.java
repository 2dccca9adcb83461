package me.cyvirel.moreitems.Managers;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * Finds what a player aims at.
 */
public class Targeter {

	/** How far, in blocks, the line of sight is followed. */
	private static final double RANGE = 32;
	/** Length of one step along the line of sight. */
	private static final double STEP = 0.25;
	/** Half the width of the box around an entity that the line must pass through. */
	private static final double HALF_WIDTH = 0.6;
	/** Height of that box above the entity's feet. */
	private static final double HEIGHT = 2.0;

	/**
	 * The living entity nearest along the player's line of sight within RANGE blocks, or null
	 * when the line passes none. Blocks in the way are not looked at.
	 */
	public static LivingEntity getTargetEntity(Player player) {
		List<Entity> nearby = player.getNearbyEntities(RANGE, RANGE, RANGE);
		if (nearby.isEmpty()) {
			return null;
		}
		Vector eye = player.getEyeLocation().toVector();
		Vector direction = player.getEyeLocation().getDirection().normalize();
		// Walks from the eye outwards, so the first entity whose box holds a point is the nearest.
		for (double distance = STEP; distance <= RANGE; distance += STEP) {
			Vector point = eye.clone().add(direction.clone().multiply(distance));
			for (Entity entity : nearby) {
				if (!(entity instanceof LivingEntity) || entity == player) {
					continue;
				}
				Vector feet = entity.getLocation().toVector();
				if (Math.abs(point.getX() - feet.getX()) <= HALF_WIDTH
						&& Math.abs(point.getZ() - feet.getZ()) <= HALF_WIDTH
						&& point.getY() >= feet.getY() - 0.1
						&& point.getY() <= feet.getY() + HEIGHT) {
					return (LivingEntity) entity;
				}
			}
		}
		return null;
	}
}
