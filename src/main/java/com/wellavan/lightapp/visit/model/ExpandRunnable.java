/*
 * Runs after a row menu's expand animation and passes the plan's list index, looked up when it
 * runs, to the adapter's position listener.
 */
package com.wellavan.lightapp.visit.model;

class ExpandRunnable implements Runnable {
    final SeniorVisitPlanAdapter adapter;
    final VisitPlan plan;

    ExpandRunnable(SeniorVisitPlanAdapter adapter, VisitPlan plan) {
        this.adapter = adapter;
        this.plan = plan;
    }

    @Override
    public void run() {
        if (adapter.onPositionListener != null) {
            adapter.onPositionListener.onClick(adapter.plans.indexOf(plan));
        }
    }
}
