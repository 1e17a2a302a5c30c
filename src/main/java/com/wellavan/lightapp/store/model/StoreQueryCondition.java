package com.wellavan.lightapp.store.model;

import java.io.Serializable;

/**
 * 
 * 描述: 门店上报查询条件，对应接口的 condition.* 参数；空值不发送
 */
public class StoreQueryCondition implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String orderNo;
	public String submitDateBegin;
	public String submitDateEnd;
	/** "1" 刷新，"0" 加载更多 */
	public String actionStatus;
	/** 翻页游标：已加载的最后一条的提交时间 */
	public String currTime;
	public String cmId;
	public String empId;
}
