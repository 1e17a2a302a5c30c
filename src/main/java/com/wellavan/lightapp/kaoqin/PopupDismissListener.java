/*
 * Whenever the popup is dismissed, in whatever way, stores false under the showOpenMapGuide key
 * through AppHelper.
 */
package com.wellavan.lightapp.kaoqin;

import android.widget.PopupWindow;

import com.welmerex.gaea.client.util.AppHelper;

class PopupDismissListener implements PopupWindow.OnDismissListener {

	final NewScheduleDakaActy activity;
	PopupDismissListener(NewScheduleDakaActy acty){
		
		activity = acty;
	}
	@Override
	public void onDismiss() {
		AppHelper.saveBoolean(activity.mContext, "showOpenMapGuide",
				false);
	}
}
