// Stand-in for the game server: its players, menus, listeners and scheduler, and a console start that loads
// one plug-in jar and takes one line per tick from standard input (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	private final File root;
	private final PrintStream out;
	private final CommandSender console;
	private final List<Player> online = new ArrayList<Player>();
	private final Map<String, Player> joined = new HashMap<String, Player>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private JavaPlugin plugin;

	/** A server whose plug-ins keep their data under root/plugins and whose output goes to out. */
	public Server(File root, PrintStream out) {
		this.root = root;
		this.out = out;
		this.console = out::println;
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: java -jar server.jar PLUGIN.jar");
			System.exit(2);
		}
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
		System.setOut(out);
		Server server = new Server(new File("."), out);
		server.load(new File(args[0]));
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					lines.add(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		while (server.tick(lines.poll())) {
			Thread.sleep(50);
		}
	}

	/** Loads the plug-in from a jar or classes folder, as its plugin.yml describes it, and enables it. */
	public void load(File jar) throws Exception {
		plugin = JavaPlugin.load(jar, new File(root, "plugins"));
		plugin.onEnable();
	}

	/**
	 * One tick: runs the tasks due, then one console line (null for none). Returns false once the
	 * server has stopped.
	 */
	public boolean tick(String line) {
		scheduler.heartbeat();
		if (line == null || line.isBlank()) {
			return true;
		}
		String[] words = line.trim().split("\\s+");
		String[] rest = Arrays.copyOfRange(words, Math.min(2, words.length), words.length);
		try {
			if (words[0].equals("stop")) {
				plugin.onDisable();
				return false;
			} else if (words[0].equals("join") && words.length > 1) {
				Player player = new Player(words[1], new HashSet<String>(Arrays.asList(rest)), out);
				online.remove(getPlayer(words[1]));
				online.add(player);
				joined.put(words[1].toLowerCase(), player);
				out.println(words[1] + " joined the game");
			} else if (words[0].equals("quit") && words.length > 1) {
				online.remove(onlinePlayer(words[1]));
				out.println(words[1] + " left the game");
			} else if (words[0].equals("click") && words.length > 2) {
				Player player = onlinePlayer(words[1]);
				if (player.getOpenInventory() == null) {
					throw new IllegalArgumentException(words[1] + " has no inventory open");
				}
				pluginManager.callEvent(new InventoryClickEvent(player, player.getOpenInventory().getTopInventory(), Integer.parseInt(words[2])));
			} else if (words.length > 1 && words[1].startsWith("/")) {
				dispatch(onlinePlayer(words[0]), words[1].substring(1), rest);
			} else {
				dispatch(console, words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		} catch (IllegalArgumentException e) {
			out.println("Error: " + e.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace(out);
		}
		return true;
	}

	private void dispatch(CommandSender sender, String label, String[] args) {
		PluginCommand command = plugin.getCommand(label);
		if (command == null) {
			throw new IllegalArgumentException("unknown command " + label);
		}
		command.execute(sender, label, args);
	}

	private Player onlinePlayer(String name) {
		Player player = getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	public Collection<Player> getOnlinePlayers() {
		return Collections.unmodifiableList(online);
	}

	/** The online player of that name, in any case; null when there is none. */
	public Player getPlayer(String name) {
		for (Player player : online) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	/** The player who joined under that name, online or not, or else a name that never joined. */
	public OfflinePlayer getOfflinePlayer(String name) {
		Player player = joined.get(name.toLowerCase());
		return player != null ? player : new OfflinePlayer(name);
	}

	public Inventory createInventory(Object holder, int size, String title) {
		return new Inventory(size, title);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}
}
