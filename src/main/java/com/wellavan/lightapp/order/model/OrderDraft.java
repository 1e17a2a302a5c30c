package com.wellavan.lightapp.order.model;

import java.io.Serializable;

/**
 * 订单草稿
 */
public class OrderDraft implements Serializable {
	/**
	 * 订单ID
	 */
	public String orderId;
	/**
	 * 订单号
	 */
	public String orderNo;
	/**
	 * 订单状态
	 */
	public String status;
	/**
	 * 备注信息
	 */
	public String remark;
	/**
	 * 创建时间
	 */
	public String createTime;

}
