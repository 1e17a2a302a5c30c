/*
 * Reacts when a visitor is picked. Customer search in the picker is turned off if the pick is the
 * logged-in user and turned on otherwise, and an enabled search is pointed at the visitor view's
 * employee.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;

class AddRouteEmployeeSelectListener implements
	EmployeeSelectView_Vertical.EmployeeSelectListener{
	final SeniorVisitAddRouteActivity activity;
	
	AddRouteEmployeeSelectListener(SeniorVisitAddRouteActivity activity){
	this.activity = activity;
}

@Override
public void onEmployeeSelected(EmployeeInfo empInfo) {
	// A null pick changes nothing, not even the search state.
	if(empInfo == null){
		return;
	}

	boolean enable = true;
	//选了自己就是false
	if(LoginConfig.getInstance().getPersonUserId(activity.context).equals(empInfo.id)){
		enable = false;
	}
	activity.customerSelectView.setQueryEnabled(enable);
	if(enable){
		// The query id is read from the visitor view, not from the empInfo argument.
		activity.customerSelectView.setQueryEmpId(activity.visitorView.getEmpInfo().id);
	}
}
}
