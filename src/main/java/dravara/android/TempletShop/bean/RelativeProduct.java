/*
 * Serializable related-product entry holding ID, name, price and icon, all strings with plain
 * accessors.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 相关商品
 */
public class RelativeProduct implements Serializable {

	private String productID;
	private String name;
	/**
	 * price is text, so it sorts wrongly unless parsed: as strings "9.9" comes after "10", while
	 * as numbers it comes before.
	 */
	private String price;
	private String imageIcon;

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getImageIcon() {
		return imageIcon;
	}

	public void setImageIcon(String imageIcon) {
		this.imageIcon = imageIcon;
	}
}
