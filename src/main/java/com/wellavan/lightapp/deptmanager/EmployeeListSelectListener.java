/*
 * Multi-select change listener on the add-employee form. Any change marks the form as changed and
 * updates the save button; which items are checked is ignored.
 */
package com.wellavan.lightapp.deptmanager;

import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.view.BaseSelectViewNew_vertical;

import java.util.List;

class EmployeeListSelectListener implements BaseSelectViewNew_vertical.OnChangeListener {
    final DMAddEmpActivity activity;

    EmployeeListSelectListener(DMAddEmpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(List<SelectableOption> checkedItem) {
        activity.formChanged = true;
        activity.updateSaveButton();
    }
}
