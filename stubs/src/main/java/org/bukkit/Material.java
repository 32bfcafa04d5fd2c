// Stand-in for the game server's API: the item types the plug-in uses.
package org.bukkit;

public enum Material {
	ARROW, BARRIER, BEACON, BEDROCK, BOOK, COMMAND, GOLD_BLOCK, IRON_DOOR, LAVA_BUCKET, PAPER, SKULL_ITEM
}
