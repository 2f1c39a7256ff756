/*
 * Describes a set of product lines together with shared price figures, tagged by siteFlag and
 * supplierName, as text fields plus a list of ProdListBean entries. The outer object carries
 * totals such as deliveryMoney and totalPrice, while each ProdListBean carries one product's IDs,
 * number, prices and point fields. Both classes only store and return values; no total is computed
 * from the list, so the figures and the lines can disagree without any error.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing this object also writes prodList, so the list implementation and every element in it
 * must be serializable. ProdListBean is Serializable, and as a static nested class it holds no
 * reference to an outer instance.
 */
public class StocksFromDifferentSite implements Serializable{

	/**
	 * All totals are Strings and stay null until set, so parse them before doing arithmetic.
	 */
	private String deliveryMoney;
	private String normalProductsTotalPrice;
	private String productMoney;
	private String siteFlag;
	private String supplierName;
	private String totalPrice;

	/**
	 * 用户可获取积分
	 */
	private String userPointAmount;

	/**
	 * Null until setProdList runs; callers must handle both null and an empty list as separate
	 * states.
	 */
	private List<ProdListBean> prodList;

	public String getUserPointAmount() {
		return userPointAmount;
	}

	public void setUserPointAmount(String userPointAmount) {
		this.userPointAmount = userPointAmount;
	}

	public String getDeliveryMoney() {
		return deliveryMoney;
	}

	public void setDeliveryMoney(String deliveryMoney) {
		this.deliveryMoney = deliveryMoney;
	}

	public String getNormalProductsTotalPrice() {
		return normalProductsTotalPrice;
	}

	public void setNormalProductsTotalPrice(String normalProductsTotalPrice) {
		this.normalProductsTotalPrice = normalProductsTotalPrice;
	}

	public String getProductMoney() {
		return productMoney;
	}

	public void setProductMoney(String productMoney) {
		this.productMoney = productMoney;
	}

	public String getSiteFlag() {
		return siteFlag;
	}

	public void setSiteFlag(String siteFlag) {
		this.siteFlag = siteFlag;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes a caller makes to it are seen by this
	 * object.
	 */
	public List<ProdListBean> getProdList() {
		return prodList;
	}

	/**
	 * Keeps a reference to the caller's list, so later changes the caller makes to that list show
	 * up here as well.
	 */
	public void setProdList(List<ProdListBean> prodList) {
		this.prodList = prodList;
	}

	/**
	 * A single product line.
	 */
	public static class ProdListBean implements Serializable {
		/**
		 * A String; changeScoreFlag decides whether points may be used.
		 */
		private String changeScore;//用于兑换积分的积分值
		private String changeScoreFlag;//是否可用积分标识
		private String imageUrl;
		private String name;
		/**
		 * number, price and settlementPrice are separate text fields; nothing here multiplies them
		 * or checks them against each other.
		 */
		private String number;
		private String price;
		private String productID;
		private String propName;
		private String props;
		private String settlementPrice;
		/**
		 * skuID, productID and supplierID are stored independently, and no code here links a line
		 * to a Supplier object through supplierID.
		 */
		private String skuID;
		private String supplierID;

		public String getChangeScore() {
			return changeScore;
		}

		public void setChangeScore(String changeScore) {
			this.changeScore = changeScore;
		}

		public String getChangeScoreFlag() {
			return changeScoreFlag;
		}

		public void setChangeScoreFlag(String changeScoreFlag) {
			this.changeScoreFlag = changeScoreFlag;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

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

		public String getSettlementPrice() {
			return settlementPrice;
		}

		public void setSettlementPrice(String settlementPrice) {
			this.settlementPrice = settlementPrice;
		}

		public String getSkuID() {
			return skuID;
		}

		public void setSkuID(String skuID) {
			this.skuID = skuID;
		}

		public String getSupplierID() {
			return supplierID;
		}

		public void setSupplierID(String supplierID) {
			this.supplierID = supplierID;
		}
	}
}
