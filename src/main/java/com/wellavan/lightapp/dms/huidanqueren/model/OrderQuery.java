package com.wellavan.lightapp.dms.huidanqueren.model;

import java.io.Serializable;

/**
 * 回单确认列表的查询条件; empty strings mean no filter. Dates are yyyy-MM-dd.
 */
public class OrderQuery implements Serializable {
	public String orderNo = "";
	public String customerId = "";
	public String submitterId = "";
	public String remark = "";
	public String startDate = "";
	public String endDate = "";
	// 当前页与每页条数
	public String page = "1";
	public String recPerPage = "20";
}
