/*
 * Reloads the plugin's configuration when the command runs. A player needs the permission read
 * from the config under Permissions.reload, while a non-player sender is never checked. Both paths
 * call reloadCFGS and then reloadConfig and send the reload message, but only players get the
 * prefix.
 */
package at.daniel.report.commands;

import at.daniel.report.Extras.path;
import at.daniel.report.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class command_reloadreports implements CommandExecutor {

	private Main plugin;

	public command_reloadreports(Main plugin) {
		this.plugin = plugin;

	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if (sender instanceof Player) {
			Player p = (Player) sender;
			// The permission name itself comes from the config, so it is looked up on every use.
			if (p.hasPermission(this.plugin.getStringConfig(path.RELOADPERMISSION))) {
				this.plugin.reloadCFGS();
				this.plugin.reloadConfig();
				p.sendMessage(this.plugin.prefix + this.plugin.reloadmessage);
			} else {
				p.sendMessage(this.plugin.prefix + this.plugin.noPerm);
			}
		} else {
			this.plugin.reloadCFGS();
			this.plugin.reloadConfig();
			sender.sendMessage(this.plugin.reloadmessage);
		}
		return false;
	}
}
