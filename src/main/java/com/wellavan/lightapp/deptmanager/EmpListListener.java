/*
 * On a selection change, marks the add-employee form as changed and refreshes its save button. The
 * selected items are not examined.
 */
package com.wellavan.lightapp.deptmanager;

import com.wellavan.lightapp.view.SelectChangeListener;

import java.util.List;

class EmpListListener implements SelectChangeListener {

	final DMAddEmpActivity activity;

	EmpListListener(DMAddEmpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectChanged(List selectedItems) {
		activity.formChanged = true;
		activity.updateSaveButton();
	}
}
