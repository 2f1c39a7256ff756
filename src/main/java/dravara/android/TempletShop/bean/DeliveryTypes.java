/*
 * Serializable holder for a delivery option's code, ID and display name, each stored as a string
 * and returned unchanged. SubmitDeliveryAdapter reads only the name.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;

/**
 * 配送方式
 * 
 */
public class DeliveryTypes implements Serializable{
private String code;
private String deliveryTypeID;
/**
 * The name is the only field shown in delivery rows. It can be null, and it is not checked here.
 */
private String name;
public void setCode(String code){
	this.code=code;
}
public void setDeliveryTypeID(String deliveryTypeID){
	this.deliveryTypeID=deliveryTypeID;
}
public void setName(String name){
	this.name=name;
}
public String getCode(){
	return code;
}
public String getDeliveryTypeID(){
	return deliveryTypeID;
}
public String getName(){
	return name;
}
}
