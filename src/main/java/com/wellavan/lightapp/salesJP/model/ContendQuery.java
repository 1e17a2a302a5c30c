package com.wellavan.lightapp.salesJP.model;

import java.io.Serializable;

/**
 * 
 * 描述: 竞品销量上报列表与详情的查询条件，对应接口的 query.* 参数；空值不发送
 */
public class ContendQuery implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 上报单ID（详情） */
	public String id;
	/** 编号 */
	public String serialNumber;
	/** 销售日期起止 yyyy-MM-dd */
	public String fromSaleTime;
	public String toSaleTime;
	/** 页码，从1开始 */
	public int curPage = 1;
	/** 客户、提交人 */
	public String customerId;
	public String empId;
	/** 备注 */
	public String remarks;
}
