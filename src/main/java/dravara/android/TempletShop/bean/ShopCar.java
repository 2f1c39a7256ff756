/*
 * Shopping-cart line that mixes string fields with int fields, with plain accessors and no checks.
 * Until set, the ints start at 0 and the strings at null.
 */
package dravara.android.TempletShop.bean;

/**
 * 购物车商品，对应本地表 shopcar
 */
public class ShopCar {

	private String number;
	private String price;
	private String realPrice;
	private String discount;
	/**
	 * doorsill is an int, while price, realPrice and discount are strings, and nothing here
	 * computes one from the others.
	 */
	private int doorsill;
	private String productID;
	private String propName;
	private String props;
	private String skuID;
	/**
	 * onlyID is an identifier separate from productID and skuID, and nothing here derives it from
	 * them.
	 */
	private String onlyID;
	private String imgUrl;
	private String name;
	/**
	 * These are stored as given. No setter checks limitmin against limitmax or against number, and
	 * number is a string that must be parsed before any comparison.
	 */
	private int limitmin;
	private int limitmax;
	/**
	 * stockSkuNumber is an int, unlike the string number, so comparing the two needs
	 * Integer.parseInt on number first: "3" against 2.
	 */
	private int stockSkuNumber;
	/**
	 * usePoint and pointFlag are plain ints with no range enforced here.
	 */
	private int usePoint;
	private int pointFlag;
	/**
	 * type is a free-form string that nothing here checks.
	 */
	private String type;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRealPrice() {
		return realPrice;
	}

	public void setRealPrice(String realPrice) {
		this.realPrice = realPrice;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public int getDoorsill() {
		return doorsill;
	}

	public void setDoorsill(int doorsill) {
		this.doorsill = doorsill;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getPropName() {
		return propName;
	}

	public void setPropName(String propName) {
		this.propName = propName;
	}

	public String getProps() {
		return props;
	}

	public void setProps(String props) {
		this.props = props;
	}

	public String getSkuID() {
		return skuID;
	}

	public void setSkuID(String skuID) {
		this.skuID = skuID;
	}

	public String getOnlyID() {
		return onlyID;
	}

	public void setOnlyID(String onlyID) {
		this.onlyID = onlyID;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLimitmin() {
		return limitmin;
	}

	public void setLimitmin(int limitmin) {
		this.limitmin = limitmin;
	}

	public int getLimitmax() {
		return limitmax;
	}

	public void setLimitmax(int limitmax) {
		this.limitmax = limitmax;
	}

	public int getStockSkuNumber() {
		return stockSkuNumber;
	}

	public void setStockSkuNumber(int stockSkuNumber) {
		this.stockSkuNumber = stockSkuNumber;
	}

	public int getUsePoint() {
		return usePoint;
	}

	public void setUsePoint(int usePoint) {
		this.usePoint = usePoint;
	}

	public int getPointFlag() {
		return pointFlag;
	}

	public void setPointFlag(int pointFlag) {
		this.pointFlag = pointFlag;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
