/*
 * Follows the same selection contract as SelectableItem. The dailyreport interface it implements
 * has the same simple name, so that interface must be written fully qualified. It adds code and
 * flagged fields that none of the shown methods read.
 */
package com.wellavan.lightapp.dms.kucunpandian.model;

/**
 *
 * <p>
 * 可多选选项. <br>
 * </p>
 */

public class SelectableOption implements com.wellavan.lightapp.dailyreport.model.SelectableOption {
	
	public String id;
	
	public String name;

	public String code;
	
	public boolean flagged = false;
	
	public boolean checked = false;
	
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
