package com.wellavan.lightapp.deptmanager.model;

import java.io.Serializable;

/**
 * A custom employee field the company has defined, with its value for the employee being edited.
 * fieldType: 1 text, 2 multi-line text, 3 single choice, 4 multiple choice, 5 address, 6 date,
 * 7 time, 20 date and time, 1001 position.
 */
public class DMCustomField implements Serializable {
	public String id = "";
	public String code = "";
	public String label = "";
	public String fieldType = "";
	/** "1" when a value must be given. */
	public String mustInput = "";
	public String value = "";
	public String displayValue = "";
	/** Choices as a JSON array of {id, name}. */
	public String options = "";
	/** For a position field: "9" a job, "10" a post. */
	public String positionType = "";
	/** "1" for the company's built-in fields. */
	public String isInner = "";
	public String sCompId = "";
	public String extParamsOrigin = "";
}
