/*
 * Payment option as sent by the server plus one local flag, with plain accessors and no
 * validation.
 */
package dravara.android.TempletShop.bean;

/**
 * 支付方式，selected 为本地选中状态
 */
public class PayType {

	private String payTypeID;
	private String sitePayTypeID;
	private String name;
	/**
	 * Starts false on construction, and nothing here keeps only one option selected among several.
	 */
	private boolean selected;

	public String getPayTypeID() {
		return payTypeID;
	}

	public void setPayTypeID(String payTypeID) {
		this.payTypeID = payTypeID;
	}

	public String getSitePayTypeID() {
		return sitePayTypeID;
	}

	public void setSitePayTypeID(String sitePayTypeID) {
		this.sitePayTypeID = sitePayTypeID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
