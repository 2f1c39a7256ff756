/*
 * Holder for one notice's text, with a single getter and setter.
 */
package dravara.android.TempletShop.bean;

/**
 * 购物车滚动提示
 */
public class WebNoticeModel {

	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
