/*
 * Serializable holder of an id, value and name for one order option.
 */
package com.wellavan.lightapp.order.model;

import java.io.Serializable;

public class OrderOption implements Serializable {
	/**
	 * id
	 */
	public String id;
	/**
	 * value
	 */
	public String value;
	/**
	 * name
	 */
	public String name;
}
