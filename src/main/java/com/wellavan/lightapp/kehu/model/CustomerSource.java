package com.wellavan.lightapp.kehu.model;

import java.io.Serializable;

/**
 * A customer a new one is taken over from.
 */
public class CustomerSource implements Serializable {

	private static final long serialVersionUID = 1L;

	public String code;
	public String name;
	public String type;
	public String address;
	public String managerName;
}
