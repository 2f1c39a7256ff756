/*
 * Pairs a nickname with a registration time, both kept as plain text; registerTime is never
 * parsed, so its format is whatever the caller sets.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

public class TeamDetail implements Serializable{

	private String nick;
	private String registerTime;

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getRegisterTime() {
		return registerTime;
	}

	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}
}
