// Stand-in for the RPGInventory plugin (ru.endlesscode.rpginventory.RPGInventory).
package ru.endlesscode.rpginventory;

import org.bukkit.plugin.java.JavaPlugin;

public class RPGInventory extends JavaPlugin {
}
