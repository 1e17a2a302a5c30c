/*
 * When a department is selected, marks the add-employee form as changed and then recomputes the
 * save button's state, in that order.
 */
package com.wellavan.lightapp.deptmanager;

import com.wellavan.lightapp.view.OnDeptSelectListener;

class EmpCheckedListener implements OnDeptSelectListener {
    
    final DMAddEmpActivity activity;
    
    EmpCheckedListener(DMAddEmpActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDeptSelected() {
        activity.formChanged = true;
        activity.updateSaveButton();
    }
    
}
