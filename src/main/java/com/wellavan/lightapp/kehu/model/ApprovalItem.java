/*
 * Serializable record for one customer awaiting approval; ApprovalListAdapter reads its name,
 * address, status and selected flag to draw a row.
 */
package com.wellavan.lightapp.kehu.model;

import java.io.Serializable;

public class ApprovalItem implements Serializable{

	public String id;
	public String name;
	public String address;
	public String status;
	public String note;
	public boolean selected = false;
	public String customerId;
	public String processId;
	public String exeId;
	/** "1" submit a new customer, "2" approve a change. */
	public String operateType;
	public String extraInfo;
}
