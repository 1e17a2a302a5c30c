/*
 * One row of ticket content, identified by key. A private selected flag holds its checked state,
 * and toString returns label rather than name or value.
 */
package com.wellavan.base.print.escpos;

import com.wellavan.lightapp.dailyreport.model.SelectableOption;

/**
 * 打印行对象.
 * 
 */
public class PrintRow implements SelectableOption {
	
	/**
	 * 打印项的key
	 */
	public String key;
	/**
	 * 打印项编码
	 */
	public String code;
	
	/**
	 * 显示的名称
	 */
	public String label;
	
	public String name;
	
	public String value;

	@Override
	public String getKey() {
		return key;
	}

	private boolean selected;
	
	@Override
	public void setChecked(boolean checked) {
		this.selected = checked;
	}
	
	@Override
	public boolean equals(Object object) {
		// As in PrintItem, rows are equal when their keys match; a null key on the other row
		// throws.
		return null != object && object instanceof PrintRow && ((PrintRow)object).key.equals(key);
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
		return label;
	}

}
