package com.wellavan.lightapp.kehu.share.model;

import java.io.Serializable;

/**
 * A department picked in a department field.
 */
public class DepartmentItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public String id;
	public String code;
	public String departmentId;
	public String detail;
}
