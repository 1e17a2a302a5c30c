package com.wellavan.lightapp.visit.model;

import java.io.Serializable;

/**
 * 拜访计划中的一项（计划审批、计划管理按人员分组时的计划）。
 */
public class PlanItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id = "";
	public String customerId = "";
	public String customerName = "";
	public String customerCode = "";
	public String address = "";
	public String contactName = "";
	public String planContent = "";
	public String visitStatus = "";
	public String visitType = "";
	public String visitTime = "";
	public String location = "";
	public String distance = "";
	public String approveStatus = "";
	public String remindTime = "";
	public String active = "";
	public String isFinished = "";
	public String cmId = "";
	public String cmName = "";
	public String cellInfo = "";
	public String dateKey = "";
	public String startTime = "";
	public String endTime = "";
	public String planType = "";
	public String radius = "";
	public String remark = "";
	public String status = "";
}
