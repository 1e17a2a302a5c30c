package com.wellavan.lightapp.kehu.model;

import java.io.Serializable;

/**
 * A customer as an order names it.
 */
public class Customer implements Serializable {

	private static final long serialVersionUID = 1L;

	public String code;
	public String address;
	public String id;
	public String name;
	public String approvalStatus;
}
