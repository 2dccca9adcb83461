package me.cyvirel.moreitems;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleHost;

/**
 * Starts the stand-in server on the built plugin (target/classes), as the console host does, and
 * runs host verbs against it.
 */
public abstract class HostFixture {
	@TempDir
	protected File dir;
	protected ConsoleHost host;
	private ByteArrayOutputStream output;

	/** Starts the server with the named stand-in plugins. */
	protected ConsoleHost start(String... standIns) throws IOException {
		return start(null, 0, standIns);
	}

	protected ConsoleHost start(String updateVersion, int updatePort, String... standIns) throws IOException {
		output = new ByteArrayOutputStream();
		host = new ConsoleHost(dir, new File("target/classes"), Arrays.asList(standIns), updateVersion, updatePort,
				new PrintStream(output, true, "UTF-8"));
		return host;
	}

	/** Runs the lines and returns what the host printed meanwhile. */
	protected String run(String... lines) {
		output.reset();
		for (String line : lines) {
			host.run(line);
		}
		return new String(output.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Everything printed since the last run. */
	protected String printed() {
		return new String(output.toByteArray(), StandardCharsets.UTF_8);
	}

	protected Player player() {
		return host.getPlayer();
	}

	/** The stacks lying in the world. */
	protected List<ItemStack> dropped() {
		List<ItemStack> stacks = new ArrayList<ItemStack>();
		for (Entity e : host.getServer().getWorlds().get(0).getEntities()) {
			if (e instanceof Item) {
				stacks.add(((Item) e).getItemStack());
			}
		}
		return stacks;
	}

	protected YamlConfiguration items() {
		return YamlConfiguration.loadConfiguration(new File(dir, "plugins/MoreItems/items.yml"));
	}

	/** Writes a file of the server folder, such as a config before start(). */
	protected void write(String path, String text) throws IOException {
		File file = new File(dir, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Writes the plugin's config.yml; start() keeps these values and adds the defaults. */
	protected void config(String yaml) throws IOException {
		write("plugins/MoreItems/config.yml", yaml);
	}

	protected void restart(String... standIns) throws IOException {
		host.stop();
		start(standIns);
	}

	@AfterEach
	void stopHost() {
		if (host != null) {
			host.stop();
		}
	}
}
