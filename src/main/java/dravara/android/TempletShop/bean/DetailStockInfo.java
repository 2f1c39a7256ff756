/*
 * Carries the full detail of one product: names, prices, fee, stock and sales counts, discount and
 * group-buy settings, buy limits, end times, supplier, point usage, favourite flag and lists of
 * images, SKUs, related products and promotions. Each scalar is kept as a String exactly as set,
 * and each getter returns the stored field itself. No value is parsed, checked or copied here, so
 * callers must convert numbers and handle nulls themselves.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field, including the lists, so the list elements
 * must be serializable too or writing fails with NotSerializableException.
 */
public class DetailStockInfo implements Serializable{
	private String discountName;
	private String detailInfoURL;
	/**
	 * The fee is kept unparsed like every other amount here. A null or non-numeric fee is stored
	 * as given.
	 */
	private String fee;
	private String imageIcon;
	private String info;
	private String name;
	/**
	 * The two prices are separate strings. Nothing here checks or computes how price relates to
	 * normalPrice.
	 */
	private String normalPrice;
	private String price;
	private String productID;
	/**
	 * The total and weekly sales counts are independent strings, and no total is derived from the
	 * weekly figure.
	 */
	private String sellNumber;
	private String siteProductTypeID;
	private String siteProductTypeName;
	private String stock;
	private String weekSellNumber;
	private String discountFlag;
    private String discountLogID;// 促销方案ID
    private String discountRate;// 折扣率
    private String discountTag;// 活动标识
    private String groupBuyTypeID;//群组类型
    private String groupBuyPrice;//群组价格
    /**
     * endTime and endTimeMills are set separately. Setting one never updates the other, so code
     * that sets both must keep them consistent.
     */
    private String endTime;
    private String endTimeMills;
    
    /**
     * The buy limits are unparsed strings, and nothing here checks that the minimum does not
     * exceed the maximum.
     */
    private String maxBuyNumber;
    private String minBuyNumber;
    public String getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(String isFavorite) {
		this.isFavorite = isFavorite;
	}

	/**
	 * The field is declared after its accessors. Java allows this, because declaration order
	 * inside a class does not affect methods.
	 */
	private String isFavorite;
    
    /**
     * The supplier ID and supplierName are stored independently, with no lookup tying one to the
     * other.
     */
    private String  supplierID;
    
    public List<RelativeProduct> getRelateProducts() {
		return relateProducts;
	}

	public void setRelateProducts(List<RelativeProduct> relateProducts) {
		this.relateProducts = relateProducts;
	}

	/**
	 * The list stays null until its setter runs. The setter keeps the caller's list reference, so
	 * later changes to that list show through this object.
	 */
	private List<RelativeProduct> relateProducts;

	private String siteProductFlag;
    
    private String  supplierName;
    /**
     * needBuyNumber is a separate string from the min and max limits and is not derived from them.
     */
    private String needBuyNumber;
    
    public List<PromotionInfoEntity> getPromotionInfo() {
		return promotionInfo;
	}

	public void setPromotionInfo(List<PromotionInfoEntity> promotionInfo) {
		this.promotionInfo = promotionInfo;
	}

	/**
	 * promotionInfo is null until set and is shared by reference with whoever passed it in.
	 */
	private List<PromotionInfoEntity>promotionInfo;

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getImageIcon() {
		return imageIcon;
	}

	public void setImageIcon(String imageIcon) {
		this.imageIcon = imageIcon;
	}

	public String getDetailInfoURL() {
		return detailInfoURL;
	}

	public void setDetailInfoURL(String detailInfoURL) {
		this.detailInfoURL = detailInfoURL;
	}

	/**
	 * The caller gets the live list, not a copy. Adding or removing through it changes this
	 * object's images.
	 */
	public List<AutoScrollViewImages> getImages() {
		return images;
	}

	public void setImages(List<AutoScrollViewImages> images) {
		this.images = images;
	}

	/**
	 * images stays null until setImages runs, so callers must handle null as well as an empty
	 * list.
	 */
	private List<AutoScrollViewImages> images;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNormalPrice() {
		return normalPrice;
	}

	public void setNormalPrice(String normalPrice) {
		this.normalPrice = normalPrice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getSellNumber() {
		return sellNumber;
	}

	public void setSellNumber(String sellNumber) {
		this.sellNumber = sellNumber;
	}

	public String getSiteProductTypeID() {
		return siteProductTypeID;
	}

	public void setSiteProductTypeID(String siteProductTypeID) {
		this.siteProductTypeID = siteProductTypeID;
	}

	public String getSiteProductTypeName() {
		return siteProductTypeName;
	}

	public void setSiteProductTypeName(String siteProductTypeName) {
		this.siteProductTypeName = siteProductTypeName;
	}

	public List<SKUInfos> getSkuInfo() {
		return skuInfo;
	}

	public void setSkuInfo(List<SKUInfos> skuInfo) {
		this.skuInfo = skuInfo;
	}

	public List<SKU> getSkus() {
		return skus;
	}

	public void setSkus(List<SKU> skus) {
		this.skus = skus;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	

	public String getWeekSellNumber() {
		return weekSellNumber;
	}

	public void setWeekSellNumber(String weekSellNumber) {
		this.weekSellNumber = weekSellNumber;
	}

	/**
	 * skuInfo and skus are two separate lists. This class keeps no link between their entries or
	 * sizes.
	 */
	private List<SKUInfos> skuInfo;
	private List<SKU> skus;

	

	
	/**
	 * Each discount-related value has its own setter. No method here keeps the flag, rate, tag and
	 * log ID in step.
	 */
	public void setDiscountFlag(String discountFlag){
		this.discountFlag=discountFlag;
	}
	
	public void setDiscountLogID(String discountLogID){
		this.discountLogID=discountLogID;
	}
	
	public void setDiscountRate(String discountRate){
		this.discountRate=discountRate;
	}
	
	public void setDiscountTag(String discountTag){
		this.discountTag=discountTag;
	}
	
	public void setGroupBuyTypeID(String groupBuyTypeID){
		this.groupBuyTypeID=groupBuyTypeID;
	}
	
	public void setGroupBuyPrice(String groupBuyPrice){
		this.groupBuyPrice=groupBuyPrice;
	}
	
	
	
	public void setMaxBuyNumber(String maxBuyNumber){
		this.maxBuyNumber=maxBuyNumber;
	}
	
	public void setMinBuyNumber(String minBuyNumber){
		this.minBuyNumber=minBuyNumber;
	}
	
	
	public void setEndTime(String endTime){
		this.endTime=endTime;
	}
	             
	
	public void setEndTimeMills(String endTimeMills){
		this.endTimeMills=endTimeMills;
	}
	               
	
	
	
	public String getDiscountFlag(){
		return discountFlag;
	}
	public String getDiscountLogID(){
		return discountLogID;
	}
	public String getDiscountRate(){
		return discountRate;
	}
	public String getDiscountTag(){
		return discountTag;
	}
	public String getGroupBuyTypeID(){
		return groupBuyTypeID;
	}
	public String getGroupBuyPrice(){
		return groupBuyPrice;
	}
	
	public String getMaxBuyNumber(){
		return maxBuyNumber;
	}
	public String getMinBuyNumber(){
		return minBuyNumber;
	}
	public String getEndTime(){
		return endTime;
	}
	public String getEndTimeMills(){
		return endTimeMills;
	}
	
	public String getSupplierID() {
		return supplierID;
	}

	public void setSupplierID(String supplierID) {
		this.supplierID = supplierID;
	}

	public String getSiteProductFlag() {
		return siteProductFlag;
	}

	public void setSiteProductFlag(String siteProductFlag) {
		this.siteProductFlag = siteProductFlag;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getNeedBuyNumber() {
		return needBuyNumber;
	}

	public void setNeedBuyNumber(String needBuyNumber) {
		this.needBuyNumber = needBuyNumber;
	}

	/**
	 * usePoint and pointFlag are declared late but serialize like the other fields. Both stay null
	 * until their setters run.
	 */
	private String usePoint;
	private String pointFlag;

	public String getUsePoint() {
		return usePoint;
	}

	public void setUsePoint(String usePoint) {
		this.usePoint = usePoint;
	}

	public String getPointFlag() {
		return pointFlag;
	}

	public void setPointFlag(String pointFlag) {
		this.pointFlag = pointFlag;
	}

	/**
	 * The discount name is stored apart from discountTag and discountFlag and is not derived from
	 * either.
	 */
	public String getDiscountName() {
		return discountName;
	}

	public void setDiscountName(String discountName) {
		this.discountName = discountName;
	}

}
