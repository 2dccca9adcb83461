package me.cyvirel.moreitems.Particles;

import java.util.Random;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Particles by their Minecraft names, each played through the world effect the server API offers
 * for it. Particles are played only when a player is within the given range of their centre; the
 * world shows them to the players near them.
 */
public enum ParticleEffect {

	EXPLOSION_NORMAL("explode", Effect.EXPLOSION),
	EXPLOSION_LARGE("largeexplode", Effect.EXPLOSION_LARGE),
	EXPLOSION_HUGE("hugeexplosion", Effect.EXPLOSION_HUGE),
	FIREWORKS_SPARK("fireworksSpark", Effect.FIREWORKS_SPARK),
	WATER_SPLASH("splash", Effect.SPLASH),
	CRIT("crit", Effect.CRIT),
	CRIT_MAGIC("magicCrit", Effect.MAGIC_CRIT),
	SMOKE_NORMAL("smoke", Effect.PARTICLE_SMOKE),
	SMOKE_LARGE("largesmoke", Effect.LARGE_SMOKE),
	SPELL("spell", Effect.SPELL),
	SPELL_INSTANT("instantSpell", Effect.INSTANT_SPELL),
	SPELL_MOB("mobSpell", Effect.POTION_SWIRL),
	SPELL_WITCH("witchMagic", Effect.WITCH_MAGIC),
	DRIP_WATER("dripWater", Effect.WATERDRIP),
	DRIP_LAVA("dripLava", Effect.LAVADRIP),
	VILLAGER_ANGRY("angryVillager", Effect.VILLAGER_THUNDERCLOUD),
	VILLAGER_HAPPY("happyVillager", Effect.HAPPY_VILLAGER),
	TOWN_AURA("townaura", Effect.SMALL_SMOKE),
	NOTE("note", Effect.NOTE),
	PORTAL("portal", Effect.PORTAL),
	ENCHANTMENT_TABLE("enchantmenttable", Effect.FLYING_GLYPH),
	FLAME("flame", Effect.FLAME),
	LAVA("lava", Effect.LAVA_POP),
	FOOTSTEP("footstep", Effect.FOOTSTEP),
	CLOUD("cloud", Effect.CLOUD),
	REDSTONE("reddust", Effect.COLOURED_DUST),
	SNOWBALL("snowballpoof", Effect.SNOWBALL_BREAK),
	SNOW_SHOVEL("snowshovel", Effect.SNOW_SHOVEL),
	SLIME("slime", Effect.SLIME),
	HEART("heart", Effect.HEART),
	/** Needs BlockData: the block whose break is shown. */
	BLOCK_CRACK("blockcrack", Effect.STEP_SOUND);

	private static final Random RANDOM = new Random();

	private String name;
	private Effect effect;

	ParticleEffect(String name, Effect effect) {
		this.name = name;
		this.effect = effect;
	}

	/**
	 * The Minecraft name, which is also what items store.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Matches the Minecraft name or the constant name, ignoring case; null when neither matches.
	 */
	public static ParticleEffect fromName(String name) {
		for (ParticleEffect particleEffect : values()) {
			if (particleEffect.name.equalsIgnoreCase(name) || particleEffect.name().equalsIgnoreCase(name)) {
				return particleEffect;
			}
		}
		return null;
	}

	/**
	 * Plays amount particles, each at a random spot up to the offset away from center on each axis,
	 * when a player is within range blocks of center. The server API takes no particle speed, so
	 * speed has no effect. BLOCK_CRACK shows nothing without block data.
	 */
	public void display(float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center, double range) {
		display(null, offsetX, offsetY, offsetZ, speed, amount, center, range);
	}

	/**
	 * As display without data; data names the block for BLOCK_CRACK and is ignored by the other
	 * particles.
	 */
	public void display(BlockData data, float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center, double range) {
		if (center == null || center.getWorld() == null) {
			return;
		}
		int effectData = 0;
		if (this == BLOCK_CRACK) {
			if (data == null) {
				return;
			}
			// The block break effect takes the block id, with its data value in the bits above 12.
			effectData = data.getMaterial().getId() | ((data.getData() & 0xFF) << 12);
		}
		if (!hasPlayerInRange(center, range)) {
			return;
		}
		for (int i = 0; i < amount; i++) {
			Location location = center.clone().add(spread(offsetX), spread(offsetY), spread(offsetZ));
			center.getWorld().playEffect(location, effect, effectData);
		}
	}

	private static boolean hasPlayerInRange(Location center, double range) {
		for (Player player : center.getWorld().getPlayers()) {
			if (player.getLocation().distance(center) <= range) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A random value from -offset to offset.
	 */
	private static double spread(float offset) {
		return (RANDOM.nextDouble() * 2 - 1) * offset;
	}

	/**
	 * The block shown by BLOCK_CRACK: a material and its data value.
	 */
	public static class BlockData {
		private Material material;
		private byte data;

		public BlockData(Material material, byte data) {
			this.material = material;
			this.data = data;
		}

		public Material getMaterial() {
			return material;
		}

		public byte getData() {
			return data;
		}
	}
}
