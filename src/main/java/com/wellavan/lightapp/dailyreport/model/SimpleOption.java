/*
 * Option whose type is fixed at 0 and which is always selectable. Its shown text is the label
 * field, so toString returns null until label is set.
 */
package com.wellavan.lightapp.dailyreport.model;

/**
 * 简单选项
 */
public class SimpleOption implements SelectableOption {
	public String key;
	public String label;
	public boolean checked = false;
	
	@Override
	public String getKey() {
		return key;
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public boolean isSelectable() {
		return true;
	}

	@Override
	public void setChecked(boolean check) {
		checked = check;
	}
	
	@Override
	public String toString() {
		return label;
	}

	@Override
	public int getType() {
		return 0;
	}

}
