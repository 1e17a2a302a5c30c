/*
 * Opens OrderQianShouPingJiaDetailActivity for the current order's evaluation data.
 */
package com.wellavan.lightapp.order;

import android.content.Intent;
import android.view.View;

class OpenPingJiaClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    OpenPingJiaClickListener(final OrderDetailActivity orderDetailActivity) {
        this.activity = orderDetailActivity;
    }

    @Override
    public void onClick(final View view) {
        final Intent intent = new Intent(this.activity.mContext, OrderQianShouPingJiaDetailActivity.class);
        // The "qianShouPingJia" key must match the extra that OrderQianShouPingJiaDetailActivity
        // reads in onCreate. There, a null value makes the screen call back() instead of showing
        // anything.
        intent.putExtra("qianShouPingJia", this.activity.order.pingJia);
        this.activity.startActivity(intent);
    }
}
