/*
 * Option like the simple one but with a caller-set type and an extra description, which toString
 * ignores. It is always selectable and shows its label, which is null until set.
 */
package com.wellavan.lightapp.dailyreport.model;

/**
 * 带有类型的选项
 */
public class TypedOption implements SelectableOption {

	public int type;
	public String key;
	public String label;
	public String description;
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
	public int getType() {
		return type;
	}

	@Override
	public void setChecked(boolean check) {
		checked = check;
	}
	
	@Override
	public String toString() {
		return label;
	}
}
