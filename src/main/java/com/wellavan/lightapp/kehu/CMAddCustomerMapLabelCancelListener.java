/*
 * Cancel button of the relocation-reason popup: it closes the popup if it exists and is showing,
 * and submits nothing.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

class CMAddCustomerMapLabelCancelListener implements View.OnClickListener {

	final CMAddCustomerMapLableActivity activity;
	CMAddCustomerMapLabelCancelListener(CMAddCustomerMapLableActivity activity) {
		this.activity =activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.popupWindow!= null && activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
		
	}
	
}
