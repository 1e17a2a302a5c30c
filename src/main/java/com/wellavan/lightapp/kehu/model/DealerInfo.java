package com.wellavan.lightapp.kehu.model;

import java.io.Serializable;

/**
 * The dealer (superior customer) a customer buys from, with its trade level.
 */
public class DealerInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String code;
	public String address;
	public String districtId;
	public String levelName;
	public String tradeName;
	public String tradeLevel;
	public String tradeLevelId;
	public String tradeLevelName;
}
