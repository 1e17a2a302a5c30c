package com.wellavan.lightapp.kaoqin.data.model;

import java.io.Serializable;

/**
 * One entry of an approval log: who acted, when, with which comment, and for a business trip the place and photos of the check.
 */
public class ApproveLog implements Serializable {
	public String address = "";
	public String approveTime = "";
	public String approver = "";
	public String comment = "";
	public String content = "";
	public String exeType = "";
	public String explain = "";
	public String face = "";
	public String fallbackTime = "";
	public String headUrl = "";
	public String location = "";
	public String locationA = "";
	public String locationC = "";
	public String photos = "";
	public String time = "";
	public String travelRecPictures = "";
	public String travelRecRemark = "";
	public String travelRecType = "";
	public String type = "";
}
