package com.wellavan.lightapp.kehu.model;

import java.io.Serializable;

/**
 * A contact person field of a customer form; mainFlag "1" for the main contact.
 */
public class Linkman implements Serializable {

	private static final long serialVersionUID = 1L;

	public String code;
	public String name;
	public String value;
	public String mainFlag;
}
