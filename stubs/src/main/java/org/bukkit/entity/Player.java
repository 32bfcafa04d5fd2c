// Stand-in for the game server's API: an online player. What the server shows it is printed as "[NAME] ...".
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class Player extends OfflinePlayer implements CommandSender {

	private final Set<String> permissions;
	private final PrintStream out;
	private InventoryView open;

	public Player(String name, Set<String> permissions, PrintStream out) {
		super(name);
		this.permissions = new HashSet<String>(permissions);
		this.out = out;
	}

	@Override
	public boolean hasPlayedBefore() {
		return true;
	}

	@Override
	public boolean isOnline() {
		return Bukkit.getOnlinePlayers().contains(this);
	}

	/**
	 * Only the permissions named at join count, unlike Bukkit, which also applies operator status
	 * and declared defaults.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		out.println("[" + getName() + "] " + message);
	}

	/**
	 * A new empty Location, not the player's position as in Bukkit.
	 */
	public Location getLocation() {
		return new Location();
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		out.println("[" + getName() + "] sound " + sound);
	}

	/** Null while no menu is open. */
	public InventoryView getOpenInventory() {
		return open;
	}

	public void openInventory(Inventory inventory) {
		open = new InventoryView(inventory);
		out.println("[" + getName() + "] opens " + inventory.getName());
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item != null) {
				String lore = String.join(" | ", item.getItemMeta().getLore());
				out.println("  " + slot + " " + item.getType() + " " + item.getItemMeta().getDisplayName() + (lore.isEmpty() ? "" : " | " + lore));
			}
		}
	}

	public void closeInventory() {
		open = null;
		out.println("[" + getName() + "] closes the inventory");
	}
}
