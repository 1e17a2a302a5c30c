package com.wellavan.lightapp.promotion.model;

import java.io.Serializable;

/**
 * 一个促销活动：活动信息、上报用的表单、本次拜访的上报情况。本地以 cuxiao_data 文件缓存。
 */
public class PromotionItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String activityId = "";
	public String activityName = "";
	/** 负责人 */
	public String leaderName = "";
	/** 活动照片，逗号分隔 */
	public String pics = "";
	/** 上报用的自定义表单 id */
	public String formDefineId = "";
	public String startDate = "";
	public String endDate = "";
	public String description = "";
	/** 已上报次数 */
	public String recordNum = "";
	public String totalCount = "";
	/** 上报结果："0" 未达标 */
	public String recordStatus = "";
	/** 未达标说明 */
	public String commentText = "";
	public String lastRecordTime = "";
	/** "1"：本次拜访刚刚上报 */
	public String executed = "";
	/** 本次拜访已提交上报表单 */
	public String submitted = "";
	public String finished = "";
	/** "1"：本次拜访必须执行 */
	public String visitExecuteFlag = "";

	/** 列表中是否展开 */
	public boolean expanded;
}
