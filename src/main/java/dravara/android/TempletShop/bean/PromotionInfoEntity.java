/*
 * Serializable store-wide promotion record of three strings, with no logic of its own.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 全场活动，类型 "1" 满减，"2" 满赠
 */
public class PromotionInfoEntity implements Serializable {

	private String promotionActiveTypeID;
	/**
	 * value and value2 are raw strings whose meaning depends on promotionActiveTypeID; this class
	 * neither parses nor checks them.
	 */
	private String value;
	private String value2;

	public String getPromotionActiveTypeID() {
		return promotionActiveTypeID;
	}

	public void setPromotionActiveTypeID(String promotionActiveTypeID) {
		this.promotionActiveTypeID = promotionActiveTypeID;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue2() {
		return value2;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}
}
