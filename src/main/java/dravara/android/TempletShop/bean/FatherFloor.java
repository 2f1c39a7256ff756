/*
 * Holds one home-floor item's name, image and link, plus the type and product ids found in a link.
 * getIdMap must be called before the key getters return anything other than their empty defaults.
 */
package dravara.android.TempletShop.bean;

import java.util.Map;

import dravara.android.TempletShop.utils.Utils;

/**
 * 首页楼层项。getIdMap 解析链接并保存其中的分类ID和商品ID，没有时为 ""。
 */
public class FatherFloor {

	private String name;
	private String imageURL;
	private String linkUrl;
	private String keyTypeId = "";
	private String keyProductId = "";

	/**
	 * Parses the argument, not the linkUrl field, and overwrites both keys with the map's typeID
	 * and productID entries. If an entry is missing, Map.get returns null and that field becomes
	 * null.
	 */
	public Map<String, String> getIdMap(String linkUrl) {
		Map<String, String> map = Utils.findTypeIDorProductID(linkUrl);
		keyTypeId = map.get("typeID");
		keyProductId = map.get("productID");
		return map;
	}

	public String getKeyTypeId() {
		return keyTypeId;
	}

	public String getKeyProductId() {
		return keyProductId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
