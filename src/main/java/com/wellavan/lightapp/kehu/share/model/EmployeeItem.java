package com.wellavan.lightapp.kehu.share.model;

import java.io.Serializable;

/**
 * An employee row of the personnel screens.
 */
public class EmployeeItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String position;
	public String phone;
	public String tel;
	public String picUrl;
	public String deptId;
	public String imStatus;
}
