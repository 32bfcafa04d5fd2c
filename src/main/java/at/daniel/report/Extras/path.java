/*
 * Maps each constant to a dotted configuration key under the Configuration, Permissions or
 * Messages section; the commands pass a constant to plugin.getStringConfig to read the text stored
 * under that key.
 */
package at.daniel.report.Extras;

public enum path {

	PREFIX("Configuration.Prefix"),
	RELOADPERMISSION("Permissions.reload"),
	NOPERM("Messages.no_permission"),
	RELOADMESSAGE("Messages.reloadmessage"),
	REPORTCOOLDOWN("Configuration.Report-Cooldown"),
	COOLDOWNMESSAGE("Messages.cooldownmessage"),
	REPORTHISSELF("Messages.Report_self"),
	PLAYERNOTFOUND("Messages.Player_not_found"),
	REPORTFINISHED("Messages.report_success"),
	REPORTINFO("Messages.Team-Infos_about_report"),
	REPORTRECEIVEPERMISSION("Permissions.receive_report"),
	REPORTLISTPERMISSION("Permissions.list_reports"),
	DELTEREPORT("Messages.delete_report"),
	REPORTOFFLINEOFF("Messages.report_offline_error");

	/**
	 * Key path returned by getPfad; it is set once per constant and never changed.
	 */
	String pfad;

	path(String pfad) {
		this.pfad = pfad;
	}

	public String getPfad() {
		return pfad;
	}
}
