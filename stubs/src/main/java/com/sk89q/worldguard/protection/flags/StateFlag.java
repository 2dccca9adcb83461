// Stand-in for WorldGuard's state flag (com.sk89q.worldguard.protection.flags.StateFlag): a flag a region allows or denies.
package com.sk89q.worldguard.protection.flags;

public class StateFlag {
	private final boolean def;

	public enum State {
		ALLOW, DENY
	}

	public StateFlag(boolean def) {
		this.def = def;
	}

	/** Whether it is allowed where no region sets it. */
	public boolean getDefault() {
		return def;
	}
}
