// Stand-in for the Bukkit server API (org.bukkit.entity.LightningStrike): a lightning bolt, real or only for show.
package org.bukkit.entity;

import org.bukkit.Location;

public class LightningStrike extends Entity {
	private final boolean effect;

	public LightningStrike(Location location, boolean effect) {
		super(EntityType.LIGHTNING, location);
		this.effect = effect;
	}

	public boolean isEffect() {
		return effect;
	}
}
