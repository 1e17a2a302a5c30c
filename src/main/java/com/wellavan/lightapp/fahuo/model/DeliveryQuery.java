package com.wellavan.lightapp.fahuo.model;

import java.io.Serializable;

/**
 * 发货单 / 待发货订单列表的查询条件；空字符串表示不按该项筛选。
 */
public class DeliveryQuery implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 客户 id */
	public String customerId;
	/** 发货单红冲状态：0 正常，1 被红冲，2 红冲 */
	public String status;
	/** 发货单列表：订单编号、发货单编号、发货人 */
	public String orderCode;
	public String sentCode;
	public String senderId;
	/** 待发货列表：订单编号、业务员 */
	public String code;
	public String salesmanId;
	/** yyyy-MM-dd */
	public String startDate;
	public String endDate;
}
