/*
 * Confirm-dialog listener bound to one plan: a button1 click passes that plan to the adapter's
 * delete listener, if set, and any other button does nothing here.
 */
package com.wellavan.lightapp.visit.model;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class VisitPlanDeleteConfirmListener implements ConfirmDialog.ConfirmDialogListener{
    final VisitPlanAdapter adapter;
    final VisitInfo data;

    VisitPlanDeleteConfirmListener(VisitPlanAdapter adapter,final VisitInfo data) {
        this.adapter = adapter;
        this.data = data;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                if (adapter.deleteListener != null) {
                    adapter.deleteListener.onClick(data);
                }
                break;
        }
    }
}
