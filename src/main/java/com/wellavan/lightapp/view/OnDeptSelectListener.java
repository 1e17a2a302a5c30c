package com.wellavan.lightapp.view;

/**
 * 部门选定回调
 */
public interface OnDeptSelectListener {
	void onDeptSelected();
}
