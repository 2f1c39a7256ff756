/*
 * Holds one carousel image URL; it is Serializable so a list of them can travel in a Bundle.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 商品详情轮播图
 */
public class AutoScrollViewImages implements Serializable {

	private String imageURL;

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
}
