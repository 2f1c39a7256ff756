/*
 * Holds the full detail of one shop order: money amounts, delivery, invoice and status fields, the
 * receiving address, the ordered products and several flags. An order can be built all at once
 * through the long constructor or built empty and filled through setters. The long constructor
 * leaves virtualFlag and the three zt fields null, so those are always filled by setter. Every
 * value is stored and returned as given, without parsing or copying.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDetail implements Serializable{
	
	/**
	 * accountMoney is declared apart from the other constructor fields. The long constructor still
	 * sets it as its first argument.
	 */
	private String accountMoney;
	private String virtualFlag;

/**
 * These three fields are never set by a constructor, only by their setters near the end of the
 * class.
 */
private String ztCode;
private String ztFlag;
private String ztShopAddress;
	
/**
 * Leaves every field null, so each value must come from a setter before it is read.
 */
public OrderDetail() {
		
		
	}
	/**
	 * Assigns 24 fields in parameter order, from accountMoney to userPointAmount. Most parameters
	 * are Strings in a row, so swapping two of them still compiles and silently stores values in
	 * the wrong fields. The products list and addressInfo are kept by reference, not copied.
	 */
	public OrderDetail(String accountMoney, AddressInfo addressInfo,
			String cardAmount, String deliveryCode,
			String deliveryCompanyCode, String deliveryCompanyName,
			String deliveryMoney, String deliveryTimeName, String imageURL,
			String invoiceContent, String invoiceTitle, String invoiceTypeID,
			String itemCount, String needPayMoney, String orderTime,
			List<OrderProduct> products, String refundStatus,
			String returnGoodsStatus, String shopOrderID, String shouHuoRen,
			String siteID, String status, String totalPrice,
			String userPointAmount) {
		// This explicit call to Object's constructor has the same effect as the implicit one.
		super();
		this.accountMoney = accountMoney;
		this.addressInfo = addressInfo;
		this.cardAmount = cardAmount;
		this.deliveryCode = deliveryCode;
		this.deliveryCompanyCode = deliveryCompanyCode;
		this.deliveryCompanyName = deliveryCompanyName;
		this.deliveryMoney = deliveryMoney;
		this.deliveryTimeName = deliveryTimeName;
		this.imageURL = imageURL;
		this.invoiceContent = invoiceContent;
		this.invoiceTitle = invoiceTitle;
		this.invoiceTypeID = invoiceTypeID;
		this.itemCount = itemCount;
		this.needPayMoney = needPayMoney;
		this.orderTime = orderTime;
		this.products = products;
		this.refundStatus = refundStatus;
		this.returnGoodsStatus = returnGoodsStatus;
		this.shopOrderID = shopOrderID;
		this.shouHuoRen = shouHuoRen;
		this.siteID = siteID;
		this.status = status;
		this.totalPrice = totalPrice;
		this.userPointAmount = userPointAmount;
	}
	
	public String getAccountMoney() {
		return accountMoney;
	}
	public void setAccountMoney(String accountMoney) {
		this.accountMoney = accountMoney;
	}
	/**
	 * Returns the stored AddressInfo object itself, so changes made through it change this order.
	 */
	public AddressInfo getAddressInfo() {
		return addressInfo;
	}
	public void setAddressInfo(AddressInfo addressInfo) {
		this.addressInfo = addressInfo;
	}
	public String getCardAmount() {
		return cardAmount;
	}
	public void setCardAmount(String cardAmount) {
		this.cardAmount = cardAmount;
	}
	public String getDeliveryCode() {
		return deliveryCode;
	}
	public void setDeliveryCode(String deliveryCode) {
		this.deliveryCode = deliveryCode;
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
	public String getDeliveryMoney() {
		return deliveryMoney;
	}
	public void setDeliveryMoney(String deliveryMoney) {
		this.deliveryMoney = deliveryMoney;
	}
	public String getDeliveryTimeName() {
		return deliveryTimeName;
	}
	public void setDeliveryTimeName(String deliveryTimeName) {
		this.deliveryTimeName = deliveryTimeName;
	}
	public String getImageURL() {
		return imageURL;
	}
	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
	public String getInvoiceContent() {
		return invoiceContent;
	}
	public void setInvoiceContent(String invoiceContent) {
		this.invoiceContent = invoiceContent;
	}
	public String getInvoiceTitle() {
		return invoiceTitle;
	}
	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}
	public String getInvoiceTypeID() {
		return invoiceTypeID;
	}
	public void setInvoiceTypeID(String invoiceTypeID) {
		this.invoiceTypeID = invoiceTypeID;
	}
	public String getItemCount() {
		return itemCount;
	}
	public void setItemCount(String itemCount) {
		this.itemCount = itemCount;
	}
	public String getNeedPayMoney() {
		return needPayMoney;
	}
	public void setNeedPayMoney(String needPayMoney) {
		this.needPayMoney = needPayMoney;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	/**
	 * Returns the live product list. Callers that change it also change this order, and a null is
	 * returned when products was never set.
	 */
	public List<OrderProduct> getProducts() {
		return products;
	}
	public void setProducts(List<OrderProduct> products) {
		this.products = products;
	}
	public String getRefundStatus() {
		return refundStatus;
	}
	public void setRefundStatus(String refundStatus) {
		this.refundStatus = refundStatus;
	}
	public String getReturnGoodsStatus() {
		return returnGoodsStatus;
	}
	public void setReturnGoodsStatus(String returnGoodsStatus) {
		this.returnGoodsStatus = returnGoodsStatus;
	}
	public String getShopOrderID() {
		return shopOrderID;
	}
	public void setShopOrderID(String shopOrderID) {
		this.shopOrderID = shopOrderID;
	}
	public String getShouHuoRen() {
		return shouHuoRen;
	}
	public void setShouHuoRen(String shouHuoRen) {
		this.shouHuoRen = shouHuoRen;
	}
	public String getSiteID() {
		return siteID;
	}
	public void setSiteID(String siteID) {
		this.siteID = siteID;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public String getUserPointAmount() {
		return userPointAmount;
	}
	public void setUserPointAmount(String userPointAmount) {
		this.userPointAmount = userPointAmount;
	}
	/**
	 * When addressInfo is not null, AddressInfo must be serializable for this order to be
	 * serialized.
	 */
	private AddressInfo addressInfo;
	private String cardAmount;
	private String deliveryCode;
	private String deliveryCompanyCode;
	private String deliveryCompanyName;
	/**
	 * The money fields are separate strings. Nothing here checks that needPayMoney or totalPrice
	 * agrees with the delivery, card, account or point amounts.
	 */
	private String deliveryMoney;
	private String deliveryTimeName;
	private String imageURL;
	private String invoiceContent;
	private String invoiceTitle;
	private String invoiceTypeID;
	private String itemCount;
	private String needPayMoney;
	private String orderTime;
	/**
	 * products is the only list field. Its OrderProduct elements must be serializable for the
	 * order to be serialized.
	 */
	private List<OrderProduct> products;
	private String refundStatus;
	private String returnGoodsStatus;
	private String shopOrderID;
	private String shouHuoRen;
	private String siteID;
	/**
	 * status, refundStatus and returnGoodsStatus are independent strings, with no check between
	 * them.
	 */
	private String status;
	private String totalPrice;
	private String userPointAmount;
	/**
	 * Together with the three zt setters below, this is the only way to fill these four fields.
	 */
	public void setVirtualFlag(String virtualFlag){
		this.virtualFlag=virtualFlag;
	}
	
	public void setZtCode(String ztCode){
		this.ztCode=ztCode;
	}
	
	public void setZtFlag(String ztFlag){
		this.ztFlag=ztFlag;
	}
	
	public void setZtShopAddress(String ztShopAddress){
		this.ztShopAddress=ztShopAddress;
	}
	
	
	public String getVirtualFlag(){
		return virtualFlag;
	}
	
	public String getZtCode(){
		return ztCode;
	}
	
	public String getZtFlag(){
		return ztFlag;
	}
	
	public String getZtShopAddress(){
		return ztShopAddress;
	}
}
