/*
 * This is a selectable list item whose key is its name and whose display text is its title. It is
 * always selectable and always reports type 0.
 */
package com.wellavan.h5.ui.report;

import com.wellavan.lightapp.dailyreport.model.SelectableOption;

/**
 * 选择列表项
 */
public class ReportItem implements SelectableOption {

	public String name = "";
	public String title = "";
	public boolean selected = false;

	@Override
	public String getKey() {
		return name;
	}

	@Override
	public void setChecked(boolean checked) {
		selected = checked;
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

	@Override
	public String toString() {
		// The title is returned so that list widgets showing toString display the title instead of
		// the key.
		return title;
	}

}
