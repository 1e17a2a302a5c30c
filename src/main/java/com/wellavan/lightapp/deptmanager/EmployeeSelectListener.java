/*
 * Employee picker listener on the add-employee form. Any selection marks the form as changed and
 * updates the save button; the chosen employee is ignored.
 */
package com.wellavan.lightapp.deptmanager;

import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;

class EmployeeSelectListener implements EmployeeSelectView_Vertical.OnEmployeeSelectListener {
    final DMAddEmpActivity activity;

    EmployeeSelectListener(DMAddEmpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmployeeSelected(EmployeeInfo employee) {
        activity.formChanged = true;
        activity.updateSaveButton();
    }
}
