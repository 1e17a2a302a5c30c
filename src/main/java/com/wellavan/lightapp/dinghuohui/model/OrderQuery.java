package com.wellavan.lightapp.dinghuohui.model;

import java.io.Serializable;

/**
 * 订货会订单列表的查询条件，由 OrderListRequest 转成 query.* 参数；空字符串表示不按该项筛选。
 */
public class OrderQuery implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 单号 */
	public String code;
	public String customerId;
	/** 审核状态 confirmStatus，空为全部 */
	public String status;
	/** yyyy-MM-dd */
	public String startDate;
	public String endDate;
	/** 业务员 */
	public String salesManId;
	/** 订货会主题 */
	public String subject;
	/** 页码，从 "1" 开始 */
	public String page;
	/** 每页条数，空时由服务器决定 */
	public String recPerPage;
}
