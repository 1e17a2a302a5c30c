/*
 * Updates the map sketch filter when a visitor is picked. The employee's id and name go into the
 * filter parameters, and the route picker is reset and pointed at that visitor.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;

class EmployeeSelectListener implements EmployeeSelectView_Vertical.OnEmployeeSelectedListener {
    final CustomerMapSketchActivity activity;

    EmployeeSelectListener(CustomerMapSketchActivity customerMapSketchActivity) {
        this.activity = customerMapSketchActivity;
    }

    // A different visitor resets the chosen route
    @Override
    public void onEmployeeSelected(EmployeeInfo employeeInfo) {
        // Picking the same employee again, or none, changes nothing, so a route already chosen for
        // that visitor is kept.
        if (employeeInfo != null && !employeeInfo.id.equals(this.activity.filterParams.empId)) {
            this.activity.routeSelectView.reset();
            this.activity.routeSelectView.setVisitor(employeeInfo.id);
            this.activity.filterParams.routeId = "";
            this.activity.filterParams.routeName = "";
            this.activity.filterParams.empId = employeeInfo.id;
            this.activity.filterParams.empName = employeeInfo.name;
        }
    }
}
