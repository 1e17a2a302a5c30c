package com.wellavan.lightapp.visit.model;

import java.io.Serializable;

/**
 * 临时拜访/计划拜访提交的内容：客户、定位、基站、设备信息、拜访说明和照片。
 */
public class VisitSaveParams implements Serializable {

	private static final long serialVersionUID = 1L;

	public String planId = "";
	public String visitKind = "";
	public String status = "";
	public String customerId = "";
	public String customerCode = "";
	public String customerLocation = "";
	public String cusLocationA = "";
	public String userId = "";
	public String hasLocation = "";
	public String lcType = "";
	public String location = "";
	public String address = "";
	public String offset = "";
	public String markLocation = "";
	public String summary = "";
	public String photos = "";
	public String cellId = "";
	public String countryCode = "";
	public String networkCode = "";
	public String areaCode = "";
	public String radioType = "";
	public String osVersion = "";
	public String deviceModel = "";
	public String province = "";
	public String city = "";
	public String district = "";
	public String street = "";
	public String cityCode = "";
}
