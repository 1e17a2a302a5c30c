package com.wellavan.lightapp.dms.order.model;

import java.io.Serializable;

/**
 * 经销商订单列表查询条件.
 */
public class OrderQueryParams implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 菜单ID */
	public String menuId;
	/** 客户ID */
	public String cmId;
	/** 查询类型 */
	public String queryType;
	/** 订单状态 */
	public String orderStatus;
	/** 订单来源 */
	public String orderFrom;
	/** 订单编号 */
	public String orderCode;
	public String remark;
	/** 提交日期起止（yyyy-MM-dd） */
	public String startDate;
	public String endDate;
	/** 业务员 */
	public String salesmanId;
	/** 页码，从 1 开始 */
	public String page = "1";
	/** 每页条数 */
	public String recPerPage = "20";
}
