/*
 * Reacts to a new employee choice on the new plan screen: it marks whether the customer query
 * targets another employee, then reloads that employee's plan for the date currently shown.
 */
package com.wellavan.lightapp.visit;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;

/**
 * 员工切换监听器
 */
class EmployeeSelectListener implements EmployeeSelectView_Vertical.EmployeeSelectListener {
    
    final VisitNewPlanActivity activity;
    
    EmployeeSelectListener(VisitNewPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmployeeSelected(EmployeeInfo info) {
        if (info != null) {
            String curEmpId = LoginConfig.getInstance().getPersonUserId(activity.context);
            // submitted is false only when the chosen employee is the logged-in user and debug
            // mode is off; in debug mode even the user's own id counts as another employee.
            if (curEmpId.equals(info.id) && !GlobalSettings.debugMode) {
                activity.submitted = false;
            }else{
                activity.submitted = true;
            }
            activity.customerMultView.setQueryOther(activity.submitted);
            
            if (activity.submitted) {
                // Used only for another employee; the id is read from the employee view, not from
                // info.
                activity.customerMultView.setQueryEmpId(activity.employeeView.getEmpInfo().id);
            }
            activity.enableIds = null;
            // The date comes from the date view formatted as yyyy-MM-dd.
            activity.queryExistingPlan(info.id, activity.dateView.formatDate("yyyy-MM-dd"));
        }
    }
}
