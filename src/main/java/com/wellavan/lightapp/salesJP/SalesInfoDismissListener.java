/*
 * Turns the given sales info activity's submit control back on when the dialog this listens to is
 * dismissed, whatever the way it was closed.
 */
package com.wellavan.lightapp.salesJP;

import android.content.DialogInterface;

class SalesInfoDismissListener implements DialogInterface.OnDismissListener {

    final SalesInfoActivityJP activity;

    SalesInfoDismissListener(SalesInfoActivityJP activityJP) {
        this.activity = activityJP;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.submitText.setEnabled(true);
    }
}
