/*
 * When its popup closes, stores false under "showSyOrderTips2", the key TipsDismissListener checks
 * before showing the reject tip. That tip is therefore skipped from then on.
 */
package com.wellavan.lightapp.syorder;

import android.widget.PopupWindow;

import com.welmerex.gaea.client.util.AppHelper;

class RejectTipsDismissListener implements PopupWindow.OnDismissListener {
	final SyOrderDetailActivity activity;

	RejectTipsDismissListener(SyOrderDetailActivity activity) {
		this.activity = activity;
	}

	public void onDismiss() {
		AppHelper.saveBoolean(activity.mContext,
				"showSyOrderTips2",
				false);
	}
}
