/*
 * Handles clicks in a confirm dialog on the plan map screen. Only the view with id button3 acts:
 * it opens the visit process for the activity's unfinishedPlan. Any other id is ignored.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * 对话框按钮点击监听器
 */
class MapButtonClickListener implements ConfirmDialog.ConfirmDialogListener {
    private final SeniorVisitPlanMapActivity activity;

    MapButtonClickListener(SeniorVisitPlanMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button3:
                activity.openVisitProcess(activity.unfinishedPlan);
                break;

            default:
                break;
        }
    }
}
