/*
 * Single-field holder for a product tag ID, read and written through one getter and setter.
 */
package dravara.android.TempletShop.bean;

/**
 * 商品标签
 */
public class ProductTags {

	private String productTagID;

	public String getProductTagID() {
		return productTagID;
	}

	public void setProductTagID(String productTagID) {
		this.productTagID = productTagID;
	}
}
