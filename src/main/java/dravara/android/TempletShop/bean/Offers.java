/*
 * Coupon record of four strings with plain accessors and no logic; unlike several sibling beans it
 * does not implement Serializable.
 */
package dravara.android.TempletShop.bean;

/**
 * 我的优惠券
 */
public class Offers {

	private String cardID;
	private String code;
	/**
	 * money and endTime stay text, so any arithmetic or date comparison must parse them first.
	 */
	private String money;
	private String endTime;

	public String getCardID() {
		return cardID;
	}

	public void setCardID(String cardID) {
		this.cardID = cardID;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
