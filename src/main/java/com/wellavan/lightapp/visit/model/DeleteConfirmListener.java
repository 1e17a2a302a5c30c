/*
 * Handles the delete confirmation dialog for one plan. A press on R.id.button1, which getView adds
 * as the confirm button, hands the plan to the adapter's delete listener.
 */
package com.wellavan.lightapp.visit.model;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class DeleteConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final SeniorVisitPlanAdapter adapter;
    final VisitPlan plan;

    DeleteConfirmListener(SeniorVisitPlanAdapter adapter, VisitPlan plan) {
        this.adapter = adapter;
        this.plan = plan;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.button1: {
                if (adapter.onDeleteListener != null) {
                    adapter.onDeleteListener.onClick(plan);
                }
            }
            break;
            // Any other id, such as the cancel button R.id.button2, does nothing here.
            default:
            break;
            
        }
    }
}
