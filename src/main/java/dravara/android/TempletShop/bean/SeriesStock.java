/*
 * Product entry in a category listing, with five strings, plain getters and setters, and no logic.
 */
package dravara.android.TempletShop.bean;

/**
 * 分类商品列表项
 */
public class SeriesStock {

	private String productID;
	private String name;
	private String price;
	private String imageIcon;
	/**
	 * sellNumber, like price, is text, so sorting by sales must parse it; as strings, "100" comes
	 * before "99".
	 */
	private String sellNumber;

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

	public String getSellNumber() {
		return sellNumber;
	}

	public void setSellNumber(String sellNumber) {
		this.sellNumber = sellNumber;
	}
}
