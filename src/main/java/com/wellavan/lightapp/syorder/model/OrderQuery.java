package com.wellavan.lightapp.syorder.model;

import java.io.Serializable;

/**
 * 订单查询条件 of the orders with approval: the list filter and the key of one order.
 * <p>
 * The list pages by the create time of the first or last order shown (createTimeStr) and a
 * direction: "after" for newer orders, "before" for older ones.
 */
@SuppressWarnings("serial")
public class OrderQuery implements Serializable {
	public String id;
	public String orderId;
	public String orderNo;
	public String orderStatus;
	public String cmId;
	public String submitEmpId;
	public String remark;
	/** 订单日期, yyyy-MM-dd */
	public String startDate;
	public String endDate;
	public String orderDateBegin;
	public String orderDateEnd;
	public String createTimeStr = "";
	public String createTime = "";
	public String direction = "after";
	public String dataType = "after";
}
