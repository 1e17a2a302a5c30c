/*
 * Closes the plan screen's tip dialog when its button3 is pressed; clicks on any other dialog
 * button do nothing here.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class DismissButtonClickListener implements ConfirmDialog.ConfirmDialogListener {
    
    final VisitPlanActivity activity;
    
    DismissButtonClickListener(VisitPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button3:
            activity.tipDialog.dismiss();
            break;
        }
    }
}
