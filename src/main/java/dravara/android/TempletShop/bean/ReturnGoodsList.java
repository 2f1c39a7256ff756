/*
 * Serializable return request holding fourteen strings and a nested list of returned product
 * lines. The strings cover the order link, status, refund split, audit, shipping and confirmation.
 * There are only getters and setters. The list is stored and returned by reference, so changes a
 * caller makes to it show in this object. The whole object can be serialized only if the List
 * instance set here is itself serializable.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 退货单
 */
public class ReturnGoodsList implements Serializable {

	private String returnGoodsID;
	private String shopOrderID;
	/**
	 * status holds the code and statusName its display text; both are set separately and nothing
	 * checks that they agree.
	 */
	private String status;
	private String statusName;
	private String addTime;
	private String note;
	/**
	 * The refund is split into two string amounts, to bank and to account. Their total exists only
	 * after parsing: "30.00" plus "20.00" gives 50.00.
	 */
	private String refundToBankAmount;
	private String refundToAccountAmount;
	/**
	 * The audit and confirm stages each keep a result plus a free-text note, all strings given no
	 * meaning here.
	 */
	private String auditResult;
	private String auditNote;
	/**
	 * The shipping company code and name are stored independently of each other.
	 */
	private String deliveryCompanyCode;
	private String deliveryCompanyName;
	private String confirmResult;
	private String confirmNote;
	/**
	 * This stays null until the setter runs, so code that iterates it must check for null first.
	 */
	private List<OrderProductsInfoEntity> orderProductsInfo;

	public String getReturnGoodsID() {
		return returnGoodsID;
	}

	public void setReturnGoodsID(String returnGoodsID) {
		this.returnGoodsID = returnGoodsID;
	}

	public String getShopOrderID() {
		return shopOrderID;
	}

	public void setShopOrderID(String shopOrderID) {
		this.shopOrderID = shopOrderID;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getRefundToBankAmount() {
		return refundToBankAmount;
	}

	public void setRefundToBankAmount(String refundToBankAmount) {
		this.refundToBankAmount = refundToBankAmount;
	}

	public String getRefundToAccountAmount() {
		return refundToAccountAmount;
	}

	public void setRefundToAccountAmount(String refundToAccountAmount) {
		this.refundToAccountAmount = refundToAccountAmount;
	}

	public String getAuditResult() {
		return auditResult;
	}

	public void setAuditResult(String auditResult) {
		this.auditResult = auditResult;
	}

	public String getAuditNote() {
		return auditNote;
	}

	public void setAuditNote(String auditNote) {
		this.auditNote = auditNote;
	}

	public String getDeliveryCompanyCode() {
		return deliveryCompanyCode;
	}

	public void setDeliveryCompanyCode(String deliveryCompanyCode) {
		this.deliveryCompanyCode = deliveryCompanyCode;
	}

	public String getDeliveryCompanyName() {
		return deliveryCompanyName;
	}

	public void setDeliveryCompanyName(String deliveryCompanyName) {
		this.deliveryCompanyName = deliveryCompanyName;
	}

	public String getConfirmResult() {
		return confirmResult;
	}

	public void setConfirmResult(String confirmResult) {
		this.confirmResult = confirmResult;
	}

	public String getConfirmNote() {
		return confirmNote;
	}

	public void setConfirmNote(String confirmNote) {
		this.confirmNote = confirmNote;
	}

	public List<OrderProductsInfoEntity> getOrderProductsInfo() {
		return orderProductsInfo;
	}

	public void setOrderProductsInfo(List<OrderProductsInfoEntity> orderProductsInfo) {
		this.orderProductsInfo = orderProductsInfo;
	}

	/**
	 * Static nested class, so a returned product line can be created without an outer
	 * ReturnGoodsList instance; it is Serializable so it travels with its parent.
	 */
	public static class OrderProductsInfoEntity implements Serializable {

		private String name;
		private String imageIcon;
		private String price;
		/**
		 * price and number are strings, so a line total needs both parsed: "12.50" times "2" is
		 * 25.00.
		 */
		private String number;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getImageIcon() {
			return imageIcon;
		}

		public void setImageIcon(String imageIcon) {
			this.imageIcon = imageIcon;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getNumber() {
			return number;
		}

		public void setNumber(String number) {
			this.number = number;
		}
	}
}
