/*
 * Receives ProjectileHitEvent through an event handler whose body does nothing with the event.
 */
package me.cyvirel.moreitems.Listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileHitEvent;

public class ProjectileFire implements Listener {

    @EventHandler
    public void onProjectileHit(ProjectileHitEvent event) {
    }
}
