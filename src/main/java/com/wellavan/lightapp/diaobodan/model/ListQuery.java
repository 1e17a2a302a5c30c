package com.wellavan.lightapp.diaobodan.model;

import java.io.Serializable;

/**
 * 调拨单列表查询条件，由 ListRequest 转成 conditions.* 参数；空字段不发送。
 */
public class ListQuery implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 页码，从 1 开始 */
	public String pageNo;
	public String page;
	public String pageSize;
	/** 单据类型：0 调拨单，1 提货申请 */
	public String queryType;
	/** 状态：0 待审核，1 已审核，2 已作废，空为全部 */
	public String status;
	public String checkState;
	/** yyyy-MM-dd */
	public String startDate;
	public String endDate;
	/** 负责人 */
	public String managerId;
	public String submitterId;
	public String storeHouseId;

	/**
	 * 清空全部条件（分页字段在每次请求前重新填写）。
	 */
	public void reset() {
		pageNo = null;
		page = null;
		pageSize = null;
		queryType = null;
		status = null;
		checkState = null;
		startDate = null;
		endDate = null;
		managerId = null;
		submitterId = null;
		storeHouseId = null;
	}
}
