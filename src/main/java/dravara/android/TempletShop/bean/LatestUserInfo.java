/*
 * Holds the user's current points as a string.
 */
package dravara.android.TempletShop.bean;

/**
 * 用户最新积分
 */
public class LatestUserInfo {

	private String point;

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}
}
