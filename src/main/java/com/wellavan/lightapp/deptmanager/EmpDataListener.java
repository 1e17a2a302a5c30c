/*
 * Sets the add-employee form's changed flag on any selection change. The selected list is not
 * inspected, and the save button is left alone.
 */
package com.wellavan.lightapp.deptmanager;

import com.wellavan.lightapp.view.SelectChangeListener;

import java.util.List;

class EmpDataListener implements SelectChangeListener {

	final DMAddEmpActivity activity;

	EmpDataListener(DMAddEmpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectChanged(List paramList) {
		activity.formChanged = true;
	}
}
