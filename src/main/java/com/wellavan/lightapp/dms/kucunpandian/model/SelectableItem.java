/*
 * A plain option for selection lists, with an id as its key, a display name and a checked flag. It
 * is always selectable and reports type 0. toString returns the name, so converting it to a string
 * shows its label.
 */
package com.wellavan.lightapp.dms.kucunpandian.model;

import com.wellavan.lightapp.dailyreport.model.SelectableOption;

public class SelectableItem implements SelectableOption {
	
	public String id;
	
	public String name;
	
	public boolean checked = false;
	
	public SelectableItem() {
	}
	
	public SelectableItem(String id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public String getKey() {
		return id;
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;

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
		return checked;
	}
	
	@Override
	public String toString() {
		return name;
	}

}
