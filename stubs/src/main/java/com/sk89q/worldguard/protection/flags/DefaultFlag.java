// Stand-in for WorldGuard's built-in flags (com.sk89q.worldguard.protection.flags.DefaultFlag).
package com.sk89q.worldguard.protection.flags;

public final class DefaultFlag {
	public static final StateFlag PVP = new StateFlag("pvp", true);
	public static final StateFlag BUILD = new StateFlag("build", true);

	private DefaultFlag() {
	}

	public static StateFlag fuzzyMatchFlag(String name) {
		if (name.equalsIgnoreCase("pvp")) return PVP;
		if (name.equalsIgnoreCase("build")) return BUILD;
		return null;
	}
}
