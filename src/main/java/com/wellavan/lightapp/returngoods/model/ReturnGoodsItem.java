/*
 * A selectable option whose key is its id and whose displayed text (via toString) is its label;
 * the checked state is kept in the public selected flag.
 */
package com.wellavan.lightapp.returngoods.model;

import com.wellavan.lightapp.dailyreport.model.SelectableOption;

public class ReturnGoodsItem implements SelectableOption {
	public String id; 
	public String label;
	
	public boolean selected = false;

	public ReturnGoodsItem() {

	}
	
	public ReturnGoodsItem(String id,String label) {
		this.id = id;
		this.label=label;
	}

	@Override
	public int getType() {
		// Every item reports type 0 and is always selectable, so only the checked flag tells items
		// apart in a selection list.
		return 0;
	}

	@Override
	public String getKey() {
		return id;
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
	public void setChecked(boolean checked) {
		this.selected = checked;
	}
	
	@Override
	public String toString() {
		return label;
	}

}
