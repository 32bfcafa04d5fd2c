/*
 * Runs a player-report plugin: players file reports against other players, which are stored as
 * delimited lines in Reports.yml and browsed by staff in a paged 54-slot chest GUI. onEnable wires
 * the listener and command executors, then reloadCFGS loads the report file and config, writes
 * defaults and copies message strings into public fields. addReport and removeReport edit the
 * stored list, save it and reopen the GUI for everyone viewing it. The GUI methods share
 * per-player state in name-keyed maps: pages holds what was already shown, seite the page number
 * and curamountofreportsonpage the size of the last page, which openPreviousPage needs to roll
 * back.
 */
package at.daniel.report;

import at.daniel.report.Extras.path;
import at.daniel.report.Listeners.reports_click;
import at.daniel.report.commands.command_reloadreports;
import at.daniel.report.commands.command_report;
import at.daniel.report.commands.command_reports;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	private static Main instance;
	/**
	 * Keyed by player name, so a new login keeps the cooldown. Values are absolute expiry times in
	 * epoch milliseconds, not remaining durations.
	 */
	public HashMap<String, Long> cooldownTime = new HashMap<String, Long>();
	/**
	 * Per player name, maps keys recorded while a page is filled to the index of the shown report
	 * in the reports list; openInv reuses an existing map, so entries from earlier pages stay
	 * until the same key is written again.
	 */
	public HashMap<String, HashMap<Integer, Integer>> savedslots = new HashMap<String, HashMap<Integer, Integer>>();

	/**
	 * Per player, the entries shown on this and earlier pages, each the report line plus ';' and
	 * its list index, so identical report lines stay distinct when a page skips what was already
	 * shown.
	 */
	public HashMap<String, List<String>> pages = new HashMap<String, List<String>>();
	public HashMap<String, Integer> editreport = new HashMap<String, Integer>();
	/**
	 * Current page number per player, set to 1 by openInv and moved by one by each page method.
	 */
	public HashMap<String, Integer> seite = new HashMap<String, Integer>();
	/**
	 * How many reports the last built page shows; openPreviousPage uses it to know how many
	 * trailing entries of pages belong to the current page.
	 */
	public HashMap<String, Integer> curamountofreportsonpage = new HashMap<String, Integer>();

	/**
	 * Fallback values used only until setMessages overwrites them from the config; some differ
	 * from the defaults in setDefaults, such as reloadmessage and cooldownmessage.
	 */
	public String noPerm = "Keine Rechte";
	public String prefix = "[Report] ";
	public String reloadpermission = "report.reload";
	public String reloadmessage = "Dateien neu geladen...";
	public int cooldown = 60;
	public String cooldownmessage = "Bis zum nächsten Report: %time% Sekunden";
	public String reportself = "Du kannst dich nicht selbst reporten!";
	public String playernotfound = "Spieler nicht gefunden!";
	public String report_success = "Spieler %target% für %reason% reportet";
	public String report_infos = "Der Spieler %target% wurde von %reporter% fuer %reason% gemeldet!";
	public String receivepermission = "report.receive";
	public String listpermission = "report.list";
	public String deletemessage = "Report gelöscht";
	public String notreportoffline = "Du kannst nur online Spieler melden!";

	/**
	 * Reports.yml in the data folder; its contents hold a string list under reports and per-UUID
	 * counts under Report_Count.
	 */
	public File ReportFile;
	public FileConfiguration reports;

	/**
	 * An IOException is caught and dropped, so callers get no signal that the write failed.
	 */
	public void saveReports() {
		try {
			reports.save(ReportFile);
		} catch (IOException e) {
		}
	}
  public static Plugin plugin;
	@Override
	public void onEnable() {
		
		instance = this;
		new reports_click(this);
		getCommand("report").setExecutor(new command_report(this));
		getCommand("reports").setExecutor(new command_reports(this));
		getCommand("reloadreports").setExecutor(new command_reloadreports(this));
		// reloadCFGS assigns reports and ReportFile, which getReports and saveReports dereference,
		// so it has to run before any command or GUI click uses them.
		reloadCFGS();
	}

	@Override
	public void onDisable() {

	}

	public static Main getInstance() {
		return instance;
	}

	/**
	 * The prefix is read at once, but the other values are read two ticks later. During
	 * reloadCFGS, setDefaults runs first, so the prefix and the delayed reads see the copied defaults.
	 */
	public void setMessages() {
		prefix = getStringConfig(path.PREFIX);
		Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {

			@Override
			public void run() {
				noPerm = getStringConfig(path.NOPERM);
				reloadpermission = getStringConfig(path.RELOADPERMISSION);
				reloadmessage = getStringConfig(path.RELOADMESSAGE);
				cooldown = getConfig().getInt(path.REPORTCOOLDOWN.getPfad());
				cooldownmessage = getStringConfig(path.COOLDOWNMESSAGE);
				playernotfound = getStringConfig(path.PLAYERNOTFOUND);
				reportself = getStringConfig(path.REPORTHISSELF);
				report_success = getStringConfig(path.REPORTFINISHED);
				report_infos = getStringConfig(path.REPORTINFO);
				receivepermission = getStringConfig(path.REPORTRECEIVEPERMISSION);
				listpermission = getStringConfig(path.REPORTLISTPERMISSION);
				deletemessage = getStringConfig(path.DELTEREPORT);
				notreportoffline = getStringConfig(path.REPORTOFFLINEOFF);
			}
		}, 2);

		// The result is ignored here; the call is made so that a missing report-offline key gets
		// written as false into config.yml.
		canReportOffline();

	}

	/**
	 * Every '&' becomes '§' for color codes; a missing key gives the literal Not_Found rather than
	 * null, so callers can concatenate the result without a null check.
	 */
	public String getStringConfig(path pfad) {
		if (getConfig().getString(pfad.getPfad()) == null) {
			return "Not_Found";
		}

		String message = getConfig().getString(pfad.getPfad());
		message = message.replaceAll("&", "§");
		return message;
	}

	public boolean canReportOffline() {
		// getString serves only as a presence check; a missing key is stored as false and saved so
		// the option appears in the file.
		if (getConfig().getString("Configuration.report-offline") == null) {
			getConfig().set("Configuration.report-offline", false);
			saveConfig();
			return false;
		} else {
			if (!getConfig().getBoolean("Configuration.report-offline")) {
				return false;
			} else {
				return true;
			}
		}
	}

	public void openPreviousPage(Player p) {
		List<String> reports = getReports();

		List<String> already = pages.get(p.getName());
		// Needs the state openInv creates for this player; otherwise seite.get returns null and
		// unboxing it throws.
		seite.put(p.getName(), seite.get(p.getName()) - 1);

		// Drops the current page's entries and the 36 of the page before, so the loop below
		// rebuilds that page. Example: on page 3 with 77 entries and 5 shown, at is 71 and at1 35,
		// so indices 76 down to 36 go and page 1's 36 stay; on page 2 with 46 entries and 10
		// shown, at1 is -1 and the list empties.
		int at = already.size() - curamountofreportsonpage.get(p.getName()) - 1;
		int at1 = at - 36;
		for (int x = already.size() - 1; x > at1; x--) {
			already.remove(x);
		}

		Inventory inv = Bukkit.getServer().createInventory(null, 54, "§5Report - List");
		inv.setItem(2, createItemStack(Material.BARRIER, "§cclose", (short) 0, 1, "", ""));
		inv.setItem(6, createItemStack(Material.BEACON, "§aReports (amount): §b" + reports.size(), (short) 0, 1, "", ""));

		// Checked after the rollback, so the arrow appears only while a full earlier page remains
		// before the one being rebuilt.
		if (already.size() >= 36) {
			inv.setItem(46, createItemStack(Material.ARROW, "§aprevious page", (short) 0, 1, "", ""));
		}

		// Page n covers reports up to 36*n, so more than that means a further page exists; 80
		// reports on page 2 gives 80 > 72.
		if (reports.size() > 36 * seite.get(p.getName())) {
			inv.setItem(52, createItemStack(Material.ARROW, "§anext page", (short) 0, 1, "", ""));
		}

		int amount = 0;
		int slot = 9;
		// Walks the whole list and places only entries not yet in already, stopping once slots 9
		// to 44 are filled; the rows above and below hold the controls.
		for (int x = 0; x < reports.size() && slot < 45; x++) {
			if (!already.contains(reports.get(x) + ";" + x)) {
				setInvItem(reports.get(x), slot, inv);
				slot++;
				already.add(reports.get(x) + ";" + x);
				HashMap<Integer, Integer> hash = savedslots.get(p.getName());
				if (hash == null) {
					hash = new HashMap<Integer, Integer>();
				}
				hash.put(slot, x);
				savedslots.put(p.getName(), hash);
				amount++;
			}

		}
		pages.put(p.getName(), already);
		curamountofreportsonpage.put(p.getName(), amount);
		p.openInventory(inv);
	}

	public void openNextPage(Player p) {
		List<String> reports = getReports();
		List<String> already = pages.get(p.getName());

		// already still holds every earlier entry, so the loop below places only reports after
		// them.
		seite.put(p.getName(), seite.get(p.getName()) + 1);

		Inventory inv = Bukkit.getServer().createInventory(null, 54, "§5Report - List");
		inv.setItem(2, createItemStack(Material.BARRIER, "§cclose", (short) 0, 1, "", ""));
		inv.setItem(6, createItemStack(Material.BEACON, "§aReports (Anzahl): §b" + reports.size(), (short) 0, 1, "", ""));
		// Set unconditionally here, unlike in openPreviousPage, which checks how many entries
		// remain.
		inv.setItem(46, createItemStack(Material.ARROW, "§aprevious page", (short) 0, 1, "", ""));

		if (reports.size() > 36 * seite.get(p.getName())) {
			inv.setItem(52, createItemStack(Material.ARROW, "§anext page", (short) 0, 1, "", ""));
		}

		int amount = 0;
		int slot = 9;
		for (int x = 0; x < reports.size() && slot < 45; x++) {
			if (!already.contains(reports.get(x) + ";" + x)) {
				setInvItem(reports.get(x), slot, inv);
				slot++;
				already.add(reports.get(x) + ";" + x);
				HashMap<Integer, Integer> hash = savedslots.get(p.getName());
				if (hash == null) {
					hash = new HashMap<Integer, Integer>();
				}
				hash.put(slot, x);
				savedslots.put(p.getName(), hash);
				amount++;
			}

		}
		pages.put(p.getName(), already);
		curamountofreportsonpage.put(p.getName(), amount);
		p.openInventory(inv);
	}

	public void openInv(Player p) {
		List<String> reports = getReports();
		// A fresh shown-list and page 1 discard any earlier paging state for the player.
		List<String> already = new ArrayList<String>();

		Inventory inv = Bukkit.getServer().createInventory(null, 54, "§5Report - List");
		// Only this first-page builder sets the refresh button at slot 4.
		inv.setItem(4, createItemStack(Material.COMMAND, "§2refresh", (short) 0, 1, "Inventar neu öffnen", ""));
		inv.setItem(2, createItemStack(Material.BARRIER, "§cclose", (short) 0, 1, "", ""));
		inv.setItem(6, createItemStack(Material.BEACON, "§aReports (Anzahl): §b" + reports.size(), (short) 0, 1, "", ""));

		if (reports.size() > 36) {
			inv.setItem(52, createItemStack(Material.ARROW, "§anext page", (short) 0, 1, "", ""));
		}

		int amount = 0;
		int slot = 9;
		// No skip check is needed since already starts empty; at most 36 reports fit, matching the
		// test for the next arrow above.
		for (int x = 0; x < reports.size() && slot < 45; x++) {
			setInvItem(reports.get(x), slot, inv);
			slot++;
			already.add(reports.get(x) + ";" + x);
			HashMap<Integer, Integer> hash = savedslots.get(p.getName());
			if (hash == null) {
				hash = new HashMap<Integer, Integer>();
			}

			amount++;
			hash.put(slot, x);
			savedslots.put(p.getName(), hash);

		}

		pages.put(p.getName(), already);
		seite.put(p.getName(), 1);
		curamountofreportsonpage.put(p.getName(), amount);
		p.openInventory(inv);
	}

	public ItemStack createItemStack(Material mat, String name, short data, int amount, String lore1, String lore2) {
		ArrayList<String> lore = new ArrayList<String>();
		if (lore1 != "") {
			lore.add(lore1);
		}

		if (lore2 != "") {
			lore.add(lore2);
		}

		// data is passed as the item's damage value; the item is made unbreakable and its
		// attribute, unbreakable and enchantment tooltips are hidden.
		ItemStack item = new ItemStack(mat, amount, data);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		meta.setLore(lore);
		meta.spigot().setUnbreakable(true);
		meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
		meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
		meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		item.setItemMeta(meta);
		return item;
	}

	public List<String> getReports() {
		// List indices here are what savedslots and removeReport refer to; callers that change the
		// list write it back with set.
		return reports.getStringList("reports");
	}

	public int getTimeInSecondsToNextReport(Player p) {
		// Remaining cooldown in whole seconds, truncated by integer division: 2500 ms left gives
		// 2, and after expiry the value drops to zero or below, e.g. -2 when it ended 2500 ms ago;
		// 0 if the player never reported.
		if (cooldownTime.get(p.getName()) == null) {
			return 0;
		}
		long curtime = System.currentTimeMillis();
		long playertime = cooldownTime.get(p.getName());
		long timetonext = playertime - curtime;
		timetonext = timetonext / 1000;
		return (int) timetonext;
	}

	public int getCooldown() {
		return cooldown;
	}

	public void setDefaults() {
		// Drops unsaved in-memory config changes first; copyDefaults(true) then makes saveConfig
		// write each missing key with its default while keeping values already in the file.
		reloadConfig();
		getConfig().addDefault(path.NOPERM.getPfad(), "Keine Rechte");
		getConfig().addDefault(path.PREFIX.getPfad(), "[Report] ");
		getConfig().addDefault(path.RELOADMESSAGE.getPfad(), "Report - Dateien wurden neu geladen!");
		getConfig().addDefault(path.RELOADPERMISSION.getPfad(), "report.reload");
		getConfig().addDefault(path.REPORTCOOLDOWN.getPfad(), 60);
		getConfig().addDefault(path.COOLDOWNMESSAGE.getPfad(), "Bitte warte noch %time% Sekunden");
		getConfig().addDefault(path.REPORTHISSELF.getPfad(), "Du kannst dich nicht selbst reporten!");
		getConfig().addDefault(path.PLAYERNOTFOUND.getPfad(), "Spieler nicht gefunden!");
		getConfig().addDefault(path.REPORTFINISHED.getPfad(), "Spieler %target% fuer %reason% reportet");
		getConfig().addDefault(path.REPORTINFO.getPfad(), "Der Spieler %target% wurde von %reporter% fuer %reason% gemeldet!");
		getConfig().addDefault(path.REPORTRECEIVEPERMISSION.getPfad(), "report.receive");
		getConfig().addDefault(path.REPORTLISTPERMISSION.getPfad(), "report.list");
		getConfig().addDefault(path.DELTEREPORT.getPfad(), "Report geloescht!");
		getConfig().addDefault(path.REPORTOFFLINEOFF.getPfad(), "%target% ist nicht online!");
		getConfig().options().copyDefaults(true);
		saveConfig();
	}

	/**
	 * Report lines have the form reporter;reported;reason;epochMillis. This method and the three
	 * below split on ';' and pick one field; the reason runs up to the last ';', as it may hold ';'.
	 */
	public String getReporter(String input) {
		// Player names contain no ';', so fields 0 and 1 stay fixed even when the reason holds
		// ';'.
		String[] output = input.split(";");
		return output[0];
	}

	public String getReported(String input) {
		String[] output = input.split(";");
		return output[1];
	}

	public String getReason(String input) {
		String[] output = input.split(";", 3);
		// Example: a;b;spam;x;123 splits with limit 3 into spam;x;123 for the third part, and the
		// regex strips ;123, leaving spam;x.
		String reason = output[2].replaceAll(";[^;]*$", "");
		return reason;
	}

	/**
	 * Formats the time elapsed since the report. For example, 90061 seconds gives 1 s, 1 m, 1 h, 1
	 * d. A missing or unparsable last field returns "Time_Not_Found_Error".
	 */
	public String getReportTime(String input) {
		String[] output = input.split(";");
		try {
			// Taking the last field keeps the timestamp found even when the reason adds extra ';'
			// fields.
			long time = Long.parseLong(output[output.length - 1]);
			time = System.currentTimeMillis() - time;

			time = time / 1000;
			long s = time / 1 % 60;
			long m = time / 60 % 60;
			long h = time / 60 / 60 % 24;
			long d = time / 60 / 60 / 24;

			return "§e" + s + "§b Sekunde/n, §e" + m + "§b Minute/n, §e" + h + "§b Stunde/n, §e" + d + "§b Tag/e";
		} catch (Exception ex) {
			return "Time_Not_Found_Error";
		}
	}

	public void addReport(Player reporter, OfflinePlayer reported, String reason) {
		List<String> reports = getReports();
		String reportinfo = report_success;
		reportinfo = reportinfo.replaceAll("%target%", reported.getName());
		// The reason is free text, so literal replace is used; replaceAll would treat '$' or a
		// backslash in it as replacement syntax.
		reportinfo = reportinfo.replace("%reason%", reason);
		reportinfo = reportinfo.replaceAll("%reporter%", reporter.getName());
		reporter.sendMessage(prefix + reportinfo);
		reportinfo = report_infos;
		reportinfo = reportinfo.replaceAll("%target%", reported.getName());
		reportinfo = reportinfo.replace("%reason%", reason);
		reportinfo = reportinfo.replaceAll("%reporter%", reporter.getName());

		for (Player all : Bukkit.getOnlinePlayers()) {
			// Recipients are chosen by the configurable receive permission loaded in setMessages.
			if (all.hasPermission(receivepermission)) {
				all.sendMessage(prefix + reportinfo);
			}
		}

		// Stored line is reporter;reported;reason;current epoch millis, the format the get parsers
		// expect.
		String output = reporter.getName() + ";" + reported.getName() + ";" + reason + ";" + System.currentTimeMillis();
		reports.add(output);

		System.out.println(prefix + reportinfo);
		// getInt gives 0 for a UUID with no count yet, so the first report stores 1.
		int reportss = this.reports.getInt("Report_Count." + reported.getUniqueId());
		reportss++;

		this.reports.set("Report_Count." + reported.getUniqueId(), reportss);

		// Stores an absolute expiry; with cooldown 60, a report at time t blocks the reporter
		// until t + 60000 ms.
		cooldownTime.put(reporter.getName(), System.currentTimeMillis() + getCooldown() * 1000);
		// The edited list is written back into the YAML before saving.
		this.reports.set("reports", reports);
		saveReports();

		// Viewers identified by the list title get the GUI rebuilt with current indices, which
		// resets them to page 1; an exception here is swallowed after the report is already saved.
		try {
			for (Player all : Bukkit.getOnlinePlayers()) {
				if (all.getOpenInventory() != null) {
					if (all.getOpenInventory().getTitle().equals("§5Report - List")) {
						openInv(all);
					}
				}
			}
		} catch (Exception e) {
		}

	}

	public ItemStack createHead(String player, String name, String lore_line1, String lore_line2) {
		ArrayList<String> lore = new ArrayList<String>();
		// Empty strings are left out; the second lore line gets a §a color prefix, the first does
		// not.
		if (!lore_line1.equals("")) {
			lore.add(lore_line1);
		}

		if (!lore_line2.equals("")) {
			lore.add("§a" + lore_line2);
		}

		ItemStack item = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		SkullMeta meta = (SkullMeta) item.getItemMeta();
		// noinspection deprecation
		meta.setOwner(player);
		meta.setLore(lore);
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return item;
	}

	public int getReportsOfPlayer(String name) {
		// Resolves the name to get the UUID that counts are keyed by; a player never reported
		// gives 0.
		OfflinePlayer off = Bukkit.getServer().getOfflinePlayer(name);
		return reports.getInt("Report_Count." + off.getUniqueId());
	}

	public void setInvItem(String reportline, int slot, Inventory inv) {
		List<String> lore = new ArrayList<String>();
		// Builds one paper item from a report line: reported player as title, then reporter,
		// reason and elapsed time as lore.
		lore.add("§6Gemeldet von: §c" + getReporter(reportline));
		lore.add("§6Grund: §c" + getReason(reportline));
		lore.add("§6Eingetragen seit: §c" + getReportTime(reportline));
		ItemStack stack = new ItemStack(Material.PAPER);
		ItemMeta meta = stack.getItemMeta();
		meta.setDisplayName("§6Gemeldeter Spieler: §c" + getReported(reportline));
		meta.setLore(lore);
		stack.setItemMeta(meta);
		inv.setItem(slot, stack);
	}

	public void removeReport(int index) {
		List<String> reports = getReports();
		// index is a position in the reports list; List.remove throws IndexOutOfBoundsException
		// when it is out of range, before anything is saved.
		reports.remove(index);
		this.reports.set("reports", reports);
		saveReports();

		try {
			// Open lists are rebuilt because the removal shifts every later report index down by
			// one.
			for (Player all : Bukkit.getOnlinePlayers()) {
				if (all.getOpenInventory() != null) {
					if (all.getOpenInventory().getTitle().equals("§5Report - List")) {
						openInv(all);
					}
				}
			}
		} catch (Exception e) {
		}

	}
	
	public void reloadCFGS() {
		try {
			ReportFile = new File(getDataFolder(), "Reports.yml");
			reports = YamlConfiguration.loadConfiguration(ReportFile);
			// Saving right after loading creates Reports.yml when it did not exist.
			saveReports();
			reloadConfig();
			File f = new File(getDataFolder(), "config.yml");
			YamlConfiguration.loadConfiguration(f);

			saveConfig();
			// setDefaults must precede setMessages so the prefix, read at once, sees copied
			// defaults; any exception in these steps is swallowed and earlier field values stay in
			// place.
			setDefaults();
			setMessages();
		} catch (Exception e) {
		}
	}
}
