// Stand-in for the Bukkit server API (org.bukkit.entity.Player): an online player; holds the messages and sounds
// it got, its permissions, level and sneaking state.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player extends HumanEntity implements CommandSender {
	private final List<String> messages = new ArrayList<String>();
	private final List<String> sounds = new ArrayList<String>();
	private final Map<String, Boolean> permissions = new HashMap<String, Boolean>();
	private boolean op;
	private int level;
	private boolean sneaking;
	private boolean playedBefore;
	private String displayName;

	public Player(String name, Location location, UUID uuid, boolean playedBefore) {
		super(name, location, uuid);
		this.playedBefore = playedBefore;
		this.displayName = name;
	}

	public void sendMessage(String message) {
		messages.add(message);
		getServer().onPlayerMessage(this, message);
	}

	/** Every message this player got so far. */
	public List<String> getMessages() {
		return messages;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean value) {
		this.op = value;
	}

	/** What was set for this player, else the permission's plugin.yml default, else whether it is op. */
	public boolean hasPermission(String name) {
		Boolean set = permissions.get(name.toLowerCase());
		if (set != null) return set;
		return getServer().getPermissionDefault(name, op);
	}

	public void setPermission(String name, Boolean value) {
		if (value == null) permissions.remove(name.toLowerCase());
		else permissions.put(name.toLowerCase(), value);
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneak) {
		this.sneaking = sneak;
	}

	public boolean hasPlayedBefore() {
		return playedBefore;
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		sounds.add(sound.name());
		getServer().getLogger().fine("[sound to " + getName() + "] " + sound);
	}

	/** Names of the sounds played to this player. */
	public List<String> getSounds() {
		return sounds;
	}

	public boolean performCommand(String command) {
		return getServer().dispatchCommand(this, command);
	}

	/** The client is always in step with the inventory here. */
	public void updateInventory() {
	}

	public void respawn(Location location) {
		revive();
		teleport(location);
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException("A player cannot be removed; they quit");
	}

	@Override
	public String toString() {
		return "Player " + getName();
	}
}
