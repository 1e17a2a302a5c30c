/*
 * Option entry for selection lists that uses id as its key and returns name from toString for
 * display; it is selectable only while visible, and the interface sets and reads its checked flag.
 */
package com.wellavan.lightapp.deptmanager.model;

import com.wellavan.lightapp.dailyreport.model.SelectableOption;

public class SelectItem implements SelectableOption{
	public String id;
	public String name;
	public boolean selected;
	public boolean visible = true;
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
		return visible;
	}
	
	@Override
	public boolean isChecked() {
		return checked;
	}
    
    @Override
    public String toString(){
    	return name;
    }
}
