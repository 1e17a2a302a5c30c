/*
 * Runnable wrapper that calls DMEmpSearchActivity.refreshList when run, so the refresh can be
 * scheduled as a task.
 */
package com.wellavan.lightapp.deptmanager;

class EmpSearchRunnable implements Runnable {
    final DMEmpSearchActivity activity;

    EmpSearchRunnable(DMEmpSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshList();
    }
}
