package com.wellavan.lightapp.dms.caigoudingdan.model;

import java.io.Serializable;

/**
 * A delivery (receiving) address of a customer: receiver, phones, region and street; isMain "1"
 * marks the customer's default address.
 */
public class DeliveryItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String province;
	public String city;
	public String area;
	public String address;
	public String phone;
	public String mobile;
	public String addressId;
	public String contactId;
	public String addressName;
	public String receiveName;
	public String receivePhone;
	public String receiveTel;
	public String receiveAddr;
	public String isMain;
	public String name;
	public String id;
	public String region;
	public String consignee;
	public String cmId;
	public String mssArea;
	public String mssCity;
	public String mssProvince;
	public String receiveNamePy;
	public String street;
	public String contactName;
	public String district;

	public String getAddress() {
		return address;
	}

	public String getRegion() {
		return region;
	}

	public String getArea() {
		return area;
	}

	public String getStreet() {
		return street;
	}
}
