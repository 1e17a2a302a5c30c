/*
 * Handles the buttons of the route-delete confirmation. button1 closes deleteDialog and calls
 * deleteRoute, whose reply the route-setting handler processes under 803. button2 only closes the
 * dialog.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class RouteSettingDialogClickListener implements ConfirmDialog.ConfirmDialogListener {
    final SeniorVisitRouteSettingActivity activity;

    RouteSettingDialogClickListener(SeniorVisitRouteSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                activity.deleteDialog.dismiss();
                activity.deleteRoute();
                break;
            case R.id.button2:
                activity.deleteDialog.dismiss();
                break;
        }
    }
}
