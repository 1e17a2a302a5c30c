/*
 * When a department is picked, marks the add-employee form as changed and then asks the activity
 * to update its save button.
 */
package com.wellavan.lightapp.deptmanager;

import com.wellavan.lightapp.view.BaseDepartmentSelectView_vertical;

class DepartmentSelectListener implements BaseDepartmentSelectView_vertical.DeptSelectListener {
    final DMAddEmpActivity activity;

    DepartmentSelectListener(DMAddEmpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeptSelect() {
        this.activity.formChanged = true;
        this.activity.updateSaveButton();
    }
}
