// Stand-in for a MythicMobs mob type (net.elseland.xikage.MythicMobs.Mobs.MythicMob).
package net.elseland.xikage.MythicMobs.Mobs;

public class MythicMob {
	public final String MobName;

	public MythicMob(String name) {
		this.MobName = name;
	}
}
