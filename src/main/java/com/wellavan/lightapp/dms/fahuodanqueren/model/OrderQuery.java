package com.wellavan.lightapp.dms.fahuodanqueren.model;

import java.io.Serializable;

/**
 * 发货确认列表的查询条件; empty strings mean no filter. Dates are yyyy-MM-dd.
 */
public class OrderQuery implements Serializable {
	public String customerId = "";
	public String orderCode = "";
	public String remark = "";
	// 订单状态, comma separated
	public String status = "";
	public String startDate = "";
	public String endDate = "";
	public String submitterId = "";
	// 当前页与每页条数
	public String page = "1";
	public String recPerPage = "20";
}
