// Stand-in for the game server's API: a player known by name, online or not.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class OfflinePlayer {

	private final String name;

	public OfflinePlayer(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Derived from the name alone, so a name keeps its id whether online or not. */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	/** A name that never joined; Player, which has joined, answers true. */
	public boolean hasPlayedBefore() {
		return false;
	}

	public boolean isOnline() {
		return false;
	}
}
