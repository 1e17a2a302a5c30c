package com.wellavan.lightapp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 部门单选（竖版）
 */
public class SingleDepartmentSelectView_vertical extends BaseDepartmentSelectView_vertical {

	public SingleDepartmentSelectView_vertical(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 最多选一个部门 */
	@Override
	public int getSelectType() {
		return 1;
	}

	/** 选中部门的编号 */
	public String getSelectedId() {
		return getSelectedIds();
	}

	public String getSelectedDeptId() {
		return getSelectedIds();
	}

	/** 选中部门的名称 */
	public String getSelectedName() {
		return getSelectedNames();
	}

	public String getSelectedDeptNames() {
		return getSelectedNames();
	}
}
