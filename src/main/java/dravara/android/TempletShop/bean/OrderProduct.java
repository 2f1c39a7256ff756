/*
 * Serializable record of one product line inside an order, with seven string fields and
 * pass-through accessors; being Serializable, it can be put into an Intent or Bundle extra.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 订单商品
 */
public class OrderProduct implements Serializable {

	private String orderProductID;
	/**
	 * status is an opaque string, and this class gives its values no meaning.
	 */
	private String status;
	private String imageIcon;
	private String name;
	/**
	 * number, price and userPoint are all strings, so a line total needs parsing first: "2" times
	 * "9.50" gives 19.00.
	 */
	private String number;
	private String price;
	private String userPoint;

	public String getOrderProductID() {
		return orderProductID;
	}

	public void setOrderProductID(String orderProductID) {
		this.orderProductID = orderProductID;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getImageIcon() {
		return imageIcon;
	}

	public void setImageIcon(String imageIcon) {
		this.imageIcon = imageIcon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUserPoint() {
		return userPoint;
	}

	public void setUserPoint(String userPoint) {
		this.userPoint = userPoint;
	}
}
