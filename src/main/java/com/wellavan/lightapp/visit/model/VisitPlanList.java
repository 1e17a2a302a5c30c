package com.wellavan.lightapp.visit.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 某日的拜访计划：status 为 "1" 时 plans 是下属的计划数（按人员），为 "0" 时 visits 是本人的拜访。
 */
public class VisitPlanList implements Serializable {

	private static final long serialVersionUID = 1L;

	public String code = "";
	public String message = "";
	public String date = "";
	public String status = "";
	public String currentPage = "";
	public String totalPage = "";
	public List<PlanInfo> plans = new ArrayList<PlanInfo>();
	public List<VisitInfo> visits = new ArrayList<VisitInfo>();
}
