/*
 * Re-enables the info activity's submit button each time the attached dialog is dismissed,
 * allowing another submission.
 */
package com.wellavan.lightapp.dms.order;

import android.content.DialogInterface;

class OrderInfoDismissListener implements DialogInterface.OnDismissListener{
    final DMSOrderInfoActivity infoActivity;

    OrderInfoDismissListener(DMSOrderInfoActivity activity) {
        infoActivity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        infoActivity.submitView.setEnabled(true);
    }
}
