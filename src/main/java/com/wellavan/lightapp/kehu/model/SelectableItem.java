package com.wellavan.lightapp.kehu.model;

import com.wellavan.lightapp.dailyreport.model.SelectableOption;

/**
 * Option for selection lists; key is the identity, title is the displayed text, type is always 0
 * and every item can be selected.
 */
public class SelectableItem implements SelectableOption {
	public String title;
	public String code;
	public String key;
	/** The key and the title under the names some screens set them by (used when key/title are unset). */
	public String id;
	public String label;
	public String name;
	public boolean selected = false;
	
	@Override
	public String getKey() {
		return key != null ? key : id;
	}
	
	@Override
	public String toString() {
		// Returns null when no title, label or name has been set.
		return title != null ? title : label != null ? label : name;
	}

	@Override
	public void setChecked(boolean isChecked) {
		selected = isChecked;
	}
	
	@Override
	public int getType() {
		return 0;
	}
	
	@Override
	public boolean isSelectable() {
		return true;
	}
	
	@Override
	public boolean isChecked() {
		return selected;
	}
}
