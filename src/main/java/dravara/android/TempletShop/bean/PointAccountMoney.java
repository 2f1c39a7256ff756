/*
 * Record of one points-to-money exchange: four strings with pass-through accessors.
 */
package dravara.android.TempletShop.bean;

/**
 * 积分兑换记录
 */
public class PointAccountMoney {

	/**
	 * point and money are separate strings, and no rate links them here.
	 */
	private String point;
	private String money;
	private String addTime;
	/**
	 * statusName is display text only; there is no status code field to branch on.
	 */
	private String statusName;

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
}
