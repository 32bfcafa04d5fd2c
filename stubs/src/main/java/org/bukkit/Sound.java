// Stand-in for the game server's API: the sounds the plug-in plays.
package org.bukkit;

public enum Sound {
	CLICK, FIZZ, ZOMBIE_METAL
}
