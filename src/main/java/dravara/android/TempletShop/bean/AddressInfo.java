/*
 * Holds a delivery address with its receiver (shouHuoRen) and mobile number, all as strings. Being
 * Serializable, it can be put into a Bundle or an Intent extra.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressInfo implements Serializable {

	private String address;
	private String shouHuoRen;
	private String mobile;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getShouHuoRen() {
		return shouHuoRen;
	}

	public void setShouHuoRen(String shouHuoRen) {
		this.shouHuoRen = shouHuoRen;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
