/*
 * On pull-to-refresh, it empties nearAtList and selectedDepartments, creating them if they are
 * null. It then clears departmentEntry and starts a CustomerLoader reload, whose start and finish
 * are reported through activity.callback.
 */
package com.wellavan.lightwork.directory;

import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;

import java.util.ArrayList;

class MultiRefreshListener implements CustomListview.OnRefreshListener {

    final DirectorySelectMultiModeActivity activity;

    MultiRefreshListener(DirectorySelectMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (activity.nearAtList != null) {
            activity.nearAtList.clear();
        } else {
            activity.nearAtList = new ArrayList<EmployeeInfo>();
        }
        if (activity.selectedDepartments != null) {
            activity.selectedDepartments.clear();
        } else {
            activity.selectedDepartments = new ArrayList<EmployeeInfo>();
        }
        // With departmentEntry cleared, the next department selection builds a new summary entry
        // instead of updating the old one.
        activity.departmentEntry = null;
        CustomerLoader.load(activity.context, false, activity.callback);
    }

}
