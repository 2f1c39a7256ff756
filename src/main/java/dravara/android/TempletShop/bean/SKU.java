/*
 * Serializable stock-keeping unit for one product specification, holding ID, props, display name,
 * price and stock as strings with plain accessors.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 商品规格库存
 */
public class SKU implements Serializable {

	private String skuID;
	/**
	 * props and propName are separate strings, and no link between them is enforced here.
	 */
	private String props;
	private String propName;
	private String price;
	/**
	 * stock is text, so a sold-out or quantity check must parse it; compared as strings, "10"
	 * sorts before "9".
	 */
	private String stock;

	public String getSkuID() {
		return skuID;
	}

	public void setSkuID(String skuID) {
		this.skuID = skuID;
	}

	public String getProps() {
		return props;
	}

	public void setProps(String props) {
		this.props = props;
	}

	public String getPropName() {
		return propName;
	}

	public void setPropName(String propName) {
		this.propName = propName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}
}
