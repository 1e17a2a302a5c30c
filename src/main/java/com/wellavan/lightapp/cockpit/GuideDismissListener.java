/*
 * When the guide popup closes, the showDevHistoryGuide preference is set to false, so the main
 * chrome client's check stops showing the tip.
 */
package com.wellavan.lightapp.cockpit;

import android.widget.PopupWindow;

import com.welmerex.gaea.client.core.ActivityHelper;

class GuideDismissListener implements PopupWindow.OnDismissListener {

	final MainChromeClient chromeClient;

	GuideDismissListener(MainChromeClient chromeClient) {
		this.chromeClient = chromeClient;
	}

	public void onDismiss() {
		ActivityHelper.setBooleanPreference(this.chromeClient.activity, "showDevHistoryGuide", false);
	}
}
