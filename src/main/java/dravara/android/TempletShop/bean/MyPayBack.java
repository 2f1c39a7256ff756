/*
 * Holds one rebate record for an order: order time, product money, rebate amount, two flags and
 * the shop order ID, all as strings. The accessors only store and return the values, with no
 * parsing or checks. The fields are declared after the methods that use them, which Java allows.
 * Java serialization writes all six fields.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 返利管理
 *
 */
public class MyPayBack  implements Serializable{

	public String getOrderTime() {
		return orderTime;
	}
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	public String getProductMoney() {
		return productMoney;
	}
	public void setProductMoney(String productMoney) {
		this.productMoney = productMoney;
	}
	public String getRebateAmount() {
		return rebateAmount;
	}
	public void setRebateAmount(String rebateAmount) {
		this.rebateAmount = rebateAmount;
	}
	public String getRebateFinishFlag() {
		return rebateFinishFlag;
	}
	public void setRebateFinishFlag(String rebateFinishFlag) {
		this.rebateFinishFlag = rebateFinishFlag;
	}
	public String getRebateFlag() {
		return rebateFlag;
	}
	public void setRebateFlag(String rebateFlag) {
		this.rebateFlag = rebateFlag;
	}
	public String getShopOrderID() {
		return shopOrderID;
	}
	public void setShopOrderID(String shopOrderID) {
		this.shopOrderID = shopOrderID;
	}
	private String orderTime;
	private String productMoney;
	private String rebateAmount;
	/**
	 * The two flags are independent strings, and nothing here relates one to the other.
	 */
	private String rebateFinishFlag;
	private String rebateFlag;
	private String shopOrderID;
}
