/*
 * Finishes the visit plan screen by calling finishWithResult with null when the confirm dialog's
 * button1 is pressed; every other button is ignored.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class DeleteButtonClickListener implements ConfirmDialog.ConfirmDialogListener {
    
    final VisitPlanActivity activity;
    
    DeleteButtonClickListener(VisitPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button1:
            activity.finishWithResult(null);
            break;
        }
    }
}
