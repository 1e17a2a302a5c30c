package com.wellavan.lightapp.kehu.model;

import java.io.Serializable;

/**
 * The roster / map filter: employee, route, customer type and asset type, ids and names.
 */
public class FilterParams implements Serializable {

	private static final long serialVersionUID = 1L;

	public String empId;
	public String empName;
	public String routeId;
	public String routeName;
	public String cusTypeId;
	public String cusTypeName;
	public String assetTypeId;
	public String assetTypeName;
}
