/*
 * Recomputes department counts and then notifies the activity by sending message 1000 to its
 * handler; a modify refreshes every count, an add refreshes only those above the employee's
 * department.
 */
package com.wellavan.lightapp.deptmanager;

import com.wellavan.lightapp.deptmanager.util.DeptTreeUtil;

class DataLoadRunnable implements Runnable {
    final DMAddEmpActivity activity;

    DataLoadRunnable(DMAddEmpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.isModify) {
            DeptTreeUtil.refreshAllCounts();
        } else {
            DeptTreeUtil.refreshAncestorCounts(DeptTreeUtil.getGroupById(this.activity.employee.deptId));
        }
        // Sent only after the count refresh returns, so whatever handles message 1000 runs after
        // the counts are recomputed.
        this.activity.handler.sendEmptyMessage(1000);
    }
}
