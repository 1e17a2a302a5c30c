/*
 * When the second tip's popup closes, stores false under "showSyOrderTips2", which stops
 * TipsDismissListener from showing that tip again. It reaches the activity's context through the
 * first tip's listener.
 */
package com.wellavan.lightapp.syorder;

import android.widget.PopupWindow;

import com.welmerex.gaea.client.util.AppHelper;

class Tips2DismissListener implements PopupWindow.OnDismissListener {
	final TipsDismissListener tipsListener;

	Tips2DismissListener(TipsDismissListener tipsListener) {
		this.tipsListener = tipsListener;
	}

	public void onDismiss() {
		AppHelper.saveBoolean(tipsListener.activity.mContext,
				"showSyOrderTips2",
				false);
	}
}
