/*
 * Files a report from /<label> <player> <reason...> and accepts only players. It checks the
 * sender's cooldown first. It then finds the target online or, when plugin.canReportOffline allows
 * it, among players who have joined before. It refuses self-reports and passes reporter, target
 * and reason to plugin.addReport.
 */
package at.daniel.report.commands;

import at.daniel.report.Extras.path;
import at.daniel.report.Main;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class command_report implements CommandExecutor{
    
    private Main plugin;

    public command_report(Main plugin) {
        this.plugin = plugin;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    	if(sender instanceof Player){
    		Player p = (Player) sender;
    		if(args.length >= 2){
    			// A positive value means the sender is still on cooldown, and that number of
    			// seconds replaces %time% in the message.
    			int nextreport = plugin.getTimeInSecondsToNextReport(p);
    			if(nextreport > 0){
    				String mes = plugin.getStringConfig(path.COOLDOWNMESSAGE);
    				mes = mes.replaceAll("%time%", nextreport +"");
    				p.sendMessage(plugin.prefix + mes);
    			}else{
    				Player target = Bukkit.getServer().getPlayer(args[0]);
        			if(target != null){
        				String reason = "";
        				// Joins every argument after the name with spaces, e.g. "Steve fly hack"
        				// gives "fly hack " with a trailing space; & then becomes the § colour
        				// code.
        				for(int x = 1;x < args.length;x++){
        					reason = reason + args[x] + " ";
        				}
        				reason = reason.replaceAll("&", "§");
        				// Exact name match, so a player cannot report themselves.
        				if(target.getName().equals(p.getName())){
        					p.sendMessage(plugin.prefix+plugin.getStringConfig(path.REPORTHISSELF));
        					return false;
        				}
        				plugin.addReport(p, target, reason);
        			}else{
        				if(plugin.canReportOffline()){
            				OfflinePlayer off = Bukkit.getServer().getOfflinePlayer(args[0]);
            				String reason = "";
            				for(int x = 1;x < args.length;x++){
            					reason = reason + args[x] + " ";
            				}
            				reason = reason.replaceAll("&", "§");
            				// getOfflinePlayer returns an object even for unknown names, so a name
            				// that never joined counts as not found.
            				if(!off.hasPlayedBefore() && !off.isOnline()){	
            					p.sendMessage(plugin.prefix+ plugin.getStringConfig(path.PLAYERNOTFOUND));
            					return false;
            				}
            				if(off.getName().equals(p.getName())){
            					p.sendMessage(plugin.prefix+plugin.getStringConfig(path.REPORTHISSELF));
            					return false;
            				}
            				plugin.addReport(p, off, reason);
        					
        				}else{
        					// The typed name fills %target% in the configured text.
        					String ms = plugin.prefix + plugin.notreportoffline;
        					ms = ms.replace("%target%", args[0]);
            				p.sendMessage(ms);
        				}	
        			}    				
    			}
    		}else{
    			p.sendMessage(plugin.prefix+"§6Usage: §c/" +label+" [Player] [Reason]");
    		}
    	}else{
    		sender.sendMessage(plugin.prefix+"§cThis command can only be executed by a player");
    	}

		return false;
		
	}
}
