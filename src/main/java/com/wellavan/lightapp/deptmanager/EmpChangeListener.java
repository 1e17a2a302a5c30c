/*
 * Marks the add-employee form as changed whenever a selection changes, whatever was chosen. The
 * save button is not refreshed here.
 */
package com.wellavan.lightapp.deptmanager;

import com.wellavan.lightapp.view.SelectChangeListener;

import java.util.List;

class EmpChangeListener implements SelectChangeListener {

	final DMAddEmpActivity activity;

	EmpChangeListener(DMAddEmpActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onSelectChanged(List paramList) {
        activity.formChanged = true;
    }
    
}
