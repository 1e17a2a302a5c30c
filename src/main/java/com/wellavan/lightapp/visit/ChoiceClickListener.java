/*
 * Sets the visit's markLocation from the confirm dialog button pressed, then submits the visit.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class ChoiceClickListener implements ConfirmDialog.ConfirmDialogListener {
    
    final VisitPlanActivity activity;
    
    ChoiceClickListener(VisitPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button1:
            // button1 stores "1" and button2 stores "0".
            activity.submitInfo.markLocation = "1";
            break;
        case R.id.button2:
            activity.submitInfo.markLocation = "0";
            break;
        }
        // Submission runs for any clicked view; an id other than these two buttons leaves
        // markLocation unchanged.
        activity.submitVisit();

    }
}
