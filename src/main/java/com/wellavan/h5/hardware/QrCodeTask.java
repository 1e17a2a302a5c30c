/*
 * Opens the code-scanning activity for a WqQrCode plugin, after subscribing that plugin to
 * EventCenter results.
 */
package com.wellavan.h5.hardware;

import android.content.Intent;

import com.wellavan.base.qr.OrderCaptureActivity;
import com.wellavan.lightapp.view.event.EventCenter;

class QrCodeTask implements Runnable {
    final WqQrCode plugin;
    QrCodeTask(WqQrCode plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        EventCenter.getInstance().addObserver(plugin);
        Intent scanQRBarcodeIntent = new Intent(plugin.activity, OrderCaptureActivity.class);
        // WqQrCode.update accepts only events whose requestId equals this value.
        scanQRBarcodeIntent.putExtra("returnTo", plugin.requestId);
        plugin.activity.startActivity(scanQRBarcodeIntent);
    }
}
