package com.wellavan.lightapp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 部门多选（竖版）
 */
public class MultDepartmentSelectView_vertical extends BaseDepartmentSelectView_vertical {

	public MultDepartmentSelectView_vertical(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 不限数量 */
	@Override
	public int getSelectType() {
		return Integer.MAX_VALUE;
	}

	/** 选中部门的编号，以逗号分隔 */
	public String getValueIds() {
		return getSelectedIds();
	}
}
