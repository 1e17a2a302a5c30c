package com.wellavan.lightapp.kehu.share.model;

/**
 * An employee as the share and multi-select screens list it: an EmployeeInfo with the row kind
 * (itemType 13/14 rows cannot be picked) and the section label of the list it stands in.
 */
public class Employee extends EmployeeInfo {

	private static final long serialVersionUID = 1L;

	public int itemType;
	public String sectionLabel;
	public String imFlag;
	public String text;
}
