/*
 * Holds one coupon that can be claimed: its promotion id, name, amount, minimum order, start time
 * and end time. Every value, including money and minPrice, is a string, so callers must parse them
 * before doing any arithmetic.
 */
package dravara.android.TempletShop.bean;

/**
 * 可领取的优惠券
 */
public class GetOffers {

	private String promotionActiveID;
	private String name;
	private String money;
	private String minPrice;
	private String startTime;
	private String endTime;

	public String getPromotionActiveID() {
		return promotionActiveID;
	}

	public void setPromotionActiveID(String promotionActiveID) {
		this.promotionActiveID = promotionActiveID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
