/*
 * Recommended-product entry of six strings with pass-through accessors; RecommendFragment builds
 * these from the response JSON and hands the list to its adapter.
 */
package dravara.android.TempletShop.bean;

/**
 * 猜你喜欢
 */
public class RecommendList {

	/**
	 * productID is the value RecommendFragment passes to StockDetailActivity when an entry is
	 * tapped.
	 */
	private String productID;
	private String name;
	private String price;
	private String imageURL;
	/**
	 * The image size arrives as two strings, so any ratio needs both parsed: "300" wide and "450"
	 * high give 1.5.
	 */
	private String imgWidth;
	private String imgHight;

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

	public String getImgWidth() {
		return imgWidth;
	}

	public void setImgWidth(String imgWidth) {
		this.imgWidth = imgWidth;
	}

	public String getImgHight() {
		return imgHight;
	}

	public void setImgHight(String imgHight) {
		this.imgHight = imgHight;
	}
}
