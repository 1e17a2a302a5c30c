package com.wellavan.lightapp.kehu.model;

import java.io.Serializable;

/**
 * A promotion agreement signed with a customer, or one field of its form.
 */
public class PromotionItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String cmId;
	public String activityId;
	public String code;
	public String label;
	public String type;
	public String mustInput;
	public String maxLen;
	public String selectItem;
	public String startDate;
	public String endDate;
	public float sequence;
	public boolean ignore;
}
