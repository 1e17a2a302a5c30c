package com.wellavan.lightapp.sales.model;

import java.io.Serializable;

/**
 * 
 * 描述: 销量上报列表与详情的查询条件，对应接口的 condition.* 参数；空值不发送
 */
public class SalesQueryParams implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 上报单ID（详情） */
	public String id;
	/** 单号 */
	public String sodNo;
	/** 销售日期起止 yyyy-MM-dd */
	public String submitDateBegin;
	public String submitDateEnd;
	/** 状态 */
	public String orderStatus;
	/** "1" 刷新，"0" 加载更多 */
	public String actionStatus;
	/** 翻页游标：已加载的最后一条的提交时间 */
	public String currTime;
	/** 客户、提交人 */
	public String cmId;
	public String empId;
	/** 备注 */
	public String remarks;
	/** 详情页附带的菜单、关键字与页码 */
	public String menuId;
	public String keyword;
	public String page;
}
