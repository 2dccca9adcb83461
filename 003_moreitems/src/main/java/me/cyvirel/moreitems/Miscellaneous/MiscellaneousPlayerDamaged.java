package me.cyvirel.moreitems.Miscellaneous;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;

/**
 * Called for any damage to the player. array[0] is the name and array[1] onward are the values.
 */
public interface MiscellaneousPlayerDamaged
{
    public void miscellaneousPlayerDamaged(EntityDamageEvent event, Player damaged, String itemIdentifier, String[] array);
}
