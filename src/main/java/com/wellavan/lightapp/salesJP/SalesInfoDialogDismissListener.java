/*
 * Re-enables the sales info activity's submit control whenever a dialog it is attached to is
 * dismissed, so another submission can be started.
 */
package com.wellavan.lightapp.salesJP;

import android.content.DialogInterface;

class SalesInfoDialogDismissListener implements DialogInterface.OnDismissListener {

    final SalesInfoActivityJP activity;

    SalesInfoDialogDismissListener(SalesInfoActivityJP activityJP) {
        this.activity = activityJP;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.submitText.setEnabled(true);
    }
}
