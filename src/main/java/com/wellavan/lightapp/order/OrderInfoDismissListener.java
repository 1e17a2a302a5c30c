/*
 * Turns OrderInfoActivity's submit view back on whenever the dialog this is attached to is
 * dismissed, however it was closed.
 */
package com.wellavan.lightapp.order;

import android.content.DialogInterface;

class OrderInfoDismissListener implements DialogInterface.OnDismissListener {
    final OrderInfoActivity activity;

    OrderInfoDismissListener(final OrderInfoActivity orderInfoActivity) {
        this.activity = orderInfoActivity;
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        this.activity.submitView.setEnabled(true);
    }
}
