/*
 * Marks the guide as seen when its popup closes: the stored showDevHistoryGuide flag becomes
 * false, so later completed loads skip the popup.
 */
package com.wellavan.lightapp.cockpit;

import android.widget.PopupWindow;

import com.welmerex.gaea.client.util.AppHelper;

class DevGuideDismissListener implements PopupWindow.OnDismissListener {
	final CockpitProgressClient progressClient;

	DevGuideDismissListener(CockpitProgressClient progressClient) {
		this.progressClient=progressClient;
	}

	@Override
	public void onDismiss() {
		AppHelper.saveBoolean(progressClient.mainActivity,"showDevHistoryGuide", false);
	}
}
