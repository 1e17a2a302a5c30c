package com.wellavan.lightapp.dms.kucunpandian.model;

import java.io.Serializable;

/**
 * 盘点记录查询条件.
 */
public class DMSPDSearchParams implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 车牌号 */
	public String carNo = "";
	/** 提交人 */
	public String submitterId = "";
	/** 提交日期起止（yyyy-MM-dd） */
	public String startDate = "";
	public String endDate = "";
	/** 状态 */
	public String statusId = "";
	/** 页码 */
	public String pageIndex = "1";
	/** 盘点类型 */
	public String pdType = "";

	/**
	 * 清空筛选条件（页码不变）
	 */
	public void clear() {
		carNo = "";
		submitterId = "";
		startDate = "";
		endDate = "";
		statusId = "";
		pdType = "";
	}
}
