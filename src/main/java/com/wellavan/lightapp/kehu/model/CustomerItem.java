package com.wellavan.lightapp.kehu.model;

import java.io.Serializable;

/**
 * A customer of the roster and the map sketch: markStatus 1 when it is marked on the map.
 */
public class CustomerItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String code;
	public String type;
	public String tradeType;
	public String address;
	public String location;
	public String phone;
	public String status;
	public String relatedCustomerIds;
	public int markStatus;
}
