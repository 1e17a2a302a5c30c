/*
 * Applies a newly chosen visitor on the new-plan screen. It marks the plan pending when the
 * visitor is not the logged-in user and updates the customer picker. It then stores the visitor as
 * userId and reloads enableIds for the visit date.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;

class NewPlanEmployeeSelectListener implements EmployeeSelectView_Vertical.EmployeeSelectListener {

	private final SeniorVisitNewPlanActivity activity;
	
	NewPlanEmployeeSelectListener(SeniorVisitNewPlanActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onEmployeeSelected(EmployeeInfo employeeInfo) {
		if (employeeInfo != null) {
			String userId = LoginConfig.getInstance().getPersonUserId(activity.context);
	        // pending is false only when the chosen employee is the logged-in user, and it also
	        // sets the customer view's online flag.
	        if (userId.equals(employeeInfo.id)) {
	        	activity.pending = false;
	        } else {
	        	activity.pending = true;
	        }

	        activity.customerMultiView.setOnline(activity.pending);
	        // The query id comes from visitorView's current employee, not from employeeInfo.
	        activity.customerMultiView.setQueryEmpId(activity.visitorView.getEmpInfo().id);
	        
	        activity.enableIds = null;
	        activity.userId = employeeInfo.id;
	        activity.loadEnableIds(activity.userId, activity.visitDateView.formatDate("yyyy-MM-dd"));

		}
	}

}
