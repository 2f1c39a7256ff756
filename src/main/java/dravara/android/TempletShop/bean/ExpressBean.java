/*
 * One tracking entry: the time of a step and its text, both kept as plain strings.
 */
package dravara.android.TempletShop.bean;

/**
 * 物流跟踪记录
 */
public class ExpressBean {

	private String time;
	private String context;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}
}
