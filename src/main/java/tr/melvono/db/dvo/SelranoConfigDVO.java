/*
 * Holds two strings, commandvo and fullcommand, set and read independently; neither setter derives
 * or checks the other.
 */
package tr.melvono.db.dvo;

public class SelranoConfigDVO {
	private String commandvo;
	private String fullcommand;
	
	public String getCommandvo() {
		return commandvo;
	}
	public String getFullcommand() {
		return fullcommand;
	}
	public void setCommandvo(String commandvo) {
		this.commandvo = commandvo;
	}
	public void setFullcommand(String fullcommand) {
		this.fullcommand = fullcommand;
	}
}
