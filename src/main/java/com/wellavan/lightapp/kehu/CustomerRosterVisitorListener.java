/*
 * Applies an employee picked as visitor to the roster filter; a null employee, or the one already
 * in filterParams.empId, changes nothing.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;

class CustomerRosterVisitorListener implements EmployeeSelectView_Vertical.EmployeeSelectListener {
	final CustomerRosterActivity activity;

	CustomerRosterVisitorListener(CustomerRosterActivity outer) {
		this.activity = outer;
	}

	@Override
	public void onEmployeeSelected(EmployeeInfo emInfo) {
		if (emInfo != null && !emInfo.id.equals(activity.filterParams.empId)) {
			// 员工有变化，则重置线路
			activity.routeSelectView.reset();
			activity.routeSelectView.setVisitor(emInfo.id);

			// 清空线路ID和名称
			activity.filterParams.routeId = "";
			activity.filterParams.routeName = "";

			// 更新员工ID和名称
			activity.filterParams.empId = emInfo.id;
			activity.filterParams.empName = emInfo.name;
		}
	}
}
