/*
 * Hook for item effects run when a player interacts, given the item identifier, the event and the
 * stored entry parts.
 */
package me.cyvirel.moreitems.Miscellaneous;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;

public interface MiscellaneousInteract
{
    public void miscellaneousInteract(Player player, String itemIdentifier, PlayerInteractEvent event, String[] array);
}
