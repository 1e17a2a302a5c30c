/*
 * Recomputes counts across the department tree through DeptTreeUtil, then sends the empty message
 * 1000 to the add-department activity's handler, so that handler reacts only after the recount has
 * finished.
 */
package com.wellavan.lightapp.deptmanager;

import com.wellavan.lightapp.deptmanager.util.DeptTreeUtil;

class AddDeptRunnable implements Runnable {
    final DMAddDeptActivity.DMAddDeptHandler presenter;
    final DMAddDeptActivity activity;

    AddDeptRunnable(DMAddDeptActivity.DMAddDeptHandler presenter, DMAddDeptActivity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void run() {
        DeptTreeUtil.refreshAllCounts();
        activity.handler.sendEmptyMessage(1000);
    }
}
