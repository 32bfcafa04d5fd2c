/*
 * Lists reports. The console gets every stored report printed as reporter, target and reason
 * lines. A player with plugin.listpermission gets the report menu opened by plugin.openInv, whose
 * clicks reports_click handles.
 */
package at.daniel.report.commands;

import at.daniel.report.Extras.path;
import at.daniel.report.Main;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class command_reports implements CommandExecutor {

	private Main plugin;

	public command_reports(Main plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		// Non-player senders skip the permission check entirely, and an empty list prints only the
		// header.
		if (!(sender instanceof Player)) {
			List<String> list = plugin.getReports();
			sender.sendMessage("§4-- Reports --");
			for (int x = 0; x < list.size(); x++) {
				sender.sendMessage("§6Reporter: §c" + plugin.getReporter(list.get(x)));
				sender.sendMessage("§6Target: §c" + plugin.getReported(list.get(x)));
				sender.sendMessage("§6Reason: §c" + plugin.getReason(list.get(x)));
				sender.sendMessage("§7-------------------------");
			}
			return false;
		}
		Player p = (Player) sender;
		if (p.hasPermission(plugin.listpermission)) {
			plugin.openInv(p);
		} else {
			// The denial text is read from the config under Messages.no_permission on each call.
			p.sendMessage(this.plugin.prefix + this.plugin.getStringConfig(path.NOPERM));
		}
		return false;
	}
}
