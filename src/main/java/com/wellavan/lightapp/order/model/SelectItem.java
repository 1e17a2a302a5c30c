/*
 * Adapts an id/label pair to SelectableOption. The id serves as the key and the label is what
 * toString returns. The checked state lives in the mutable selected field, which starts false.
 * Every item reports itself selectable and returns type 0.
 */
package com.wellavan.lightapp.order.model;

import com.wellavan.lightapp.dailyreport.model.SelectableOption;

public class SelectItem implements SelectableOption {
	
	public String id;
	public String label;
	
	public boolean selected = false;
	
	public SelectItem() {}
	public SelectItem(String id, String label) {
		this.id = id;
		this.label = label;
	}
	
	@Override
	public boolean isSelectable() {
		return true;
	}

	@Override
	public String getKey() {
		return id;
	}
	
	@Override
	public boolean isChecked() {
		return selected;
	}
	
	@Override
	public void setChecked(boolean checked) {
		this.selected = checked;
	}

	@Override
	public int getType() {
		return 0;
	}
	
	@Override
	public String toString() {
		return label;
	}

}
