/*
 * Member level holding ID, name and rate, all strings with plain accessors.
 */
package dravara.android.TempletShop.bean;

/**
 * 会员等级
 */
public class UserLevel {

	private String userLevelID;
	private String levelName;
	/**
	 * rate is text, so any arithmetic must parse it first, and nothing here fixes its scale.
	 */
	private String rate;

	public String getUserLevelID() {
		return userLevelID;
	}

	public void setUserLevelID(String userLevelID) {
		this.userLevelID = userLevelID;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}
}
