package com.wellavan.lightapp.visit.model;

import com.wellavan.lightapp.kehu.model.CustomerInfo;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A visit route (line) and its customers, as the route pickers, the visit plans and the customer
 * filter (route of a customer list) use it.
 */
public class RouteItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String routeId;
	public String name;
	public String routeName;
	/** 上级（所属）id，客户筛选按路线分组时使用 */
	public String parentId;
	public String lineId;
	public String lineName;
	public String visitor;
	public String visitorId;
	public String visitorName;
	public String empName;
	public String remark;
	public String remarks;
	public String applyId;
	public String applyReason;
	/** 线路客户 id，逗号分隔 */
	public String customerIds;
	public boolean remarksEnabled;
	public boolean needApprove;
	public boolean editable;
	public boolean sortable;
	public boolean clearable;
	public boolean canEdit = true;
	public boolean canArrange;

	public ArrayList<CustomerInfo> customers = new ArrayList<CustomerInfo>();
	public ArrayList<CustomerInfo> cusList = new ArrayList<CustomerInfo>();
}
