/*
 * Serializable selectable entry with a boxed id, a display name and a checked flag, all set by the
 * constructor.
 */
package com.wellavan.lightapp.dailyreport.model;

import java.io.Serializable;

public class SelectableItem implements Serializable{

	public Long id;
	public String name;
	public boolean checked;
	
	public SelectableItem(long id, String name, boolean checked) {
		this.id = id;
		this.name = name;
		this.checked = checked;
	}
}
