/*
 * Describes one print field that can be selected. The key identifies the field, the selected flag
 * holds the checked state exposed through SelectableOption, and text is what toString shows.
 */
package com.wellavan.base.print.escpos;

import com.wellavan.lightapp.dailyreport.model.SelectableOption;

/**
 * 打印项.
 */
public class PrintItem implements SelectableOption {
	
	/** 打印项的KEY */
	public String key;
	
	public String code;
	/** 是否可用 */
	public boolean enabled;
	/** 是否选中 */
	public boolean selected;
	/** 显示的文本 */
	public String text;
	/** 打印项的键名 */
	public String label;
	/** 打印项的键值 */
	public String value;
	/** 是否可见 */
	public boolean visible;
	/** 必选字段不能移除 */
	public boolean required;
	
	@Override
	public String getKey() {
		return key;
	}

	@Override
	public void setChecked(boolean checked) {
		this.selected = checked;
	}
	
	@Override
	public boolean equals(Object object) {
		// Equality uses the key alone and ignores every other field; the other item's key must be
		// non-null, or the comparison throws NullPointerException.
		return null != object && object instanceof PrintItem && ((PrintItem)object).key.equals(key);
	}

	@Override
	public int getType() {
		// Every item reports type 0 and is always selectable.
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
		return text;
	}

}
