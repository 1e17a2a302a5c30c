/*
 * A runnable that registers the plugin with EventCenter before starting AssetsSelectActivity. It
 * passes the plugin's requestId as "returnto" so that the selection result can be matched back to
 * the plugin.
 */
package com.wellavan.h5.assets;

import android.content.Intent;

import com.wellavan.lightapp.assetinspect.AssetsSelectActivity;
import com.wellavan.lightapp.view.event.EventCenter;

class SelectLauncher implements Runnable {

	final WqAssetsSelect plugin;
	SelectLauncher(WqAssetsSelect plugin){
		this.plugin = plugin;
	}

	@Override
	public void run() {
		EventCenter.getInstance().addObserver(plugin);
		final Intent intent = new Intent(plugin.activity,
				AssetsSelectActivity.class);
		intent.putExtra("returnto", plugin.requestId);
		plugin.activity.startActivity(intent);
	}

}
