/*
 * Sets the add-employee form's formChanged flag whenever the role selection changes; the selected
 * options are ignored and the save button is not refreshed here.
 */
package com.wellavan.lightapp.deptmanager;

import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.view.BaseSelectViewNew_vertical;

import java.util.List;

class RoleSelectListener implements BaseSelectViewNew_vertical.OnChangeListener {
    final DMAddEmpActivity activity;

    RoleSelectListener(DMAddEmpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(List<SelectableOption> selected) {
        this.activity.formChanged = true;
    }
}
