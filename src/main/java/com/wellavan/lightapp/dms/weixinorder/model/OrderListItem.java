package com.wellavan.lightapp.dms.weixinorder.model;

import java.io.Serializable;

/**
 * 微信订单列表的一行.
 */
public class OrderListItem implements Serializable {
	public String id;
	public String cmName;
	public String purchaseNo;
	public String empName;
	// 下单联系人
	public String linkmanId;
	public String linkmanName;
	public String createTime;
	public String createName;
	public String orderAmount;
	// 商品种数
	public int orderCount;
	public String orderStatus;
	public String date;
}
