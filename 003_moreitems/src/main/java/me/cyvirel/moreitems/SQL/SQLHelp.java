/*
 * Stores item definitions in one MySQL table named MoreItems over a single JDBC connection held in
 * a field. setupMySQL opens that connection from the plugin config and creates the table.
 * insertInto and insertIntoNoRecipe add a row, updateColumnInItem changes one column, and
 * getValue, getValueFromItem and containsItem look up the row by the item's identifier. Writes and
 * table creation run in async scheduler tasks one tick later, while reads block the calling
 * thread. Each SQLException is printed and swallowed, so callers get null, false or no effect
 * rather than an exception.
 */
package me.cyvirel.moreitems.SQL;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import me.cyvirel.moreitems.Main;
import me.cyvirel.moreitems.Managers.ItemManage.ItemVariables;
import me.cyvirel.moreitems.Managers.ItemManage.MoreItemsItem;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

public class SQLHelp {
	/**
	 * Shared by every query here; setupMySQL replaces it with a freshly opened connection.
	 */
	private Connection connection;
		
	/**
	 * Supplies the identifier used in every WHERE clause; only the two-argument constructor sets
	 * it.
	 */
	private MoreItemsItem moreItemsItem;

	public SQLHelp(Connection connection, MoreItemsItem moreItemsItem) {
		this.connection = connection;
		this.moreItemsItem = moreItemsItem;
	}
	
	/**
	 * Leaves the item unset, so this instance suits setupMySQL and the insert methods, which never
	 * read the item.
	 */
	public SQLHelp(Connection connection) {
		this.connection = connection;
	}
	
	/**
	 * Returns at once; the UPDATE runs off the main thread after one tick, so a read made right
	 * after this call may still see the old value.
	 */
	public void updateColumnInItem(final ItemVariables itemVariable, final Object updated) {
		Bukkit.getScheduler().scheduleAsyncDelayedTask(Main.plugin, new BukkitRunnable() {
			
			@Override
			public void run() {
				try {
					// A column name cannot be a bound parameter, so it is spliced into the SQL
					// text and must match a MoreItems column; only the new value and the
					// identifier are bound.
					PreparedStatement ps = connection.prepareStatement("UPDATE MoreItems SET " + itemVariable.getName() + "=? WHERE item_identifier=?");
					ps.setObject(1, updated);
					ps.setString(2, moreItemsItem.getIdentifier());
					ps.executeUpdate();
					ps.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}, 1L);
	}

	/**
	 * Returns null when no row matches, when the column holds SQL NULL, or when the query fails,
	 * for example if the name is not a column of the table.
	 */
	public Object getValueFromItem(ItemVariables itemVariable) {
		try {
			PreparedStatement ps = this.connection.prepareStatement("SELECT * FROM MoreItems WHERE item_identifier=?");
			ps.setString(1, this.moreItemsItem.getIdentifier());
			ResultSet rest = ps.executeQuery();
			 
			// Only the first matching row is read, so if two rows share an identifier the earlier
			// one returned wins.
			Object value = rest.next() ? rest.getObject(itemVariable.getName()) : null;
			ps.close();
			rest.close();
			return value;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Runs the same query and returns the same result as getValueFromItem.
	 */
	public Object getValue(ItemVariables itemVariable) {
		try {
			PreparedStatement ps = this.connection.prepareStatement("SELECT * FROM MoreItems WHERE item_identifier=?");
			ps.setString(1, this.moreItemsItem.getIdentifier());
			ResultSet rest = ps.executeQuery();
			
			
			Object value = rest.next() ? rest.getObject(itemVariable.getName()) : null;
			ps.close();
			rest.close();
			return value;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * True if at least one row has this identifier; a failed query also yields false.
	 */
	public boolean containsItem() {
		try {
			PreparedStatement ps = this.connection.prepareStatement("SELECT * FROM MoreItems WHERE item_identifier=?");
			ps.setString(1, this.moreItemsItem.getIdentifier());
			ResultSet rest = ps.executeQuery();

 
			boolean found = rest.next();
			ps.close();
			rest.close();
			return found;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Arguments map by position to the 23 listed columns: one is item_identifier, fourteen is
	 * Powers, and fifteen to twentythree fill recipe0 to recipe8; item_id is omitted because the
	 * table auto-increments it.
	 */
	public void insertInto(final Object one, final Object two, final Object three, final Object four, final Object five, final Object six, final Object seven,
			final Object eight, final Object nine, final Object ten, final Object eleven, final Object twelve, final Object thirteen, final Object fourteen,
			final Object fifteen, final Object sixteen, final Object seventeen, final Object eightteen, final Object nineteen, final Object twenty, final Object twentyone, final Object twentytwo,
			final Object twentythree) {
				Bukkit.getScheduler().scheduleAsyncDelayedTask(Main.plugin, new BukkitRunnable() {
			
			@Override
			public void run() {
				// setObject leaves the JDBC driver to pick each SQL type from the Java object's
				// class, so each argument must fit its column's type.
				String sql = "INSERT INTO MoreItems (item_identifier , Name , Drops, ItemFlags , Armor, attackSpeed, minDamage, maxDamage, Unbreakable, Enchants, Lore, requiredLevel, Material, Powers, recipe0, recipe1, recipe2, recipe3, recipe4, recipe5, recipe6, recipe7, recipe8)  VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				try {
					 PreparedStatement ps = connection.prepareStatement(sql);
					 ps.setObject(1, one);
					 ps.setObject(2, two);
					 ps.setObject(3, three);
					 ps.setObject(4, four);
					 ps.setObject(5, five);
					 ps.setObject(6, six);
					 ps.setObject(7, seven);
					 ps.setObject(8, eight);
					 ps.setObject(9, nine);
					 ps.setObject(10, ten);
					 ps.setObject(11, eleven);
					 ps.setObject(12, twelve);
					 ps.setObject(13, thirteen);
					 ps.setObject(14, fourteen);
					 ps.setObject(15, fifteen);
					 ps.setObject(16, sixteen);
					 ps.setObject(17, seventeen);
					 ps.setObject(18, eightteen);
					 ps.setObject(19, nineteen);
					 ps.setObject(20, twenty);
					 ps.setObject(21, twentyone);
					 ps.setObject(22, twentytwo);
					 ps.setObject(23, twentythree);
					 ps.execute();
					 ps.close();
				} catch (SQLException e1) {
					 e1.printStackTrace();
				}		
			}
		}, 1L);
	}
	
	/**
	 * Same as insertInto but stops at Powers, so recipe0 to recipe8 stay NULL in the new row.
	 */
	public void insertIntoNoRecipe(final Object one, final Object two, final Object three, final Object four, final Object five, final Object six, final Object seven,
			final Object eight, final Object nine, final Object ten, final Object eleven, final Object twelve, final Object thirteen, final Object fourteen
			) {
		Bukkit.getScheduler().scheduleAsyncDelayedTask(Main.plugin, new BukkitRunnable() {
			
			@Override
			public void run() {
				String sql = "INSERT INTO MoreItems (item_identifier , Name , Drops, ItemFlags , Armor, attackSpeed, minDamage, maxDamage, Unbreakable, Enchants, Lore, requiredLevel, Material, Powers)  VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				try {
					 PreparedStatement ps = connection.prepareStatement(sql);
					 ps.setObject(1, one);
					 ps.setObject(2, two);
					 ps.setObject(3, three);
					 ps.setObject(4, four);
					 ps.setObject(5, five);
					 ps.setObject(6, six);
					 ps.setObject(7, seven);
					 ps.setObject(8, eight);
					 ps.setObject(9, nine);
					 ps.setObject(10, ten);
					 ps.setObject(11, eleven);
					 ps.setObject(12, twelve);
					 ps.setObject(13, thirteen);
					 ps.setObject(14, fourteen);
					 ps.execute();
					 ps.close();
				} catch (SQLException e1) {
					 e1.printStackTrace();
				}		
			}
		}, 1L);
	}
	
	/**
	 * Must run before any other method, since all of them use the connection field this sets.
	 */
	public void setupMySQL() {
		SQLManager MySQL = new SQLManager(Main.plugin, Main.plugin.getConfig().getString("Host"), Main.plugin.getConfig().getString("Port"), Main.plugin.getConfig().getString("Database"), Main.plugin.getConfig().getString("Username"), Main.plugin.getConfig().getString("Password"));
		 try {
		  // If opening fails, the field keeps its previous value, and the table task below then
		  // runs on that value.
		  connection = MySQL.openConnection();
		 } catch (Exception e) {
		  e.printStackTrace();
		 }
		 // Table creation is deferred one tick, so a synchronous read made straight after this
		 // method returns can run before the table exists; IF NOT EXISTS makes repeat calls
		 // harmless.
		 Bukkit.getScheduler().scheduleAsyncDelayedTask(Main.plugin, new BukkitRunnable() {
			
			@Override
			public void run() {
				try {
					 String sql = "CREATE TABLE IF NOT EXISTS `MoreItems`(" + 
							 	  "`item_id` INT(4) UNSIGNED NOT NULL AUTO_INCREMENT, " +
							 	  " `item_identifier` CHAR(36) NOT NULL, " +
						          " `Name` VARCHAR(32), " +
						          " `Drops` VARCHAR(32), " +
						          " `ItemFlags` VARCHAR(20), " +
							 	  " `Armor` INTEGER, `attackSpeed` INTEGER, `minDamage` INTEGER," +
							 	  "`maxDamage` INTEGER,`Unbreakable` INTEGER," +
							 	  "`Enchants` VARCHAR(32),`Lore` VARCHAR(120)," +
							 	  "`requiredLevel` INTEGER,`Material` VARCHAR(32)," +
							 	  "`Powers` VARCHAR(120),`recipe0` VARCHAR(32)," +
							 	  "`recipe1` VARCHAR(32),`recipe2` VARCHAR(32),`recipe3` VARCHAR(32)," +
							 	  "`recipe4` VARCHAR(32),`recipe5` VARCHAR(32),`recipe6` VARCHAR(32)," +
							 	  "`recipe7` VARCHAR(32),`recipe8` VARCHAR(32), PRIMARY KEY ( `item_id` ))";
					 
					  
					 Statement statement = connection.createStatement();
					 statement.execute(sql);
					 statement.close();
				} catch (SQLException exception) {
					 exception.printStackTrace();
				}
			}
		}, 1L);
	}
}
