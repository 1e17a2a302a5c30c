package com.wellavan.lightapp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 多选（竖版）: select field that takes several options.
 */
public class MultSelectViewNew_vertical extends BaseSelectViewNew_vertical {

	private boolean multi = true;

	public MultSelectViewNew_vertical(Context context) {
		super(context);
	}

	public MultSelectViewNew_vertical(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MultSelectViewNew_vertical(Context context, AttributeSet attrs, boolean showMore) {
		super(context, attrs, showMore);
	}

	@Override
	public boolean isSingleSelect() {
		return !multi;
	}

	public void setMultiSelect(boolean multi) {
		this.multi = multi;
	}

	/** 已选择项的Id，以逗号分隔 */
	public String getEnableIds() {
		return getSelectedIds();
	}

	public void clearSelected() {
		clearValue();
	}

	public void setCanSelect(boolean enabled) {
		setSelectable(enabled);
	}
}
