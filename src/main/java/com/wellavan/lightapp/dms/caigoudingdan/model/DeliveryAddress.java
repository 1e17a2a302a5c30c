package com.wellavan.lightapp.dms.caigoudingdan.model;

import java.io.Serializable;

/**
 * 收货地址：收货人、电话、省市区和详细地址；isDefault 为 "1" 表示默认地址.
 */
public class DeliveryAddress implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	/** 收货人 */
	public String name;
	/** 电话 */
	public String phone;
	public String province;
	public String city;
	public String district;
	/** 详细地址 */
	public String detail;
	/** 是否默认地址，"1" 为默认 */
	public String isDefault;
}
