/*
 * Runs the Report plug-in end to end: each test calls start, which writes optional seed reports,
 * builds a Server printing into out and enables the plug-in from the compiled classes. run then
 * feeds console lines one per tick and returns only the text printed during that batch. The checks
 * match that text and read config.yml and Reports.yml back from the data folder under root.
 * targets pulls reported names out of printed menus so pages and their order can be compared.
 */
package at.daniel.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import at.daniel.report.Extras.path;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Starts the plug-in on the stand-in server as its console does, with the data folder in a fresh folder. */
class ReportTest {

	/**
	 * JUnit gives each test a new folder, so files written by one test never reach the next.
	 */
	@TempDir
	File root;
	/**
	 * Shared by the Server and run; run empties it first, so earlier output never leaks into a
	 * result.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	/**
	 * Seed lines take the form reporter;target;reason;millis, e.g. start("a;b;c;1") writes
	 * "reports:\n- a;b;c;1\n" before the plug-in reads the file on enable.
	 */
	private void start(String... reports) throws Exception {
		if (reports.length > 0) {
			File file = new File(root, "plugins/Report/Reports.yml");
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), "reports:\n- " + String.join("\n- ", reports) + "\n");
		}
		// The plug-in is read from target/classes, so it must be compiled before these tests run.
		new Server(root, new PrintStream(out, true, StandardCharsets.UTF_8)).load(new File("target/classes"));
	}

	/** One console line a tick; returns what the server printed meanwhile. */
	private String run(String... lines) {
		out.reset();
		for (String line : lines) {
			// Each line, even "", costs a tick, and the scheduler runs due tasks before the line
			// is handled; blank lines therefore only let delayed tasks run.
			Bukkit.getServer().tick(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	private FileConfiguration load(String name) {
		return YamlConfiguration.loadConfiguration(new File(root, "plugins/Report/" + name));
	}

	/**
	 * The plug-in sees the change only after a reloadreports.
	 */
	private void editConfig(String key, Object value) throws Exception {
		FileConfiguration config = load("config.yml");
		config.set(key, value);
		config.save(new File(root, "plugins/Report/config.yml"));
	}

	/**
	 * Each item is printed on its own line in slot order, so the names come back in menu order.
	 */
	private static List<String> targets(String shown) {
		Matcher m = Pattern.compile("PAPER §6Gemeldeter Spieler: §c(\\S+)").matcher(shown);
		return m.results().map(r -> r.group(1)).toList();
	}

	/**
	 * range(0, 3) gives [t0, t1, t2], the target names that pagesThroughEightyReports seeds.
	 */
	private static List<String> range(int from, int to) {
		return IntStream.range(from, to).mapToObj(i -> "t" + i).toList();
	}

	@Test
	void enableWritesDefaultsAndLoadsMessagesTwoTicksLater() throws Exception {
		start();
		FileConfiguration config = load("config.yml");
		for (path key : path.values()) {
			assertNotNull(config.getString(key.getPfad()), key.name());
		}
		// get rather than getBoolean, so an absent key fails instead of reading as false.
		assertEquals(false, config.get("Configuration.report-offline"));
		assertTrue(new File(root, "plugins/Report/Reports.yml").isFile());
		// The join and blank line are two ticks before the first command. Alice lacks
		// report.reload and is refused; the console is not.
		String said = run("join Alice", "", "Alice /reloadreports", "reloadreports");
		assertTrue(said.contains("[Alice] [Report] Keine Rechte\n"), said);
		assertTrue(said.endsWith("\nReport - Dateien wurden neu geladen!\n"), said);
	}

	@Test
	void reportOnlinePlayerTellsTeamStoresItAndStartsCooldown() throws Exception {
		start();
		// Only Alice holds report.receive, so only she gets the notice about the report.
		String said = run("join Alice report.receive", "join Bob", "Bob /report Alice spamming now");
		assertTrue(said.contains("[Bob] [Report] Spieler Alice fuer spamming now  reportet\n"), said);
		assertTrue(said.contains("[Alice] [Report] Der Spieler Alice wurde von Bob fuer spamming now  gemeldet!\n"), said);
		assertFalse(said.contains("[Bob] [Report] Der Spieler"), said);
		FileConfiguration stored = load("Reports.yml");
		assertEquals(1, stored.getStringList("reports").size());
		// The stored reason keeps a trailing space, which is why the messages show two spaces
		// before "reportet".
		assertTrue(stored.getStringList("reports").get(0).matches("Bob;Alice;spamming now ;\\d+"));
		assertEquals(1, stored.getInt("Report_Count." + Bukkit.getServer().getOfflinePlayer("Alice").getUniqueId()));
		// A second report moments later falls inside the cooldown and reads 59 seconds left.
		assertTrue(run("Bob /report Alice again").contains("[Bob] [Report] Bitte warte noch 59 Sekunden\n"));
	}

	@Test
	void reportRefusalsAndOfflineTargets() throws Exception {
		start();
		// Missing reason gives usage; no slash makes the console the sender; "bob" still matches
		// Bob; Carol has quit while offline reports are off.
		String said = run("join Bob", "join Carol", "quit Carol", "Bob /report Alice", "report Alice spam", "Bob /report bob spam", "Bob /report Carol spam");
		assertTrue(said.contains("[Bob] [Report] §6Usage: §c/report [Player] [Reason]\n"), said);
		assertTrue(said.contains("\n[Report] §cThis command can only be executed by a player\n"), said);
		assertTrue(said.contains("[Bob] [Report] Du kannst dich nicht selbst reporten!\n"), said);
		assertTrue(said.contains("[Bob] [Report] Carol ist nicht online!\n"), said);
		assertTrue(load("Reports.yml").getStringList("reports").isEmpty());
		editConfig("Configuration.report-offline", true);
		// Dave never joined, so he is not found; Carol joined earlier, so with offline reports on
		// she can be reported.
		said = run("reloadreports", "Bob /report Dave spam", "Bob /report Carol spam");
		assertTrue(said.contains("[Bob] [Report] Spieler nicht gefunden!\n"), said);
		assertTrue(said.contains("[Bob] [Report] Spieler Carol fuer spam  reportet\n"), said);
		List<String> stored = load("Reports.yml").getStringList("reports");
		assertEquals(1, stored.size());
		assertTrue(stored.get(0).startsWith("Bob;Carol;spam ;"));
	}

	@Test
	void reportsListsForConsoleAndPermittedPlayers() throws Exception {
		start("Bob;Alice;spam;1", "Carol;Dave;hacks;1");
		// The console gets a text listing in file order.
		assertEquals("§4-- Reports --\n§6Reporter: §cBob\n§6Target: §cAlice\n§6Reason: §cspam\n§7-------------------------\n"
				+ "§6Reporter: §cCarol\n§6Target: §cDave\n§6Reason: §chacks\n§7-------------------------\n", run("reports"));
		String said = run("join Eve", "join Staff report.list", "Eve /reports", "Staff /reports");
		assertTrue(said.contains("[Eve] [Report] Keine Rechte\n"), said);
		assertTrue(said.contains("[Staff] opens §5Report - List\n  2 BARRIER §cclose\n  4 COMMAND §2refresh | Inventar neu öffnen\n"
				+ "  6 BEACON §aReports (Anzahl): §b2\n  9 PAPER §6Gemeldeter Spieler: §cAlice | §6Gemeldet von: §cBob | §6Grund: §cspam | "), said);
		assertEquals(List.of("Alice", "Dave"), targets(said));
		// Two reports fit on one page, so no page arrows appear.
		assertFalse(said.contains("ARROW"), said);
	}

	@Test
	void pagesThroughEightyReports() throws Exception {
		String[] reports = IntStream.range(0, 80).mapToObj(i -> "r" + i + ";t" + i + ";why;" + System.currentTimeMillis()).toArray(String[]::new);
		start(reports);
		// Slot 52 goes forward, 46 back, 2 closes. Six menus open, so splitting on "opens " gives
		// seven parts with text before the first open in part 0.
		String[] pages = run("join Alice report.list", "Alice /reports", "click Alice 52", "click Alice 52", "click Alice 46", "click Alice 46",
				"click Alice 52", "click Alice 2").split("opens ");
		assertEquals(7, pages.length);
		// Pages hold 36 reports: t0-t35, t36-t71, then t72-t79, and back again.
		assertEquals(range(0, 36), targets(pages[1]));
		assertEquals(range(36, 72), targets(pages[2]));
		assertEquals(range(72, 80), targets(pages[3]));
		assertEquals(range(36, 72), targets(pages[4]));
		assertEquals(range(0, 36), targets(pages[5]));
		assertEquals(range(36, 72), targets(pages[6]));
		assertTrue(pages[2].contains("  46 ARROW §aprevious page\n  52 ARROW §anext page\n"), pages[2]);
		assertFalse(pages[3].contains("52 ARROW"), pages[3]);
		assertTrue(pages[6].endsWith("[Alice] closes the inventory\n[Alice] sound FIZZ\n"), pages[6]);
	}

	@Test
	void editMenuShowsReasonDateGoesBackAndDeletesThatReport() throws Exception {
		start();
		run("join Staff report.list", "join Alice", "join Bob", "join Carol", "join Dave", "Bob /report Alice a", "Carol /report Alice b",
				"Dave /report Alice c");
		// Slot 10 is the second list entry, the report Carol made, shown as ID 1 with Alice's
		// count of 3.
		String said = run("Staff /reports", "click Staff 10");
		assertTrue(said.contains("[Staff] opens §bReport - Edit\n"), said);
		assertTrue(said.contains("  6 SKULL_ITEM §6Reports of all time: §c3\n  7 LAVA_BUCKET §4delete | delete the report | ID: 1\n"), said);
		assertTrue(said.contains("  12 GOLD_BLOCK §6Reporter: §cCarol | who reports the player\n  13 BOOK §9Reason | Reason (click)\n"
				+ "  14 BEDROCK §6Target of report: §cAlice | Who was reported\n"), said);
		assertEquals("[Staff] closes the inventory\n[Staff] §9Report - Grund:\n[Staff] §7b \n", run("click Staff 13"));
		said = run("Staff /reports", "click Staff 10", "click Staff 2");
		assertTrue(said.endsWith("[Staff] closes the inventory\n[Staff] [Report] §6Date: §c§e0§b Sekunde/n, §e0§b Minute/n, §e0§b Stunde/n, §e0§b Tag/e\n"), said);
		// Parts 1 to 3 are list, edit menu, and the list reopened by the back button, which ends
		// with a click sound.
		String[] opened = run("Staff /reports", "click Staff 10", "click Staff 1").split("opens ");
		assertTrue(opened[3].startsWith("§5Report - List\n") && opened[3].endsWith("[Staff] sound CLICK\n"), opened[3]);
		// The list is open again, so slot 10 reopens the same report and slot 7 deletes ID 1,
		// leaving Bob's and Dave's.
		said = run("click Staff 10", "click Staff 7");
		assertTrue(said.contains("[Staff] [Report] §4Report deleted\n"), said);
		assertEquals(List.of("Bob", "Dave"), load("Reports.yml").getStringList("reports").stream().map(line -> line.split(";")[0]).toList());
	}

	@Test
	void reloadreportsAppliesEditedConfigAndRefusesOthers() throws Exception {
		start();
		run("join Alice report.reload", "join Bob", "");
		editConfig("Configuration.Prefix", "[R] ");
		editConfig("Messages.no_permission", "Nope");
		// The two blank ticks after the console reload come before the new prefix and message are
		// checked.
		assertTrue(run("reloadreports", "", "", "Bob /reloadreports").endsWith("[Bob] [R] Nope\n"));
		editConfig("Configuration.Report-Cooldown", 1000);
		String said = run("Alice /reloadreports", "", "", "Bob /report Alice x", "Bob /report Alice y");
		assertTrue(said.startsWith("[Alice] [R] "), said);
		// With a cooldown of 1000 the second report reads 999 seconds left.
		assertTrue(said.endsWith("[Bob] [R] Bitte warte noch 999 Sekunden\n"), said);
	}

	@Test
	void reportTimeCountsSecondsMinutesHoursDays() throws Exception {
		// 90061000 ms is 86400000 + 3600000 + 60000 + 1000, one day, hour, minute and second. The
		// second line has no time field.
		start("r;t;why;" + (System.currentTimeMillis() - 90061000L), "r;u;why");
		String said = run("join Alice report.list", "Alice /reports");
		assertTrue(said.contains("§6Eingetragen seit: §c§e1§b Sekunde/n, §e1§b Minute/n, §e1§b Stunde/n, §e1§b Tag/e\n"), said);
		assertTrue(said.contains("§cu | §6Gemeldet von: §cr | §6Grund: §cwhy | §6Eingetragen seit: §cTime_Not_Found_Error\n"), said);
	}
}
