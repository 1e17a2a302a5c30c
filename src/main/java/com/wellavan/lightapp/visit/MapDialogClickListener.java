/*
 * Drives the delete-confirmation dialog on the map screen: button1 confirms the delete, button2
 * cancels, and both close deleteDialog.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * 删除确认对话框点击监听器
 */
class MapDialogClickListener implements ConfirmDialog.ConfirmDialogListener{
    private final SeniorVisitPlanMapActivity activity;

    MapDialogClickListener(SeniorVisitPlanMapActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			activity.deleteDialog.dismiss();
            // The dialog is dismissed before deletePlan runs, so it is already closed whatever
            // deletePlan then does.
            activity.deletePlan();
			break;
		case R.id.button2:
			activity.deleteDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
