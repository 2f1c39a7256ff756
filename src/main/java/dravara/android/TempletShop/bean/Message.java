/*
 * Holds one message-center item with its ids, title, time and read status; it is Serializable so
 * it can be passed in a Bundle.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 消息，status "1" 未读，"2" 已读
 */
public class Message implements Serializable {

	private String messageID;
	private String messageCenterID;
	private String title;
	private String addTime;
	/**
	 * Kept as a string, so the status codes are compared as text, not as numbers.
	 */
	private String status;

	public String getMessageID() {
		return messageID;
	}

	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	public String getMessageCenterID() {
		return messageCenterID;
	}

	public void setMessageCenterID(String messageCenterID) {
		this.messageCenterID = messageCenterID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
