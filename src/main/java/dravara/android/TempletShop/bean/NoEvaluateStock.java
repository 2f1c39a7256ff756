/*
 * Plain serializable holder for one ordered product still awaiting an evaluation. It has five
 * string fields with a getter and setter each and no logic, so any value, null included, passes
 * through unchanged.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 待评价商品
 */
public class NoEvaluateStock implements Serializable {

	/**
	 * productID and orderProductID are both kept as strings, and nothing here checks or relates
	 * the two.
	 */
	private String productID;
	private String orderProductID;
	private String name;
	private String propName;
	private String imageIcon;

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getOrderProductID() {
		return orderProductID;
	}

	public void setOrderProductID(String orderProductID) {
		this.orderProductID = orderProductID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPropName() {
		return propName;
	}

	public void setPropName(String propName) {
		this.propName = propName;
	}

	public String getImageIcon() {
		return imageIcon;
	}

	public void setImageIcon(String imageIcon) {
		this.imageIcon = imageIcon;
	}
}
