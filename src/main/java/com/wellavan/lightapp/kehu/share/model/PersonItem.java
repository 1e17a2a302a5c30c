package com.wellavan.lightapp.kehu.share.model;

import java.io.Serializable;

/**
 * A person picked in a person field.
 */
public class PersonItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String departmentId;
	public String detail;
}
