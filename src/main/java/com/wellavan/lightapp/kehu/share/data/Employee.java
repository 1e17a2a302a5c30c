package com.wellavan.lightapp.kehu.share.data;

/**
 * An employee the customer can be shared with: selectState "1" when picked on this screen,
 * shareState "0" when the customer is already shared with them ("1" not yet). Every employee
 * can be picked (selectable "1").
 */
public class Employee extends com.wellavan.lightapp.kehu.share.model.Employee {

	private static final long serialVersionUID = 1L;

	public String selectState;
	public String shareState;

	public Employee() {
		selectable = "1";
	}
}
