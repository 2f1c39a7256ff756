/*
 * Search-result product entry holding ID, name, price and image URL as strings with pass-through
 * accessors; it does not implement Serializable, so it cannot be passed as a Serializable extra.
 */
package dravara.android.TempletShop.bean;

/**
 * 搜索结果商品
 */
public class SearchKeyWords {

	private String productID;
	private String name;
	private String price;
	private String imageURL;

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

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
}
