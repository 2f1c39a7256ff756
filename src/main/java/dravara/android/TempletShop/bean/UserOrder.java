/*
 * Serializable order summary for one list row: eight strings with pass-through accessors and
 * nothing computed.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 订单列表项
 */
public class UserOrder implements Serializable {

	private String shopOrderID;
	private String orderTime;
	/**
	 * status is the code and statusName its display text; the two are set independently.
	 */
	private String status;
	private String statusName;
	/**
	 * totalPrice and needPayMoney are separate strings, and this class does not derive one from
	 * the other; their difference needs both parsed: "120.00" minus "20.00" leaves 100.00.
	 */
	private String totalPrice;
	private String needPayMoney;
	/**
	 * itemCount is text, so showing it needs no parsing but arithmetic on it does.
	 */
	private String itemCount;
	private String imageURL;

	public String getShopOrderID() {
		return shopOrderID;
	}

	public void setShopOrderID(String shopOrderID) {
		this.shopOrderID = shopOrderID;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getNeedPayMoney() {
		return needPayMoney;
	}

	public void setNeedPayMoney(String needPayMoney) {
		this.needPayMoney = needPayMoney;
	}

	public String getItemCount() {
		return itemCount;
	}

	public void setItemCount(String itemCount) {
		this.itemCount = itemCount;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
}
