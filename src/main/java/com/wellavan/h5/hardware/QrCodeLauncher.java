/*
 * Runnable that registers the plugin with NotifyCenter, then opens OrderCaptureActivity, passing
 * the plugin's requestId under the returnTo extra.
 */
package com.wellavan.h5.hardware;

import android.content.Intent;

import com.wellavan.base.qr.OrderCaptureActivity;
import com.wellavan.lightapp.view.notify.NotifyCenter;

class QrCodeLauncher implements Runnable{
	final WqQrCode plugin;
	
 	QrCodeLauncher(WqQrCode plugin){
		this.plugin = plugin;
	}
 	@Override
	public void run() {
		// Registration comes before the launch, so the plugin is already observing when the
		// capture screen starts.
		NotifyCenter.getInstance().addObserver(plugin);
		Intent intent = new Intent(plugin.activity, OrderCaptureActivity.class);
		intent.putExtra("returnTo", plugin.requestId);
		plugin.activity.startActivity(intent);
	}

	
}
