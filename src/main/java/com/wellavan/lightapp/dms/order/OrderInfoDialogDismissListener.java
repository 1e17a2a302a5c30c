/*
 * Re-enables the info activity's submit button whenever the attached dialog is dismissed, so the
 * order can be submitted again.
 */
package com.wellavan.lightapp.dms.order;

import android.content.DialogInterface;

class OrderInfoDialogDismissListener implements DialogInterface.OnDismissListener{
    final DMSOrderInfoActivity infoActivity;
    OrderInfoDialogDismissListener(DMSOrderInfoActivity activity) {
        infoActivity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        infoActivity.submitView.setEnabled(true);
    }

}
