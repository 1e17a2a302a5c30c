/*
 * Contract for options in a checkable list, with toString redeclared to supply the shown text.
 */
package com.wellavan.lightapp.dailyreport.model;

import java.io.Serializable;

public interface SelectableOption extends Serializable {

	public String getKey();

	boolean isChecked();

	boolean isSelectable();

	int getType();
	
	void setChecked(boolean check);
	
	String toString();
}
