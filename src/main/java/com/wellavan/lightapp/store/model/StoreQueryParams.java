package com.wellavan.lightapp.store.model;

import java.io.Serializable;

/**
 * 
 * 描述: 门店上报列表/详情页面的查询参数
 */
public class StoreQueryParams implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 客户ID，空表示不限 */
	public String customerId;
	/** 提交日期起止 yyyy-MM-dd */
	public String startDate;
	public String endDate;
	/** 上报单号 */
	public String storeNo;
	/** 上报单ID（详情） */
	public String storeId;
	/** "1" 刷新，"0" 加载更多 */
	public String refreshFlag;
	/** 已加载的最后一条的提交时间 */
	public String lastTime;

	/** 转成接口的查询条件 */
	public StoreQueryCondition toCondition() {
		StoreQueryCondition cond = new StoreQueryCondition();
		cond.id = storeId;
		cond.orderNo = storeNo;
		cond.cmId = customerId;
		cond.submitDateBegin = startDate;
		cond.submitDateEnd = endDate;
		cond.actionStatus = refreshFlag;
		cond.currTime = lastTime;
		return cond;
	}
}
