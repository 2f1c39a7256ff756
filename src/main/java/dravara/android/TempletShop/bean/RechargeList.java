/*
 * One account money-history row holding time, type ID, type name and amount, all strings with
 * plain accessors.
 */
package dravara.android.TempletShop.bean;

/**
 * 账户明细
 */
public class RechargeList {

	private String addTime;
	/**
	 * The type ID and its name are filled independently, and nothing here keeps them in step.
	 */
	private String userMoneyHistoryTypeID;
	private String userMoneyHistoryTypeName;
	/**
	 * money stays a string, so totalling rows or testing the sign needs parsing first: "100.00"
	 * and "-30.00" give 70.00.
	 */
	private String money;

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getUserMoneyHistoryTypeID() {
		return userMoneyHistoryTypeID;
	}

	public void setUserMoneyHistoryTypeID(String userMoneyHistoryTypeID) {
		this.userMoneyHistoryTypeID = userMoneyHistoryTypeID;
	}

	public String getUserMoneyHistoryTypeName() {
		return userMoneyHistoryTypeName;
	}

	public void setUserMoneyHistoryTypeName(String userMoneyHistoryTypeName) {
		this.userMoneyHistoryTypeName = userMoneyHistoryTypeName;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
