package com.wellavan.lightapp.view;

import com.wellavan.lightapp.kehu.share.model.Employee;

/**
 * 人员选定回调
 */
public interface OnEmployeeSelectListener {
	void onEmployeeSelected(Employee employee);
}
