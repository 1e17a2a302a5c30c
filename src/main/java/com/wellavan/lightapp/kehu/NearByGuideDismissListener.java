/*
 * When the nearby-customer guide popup closes, stores showCustomerNearByGuide as false, recording
 * that the guide has been dismissed.
 */
package com.wellavan.lightapp.kehu;

import android.widget.PopupWindow;

import com.welmerex.gaea.client.util.AppHelper;

class NearByGuideDismissListener implements PopupWindow.OnDismissListener {
	final CMCustomerNearByActivity activity;
	NearByGuideDismissListener(CMCustomerNearByActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onDismiss() {
		AppHelper.saveBoolean(activity, "showCustomerNearByGuide", false);
	}
}
