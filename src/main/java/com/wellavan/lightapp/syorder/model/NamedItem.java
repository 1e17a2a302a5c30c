/*
 * Pairs an id with a display name and offers it as a SelectableOption. The key is the id and
 * toString gives the name. It is always selectable, always reports type 0, and is never checked.
 */
package com.wellavan.lightapp.syorder.model;

import com.wellavan.lightapp.dailyreport.model.SelectableOption;

public class NamedItem implements SelectableOption{
	public String id;
	public String name;
	
	public NamedItem() {
		super();
	}
	public NamedItem(String id, String name) {
		super();
		this.id = id;
		this.name = name;
	}
	/* (non-Javadoc)
	 * @see com.wellavan.lightapp.dailyreport.model.SelectableOption#getKey()
	 */
	@Override
	public String getKey() {
		return id;
	}
	/* (non-Javadoc)
	 * @see com.wellavan.lightapp.dailyreport.model.SelectableOption#setChecked(boolean)
	 */
	@Override
	public void setChecked(boolean value) {
	}
	/* (non-Javadoc)
	 * @see com.wellavan.lightapp.dailyreport.model.SelectableOption#getType()
	 */
	@Override
	public int getType() {
		return 0;
	}
	/* (non-Javadoc)
	 * @see com.wellavan.lightapp.dailyreport.model.SelectableOption#isSelectable()
	 */
	@Override
	public boolean isSelectable() {
		return true;
	}
	/* (non-Javadoc)
	 * @see com.wellavan.lightapp.dailyreport.model.SelectableOption#isChecked()
	 */
	@Override
	public boolean isChecked() {
		// No checked state is stored, because setChecked ignores its argument, so this stays
		// false.
		return false;
	}
	
	@Override
	public String toString() {
		// A list that displays this item shows the name as is, or null if none was set.
		return name;
	}
}
