/*
 * Location-group change listener that only marks the add-employee form as changed. Unlike
 * EmployeeListSelectListener, it does not call updateSaveButton.
 */
package com.wellavan.lightapp.deptmanager;

import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.view.BaseSelectViewNew_vertical;

import java.util.List;

class LocGroupSelectListener implements BaseSelectViewNew_vertical.OnChangeListener {
    final DMAddEmpActivity activity;

    LocGroupSelectListener(DMAddEmpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(List<SelectableOption> checkedItem) {
        activity.formChanged = true;
    }
}
