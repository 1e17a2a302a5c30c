package com.wellavan.lightapp.order.model;

import java.io.Serializable;

/**
 * 订单查询条件: the filter of the order lists (orders, product order history, orders a return can
 * refer to) and the key of one order's detail.
 * <p>
 * Paging goes by key: pageKey is the create time of the first or last order shown and direction
 * says whether newer ("after") or older ("before") orders are wanted.
 */
@SuppressWarnings("serial")
public class OrderQuery implements Serializable {
	/** One order: by id or by number, from a menu. */
	public String id;
	public String orderId;
	public String orderNo;
	public String menuId;

	/** 筛选条件 */
	public String code;
	public String outCode;
	public String outOrderNo;
	public String status;
	public String orderStatus;
	public String saleOrderType;
	public String orderType;
	public String customerId;
	public String cmId;
	public String supplierId;
	public String dealer;
	public String salesmanId;
	public String submitEmpId;
	public String productId;
	public String prodId;
	public String remark;
	/** 订单日期, yyyy-MM-dd */
	public String startDate;
	public String endDate;
	public String orderDateBegin;
	public String orderDateEnd;

	/** 分页 */
	public String pageKey = "";
	public String createTime = "";
	public String direction = "after";
	public String dataType = "after";
	public String lastOrderId;
}
