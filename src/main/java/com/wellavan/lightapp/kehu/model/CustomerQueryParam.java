package com.wellavan.lightapp.kehu.model;

import java.io.Serializable;

/**
 * What the customer list for visits (CMCustomerForVisistActivity) is opened with: the trade type,\nwhether dealers or nearby customers are offered and where the chosen customer goes.
 */
public class CustomerQueryParam implements Serializable {

	private static final long serialVersionUID = 1L;

	public String tradeType;
	public String selectTradeType;
	public String title;
	public boolean isAgency;
	public boolean showNearby;
	public String nextActivityClass;
	public String eventType;
	public String targetClassName;
	public String action;
	public String storeId;
	public boolean enableFilterSelect;
	public boolean online;
	public String targetActivity;
	public String selectMode;
	public boolean singleSelect;
	public boolean returnOnSelect;
	public String customerList;
	public String superTradeType;
	public String returnTo;
	public boolean isSenior;
}
