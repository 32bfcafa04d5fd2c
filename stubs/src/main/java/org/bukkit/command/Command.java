// Stand-in for the game server's API: a command.
package org.bukkit.command;

public abstract class Command {
}
