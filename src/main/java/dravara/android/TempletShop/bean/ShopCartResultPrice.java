/*
 * Holds one priced cart result as a flat set of text fields: money amounts, counts, IDs, flags and
 * promotion details. Values enter either all at once through the long constructor or one at a time
 * through setters, and leave only through getters. No method reads one field to derive another, so
 * a figure such as needPayMoney is never checked against the amounts it might be built from. Being
 * Serializable, an instance can be written and read whole through Java object serialization.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialized form is tied to the class's exact field set;
 * adding, removing or retyping a field makes copies serialized before the change fail to
 * deserialize.
 */
public class ShopCartResultPrice implements Serializable{

	/**
	 * 立减的金额
	 */
	private String promotionDiscountMoney;
	/**
	 * 赠送的购物券
	 */
	private String promotionGiftCardMoney;
	/**
	 * Every amount, count and flag is kept as a String, so callers must parse it before arithmetic
	 * or numeric comparison, and a value that was never set is null rather than zero.
	 */
	private String accountMoney;
	/**
	 * Flag fields accept any text, and nothing here limits them to particular codes; compare them
	 * with equals rather than ==, because two equal strings may be different objects.
	 */
	private String accountPayFlag;
	private String cardAmount;
	private String cardFlag;
	private String deliveryMoney;
	private String discountProductPrice;
	private String groupBuyProductPrice;
	/**
	 * A count stored as text, e.g. "3", must go through Integer.parseInt before any arithmetic,
	 * and that call throws on null or non-numeric text.
	 */
	private String itemCount;
	private String needPayMoney;
	private String normalProductsTotalPrice;
	private String totalPrice;
	private String wholeSitePromotionFlag;//可用勾选
	private String cardID;
	private String code;
	private String maxAccountMoney;
	private String siteProductMoney;
	/**
	 * 全网促销编号
	 */
	private String wholeSitePromotionID;
	/**
	 * 立即减免标识(Y:不可用,N:可用)
	 */
	private String promotionDiscountFlag;
	/**
	 * 赠送购物券标识(Y:不可用,N:可用)
	 */
	private String promotionGiftCardFlag;
	
	/**
	 * 全网促销名称
	 */
	private String wholeSitePromotionName;

	/**
	 * 用户可换取的积分
	 */
	private String userPointAmount;




	/**
	 * Each getter and setter reads or replaces exactly one field; none trims, parses or rejects
	 * its value, so null and empty strings are stored and returned as given.
	 */
	public String getWholeSitePromotionName() {
		return wholeSitePromotionName;
	}
	public void setWholeSitePromotionName(String wholeSitePromotionName) {
		this.wholeSitePromotionName = wholeSitePromotionName;
	}
	public String getWholeSitePromotionID() {
		return wholeSitePromotionID;
	}
	public void setWholeSitePromotionID(String wholeSitePromotionID) {
		this.wholeSitePromotionID = wholeSitePromotionID;
	}
	public String getPromotionDiscountFlag() {
		return promotionDiscountFlag;
	}
	public void setPromotionDiscountFlag(String promotionDiscountFlag) {
		this.promotionDiscountFlag = promotionDiscountFlag;
	}
	public String getPromotionDiscountMoney() {
		return promotionDiscountMoney;
	}
	public void setPromotionDiscountMoney(String promotionDiscountMoney) {
		this.promotionDiscountMoney = promotionDiscountMoney;
	}
	public String getPromotionGiftCardFlag() {
		return promotionGiftCardFlag;
	}
	public void setPromotionGiftCardFlag(String promotionGiftCardFlag) {
		this.promotionGiftCardFlag = promotionGiftCardFlag;
	}
	public String getPromotionGiftCardMoney() {
		return promotionGiftCardMoney;
	}
	public void setPromotionGiftCardMoney(String promotionGiftCardMoney) {
		this.promotionGiftCardMoney = promotionGiftCardMoney;
	}
	/**
	 * Leaves all 23 fields null, and each stays null until its own setter is called.
	 */
	public ShopCartResultPrice(){}
	/**
	 * Copies each of its 23 arguments straight into the field of the same name with no checks, so
	 * every field is set. The parameter order does not follow the field declaration order. Because
	 * every parameter is a String, swapping two arguments still compiles and silently stores a
	 * value in the wrong field.
	 */
	public ShopCartResultPrice(String accountMoney, String accountPayFlag,
			String cardAmount, String cardFlag, String deliveryMoney,
			String discountProductPrice, String groupBuyProductPrice,
			String itemCount, String needPayMoney,
			String normalProductsTotalPrice, String totalPrice,
			String cardID, String code,String maxAccountMoney,
			String siteProductMoney,String wholeSitePromotionFlag,
			String wholeSitePromotionID,
			String promotionDiscountFlag,
			String promotionDiscountMoney,
			String promotionGiftCardFlag,
			String promotionGiftCardMoney,
			String wholeSitePromotionName,
			String userPointAmount) {
		super();
		this.accountMoney = accountMoney;
		this.accountPayFlag = accountPayFlag;
		this.cardAmount = cardAmount;
		this.cardFlag = cardFlag;
		this.deliveryMoney = deliveryMoney;
		this.discountProductPrice = discountProductPrice;
		this.groupBuyProductPrice = groupBuyProductPrice;
		this.itemCount = itemCount;
		this.needPayMoney = needPayMoney;
		this.normalProductsTotalPrice = normalProductsTotalPrice;
		this.totalPrice = totalPrice;
		this.cardID = cardID;
		this.code = code;
		this.maxAccountMoney=maxAccountMoney;
		this.siteProductMoney=siteProductMoney;
		this.wholeSitePromotionFlag=wholeSitePromotionFlag;//可用勾选
		
		this.wholeSitePromotionID=wholeSitePromotionID;
		this.promotionDiscountFlag=promotionDiscountFlag;
		this.promotionDiscountMoney=promotionDiscountMoney;
		this.promotionGiftCardFlag=promotionGiftCardFlag;
		this.promotionGiftCardMoney=promotionGiftCardMoney;
		this.wholeSitePromotionName=wholeSitePromotionName;//促销名称
		this.userPointAmount=userPointAmount;
		
	}
	public String getAccountMoney() {
		return accountMoney;
	}
	public void setAccountMoney(String accountMoney) {
		this.accountMoney = accountMoney;
	}
	public String getAccountPayFlag() {
		return accountPayFlag;
	}
	public void setAccountPayFlag(String accountPayFlag) {
		this.accountPayFlag = accountPayFlag;
	}
	public String getCardAmount() {
		return cardAmount;
	}
	public void setCardAmount(String cardAmount) {
		this.cardAmount = cardAmount;
	}
	public String getCardFlag() {
		return cardFlag;
	}
	public void setCardFlag(String cardFlag) {
		this.cardFlag = cardFlag;
	}
	public String getDeliveryMoney() {
		return deliveryMoney;
	}
	public void setDeliveryMoney(String deliveryMoney) {
		this.deliveryMoney = deliveryMoney;
	}
	public String getDiscountProductPrice() {
		return discountProductPrice;
	}
	public void setDiscountProductPrice(String discountProductPrice) {
		this.discountProductPrice = discountProductPrice;
	}
	public String getGroupBuyProductPrice() {
		return groupBuyProductPrice;
	}
	public void setGroupBuyProductPrice(String groupBuyProductPrice) {
		this.groupBuyProductPrice = groupBuyProductPrice;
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
	public String getNormalProductsTotalPrice() {
		return normalProductsTotalPrice;
	}
	public void setNormalProductsTotalPrice(String normalProductsTotalPrice) {
		this.normalProductsTotalPrice = normalProductsTotalPrice;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	/**
	 * This flag is filled by the constructor's sixteenth argument, right after siteProductMoney,
	 * even though the field is declared between totalPrice and cardID.
	 */
	public String getWholeSitePromotionFlag() {
		return wholeSitePromotionFlag;
	}
	public void setWholeSitePromotionFlag(String wholeSitePromotionFlag) {
		this.wholeSitePromotionFlag = wholeSitePromotionFlag;
	}
	public String getCardID() {
		return cardID;
	}
	public void setCardID(String cardID) {
		this.cardID = cardID;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	/**
	 * Nothing here relates maxAccountMoney to accountMoney; each setter changes only its own
	 * field, so no limit between them is enforced.
	 */
	public String getMaxAccountMoney() {
		return maxAccountMoney;
	}
	public void setMaxAccountMoney(String maxAccountMoney) {
		this.maxAccountMoney = maxAccountMoney;
	}

	public String getSiteProductMoney() {
		return siteProductMoney;
	}
	public void setSiteProductMoney(String siteProductMoney) {
		this.siteProductMoney = siteProductMoney;
	}

	public String getUserPointAmount() {
		return userPointAmount;
	}

	public void setUserPointAmount(String userPointAmount) {
		this.userPointAmount = userPointAmount;
	}
}
