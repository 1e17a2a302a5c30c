package com.wellavan.lightapp.dms.weixinorder.model;

import java.io.Serializable;

/**
 * 微信订单列表的查询条件; empty strings mean no filter. Dates are yyyy-MM-dd.
 */
public class OrderListQuery implements Serializable {
	public String customerName = "";
	public String orderCode = "";
	public String startDate = "";
	public String endDate = "";
	// 订单状态, comma separated
	public String orderStatus = "";
	public String submitterId = "";
	public String remark = "";
	public String menuId = "";
	// 当前页与每页条数
	public String page = "1";
	public String recPerPage = "20";
}
