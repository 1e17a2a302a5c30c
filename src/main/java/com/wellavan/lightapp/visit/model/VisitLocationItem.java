package com.wellavan.lightapp.visit.model;

import java.io.Serializable;

/**
 * 拜访位置页的一项：客户位置、签到点、签退点或失访点。
 */
public class VisitLocationItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 位置类别（客户、签到、签退、失访） */
	public String type = "";
	public String locationType = "";
	public String title = "";
	public String customerName = "";
	/** 坐标 "纬度,经度" */
	public String location = "";
	public String address = "";
	/** 与客户位置的偏差距离（米） */
	public String offset = "";
	public String time = "";
	public String remark = "";
	public String photoPaths = "";
	public String recordId = "";
	public boolean selected;
}
