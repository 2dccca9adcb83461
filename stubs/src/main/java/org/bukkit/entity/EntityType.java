// Stand-in for the Bukkit server API (org.bukkit.entity.EntityType): the kinds of entity a world can hold.
package org.bukkit.entity;

public enum EntityType {
	DROPPED_ITEM(Item.class), ARROW(Arrow.class), SNOWBALL(Projectile.class), FIREBALL(Fireball.class),
	SMALL_FIREBALL(SmallFireball.class), PRIMED_TNT(TNTPrimed.class), LIGHTNING(LightningStrike.class),
	/**
	 * Every mob kind maps to LivingEntity.class here, where Bukkit gives each its own interface,
	 * such as Creeper.
	 */
	PLAYER(Player.class), CREEPER(LivingEntity.class), SKELETON(LivingEntity.class), SPIDER(LivingEntity.class),
	GIANT(LivingEntity.class), ZOMBIE(LivingEntity.class), SLIME(LivingEntity.class), GHAST(LivingEntity.class),
	PIG_ZOMBIE(LivingEntity.class), ENDERMAN(LivingEntity.class), CAVE_SPIDER(LivingEntity.class),
	SILVERFISH(LivingEntity.class), BLAZE(LivingEntity.class), MAGMA_CUBE(LivingEntity.class), WITCH(LivingEntity.class),
	PIG(LivingEntity.class), SHEEP(LivingEntity.class), COW(LivingEntity.class), CHICKEN(LivingEntity.class),
	SQUID(LivingEntity.class), WOLF(LivingEntity.class), MUSHROOM_COW(LivingEntity.class), OCELOT(LivingEntity.class),
	HORSE(LivingEntity.class), RABBIT(LivingEntity.class), VILLAGER(LivingEntity.class), IRON_GOLEM(LivingEntity.class);

	private final Class<? extends Entity> entityClass;

	EntityType(Class<? extends Entity> entityClass) {
		this.entityClass = entityClass;
	}

	public Class<? extends Entity> getEntityClass() {
		return entityClass;
	}
}
