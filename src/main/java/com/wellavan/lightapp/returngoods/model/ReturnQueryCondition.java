package com.wellavan.lightapp.returngoods.model;

import java.io.Serializable;

/**
 * 
 * 描述: 退货单列表查询条件，对应接口的 condition.* 参数；空值不发送
 */
public class ReturnQueryCondition implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 退货单号 */
	public String returnNo;
	/** 退货日期起止 yyyy-MM-dd */
	public String returnDateBegin;
	public String returnDateEnd;
	/** 状态、退货类型 */
	public String returnStatus;
	public String returnOrderType;
	/** 客户、经销商、提交人 */
	public String cmId;
	public String dealer;
	public String submitEmpId;
	/** 备注 */
	public String remarks;
	/** "1" 刷新，"0" 加载更多 */
	public String actionStatus;
	/** 翻页游标：已加载的最后一条的提交时间 */
	public String currTime;
	/** 页码与每页条数 */
	public String pageNo;
	public int pageSize;
}
