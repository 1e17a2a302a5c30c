package com.wellavan.lightapp.dms.chepuxiaoshou.model;

import java.io.Serializable;

/**
 * 车铺销售单列表的查询条件; empty strings mean no filter. Dates are yyyy-MM-dd.
 */
public class OrderQuery implements Serializable {
	// 客户(按名称查询)
	public String customerId = "";
	public String code = "";
	public String startDate = "";
	public String endDate = "";
	public String status = "";
	public String submitterId = "";
	public String remark = "";
	public String menuId = "";
	// 当前页与每页条数
	public String page = "1";
	public String recPerPage = "20";
}
