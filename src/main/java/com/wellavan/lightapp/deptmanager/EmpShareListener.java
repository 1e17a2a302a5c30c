/*
 * When an employee is picked, flags the add-employee form as changed and refreshes its save
 * button. The picked employee itself is not read here.
 */
package com.wellavan.lightapp.deptmanager;

import com.wellavan.lightapp.kehu.share.model.Employee;
import com.wellavan.lightapp.view.OnEmployeeSelectListener;

class EmpShareListener implements OnEmployeeSelectListener {
    
    final DMAddEmpActivity activity;
    
    EmpShareListener(DMAddEmpActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onEmployeeSelected(Employee employee) {
        activity.formChanged = true;
        activity.updateSaveButton();
    }
    
}
