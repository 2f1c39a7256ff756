/*
 * Holds a supplier's contact and profile details as eight text fields, each written by its setter
 * and read by its getter. There is no explicit constructor, so the default one leaves every field
 * null until its setter runs.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

public class Supplier implements Serializable{

	private String address;
	private String info;
	private String linkMan;
	private String linkPhone;
	private String mobileLogo;
	private String name;
	private String postalCode;
	private String supplierID;

	/**
	 * Setters store the value exactly as given, with no trimming and no format check on the phone
	 * number or postal code.
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}

	public void setMobileLogo(String mobileLogo) {
		this.mobileLogo = mobileLogo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public void setSupplierID(String supplierID) {
		this.supplierID = supplierID;
	}

	public String getAddress() {
		return address;
	}

	public String getInfo() {
		return info;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public String getLinkPhone() {
		return linkPhone;
	}

	public String getMobileLogo() {
		return mobileLogo;
	}

	public String getName() {
		return name;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public String getSupplierID() {
		return supplierID;
	}
}
