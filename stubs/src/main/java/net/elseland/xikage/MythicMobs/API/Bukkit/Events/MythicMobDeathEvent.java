// Stand-in for MythicMobs' death event (net.elseland.xikage.MythicMobs.API.Bukkit.Events.MythicMobDeathEvent).
package net.elseland.xikage.MythicMobs.API.Bukkit.Events;

import net.elseland.xikage.MythicMobs.Mobs.MythicMob;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;

/**
 * Declares no HandlerList, which real Bukkit events require.
 */
public class MythicMobDeathEvent extends Event {
	private final MythicMob mobType;
	private final LivingEntity entity;

	public MythicMobDeathEvent(MythicMob mobType, LivingEntity entity) {
		this.mobType = mobType;
		this.entity = entity;
	}

	public MythicMob getMobType() {
		return mobType;
	}

	public LivingEntity getEntity() {
		return entity;
	}
}
