/*
 * Click handler that closes the CheckInListAdapter's popup window when it exists and is showing.
 * Otherwise the click has no effect.
 */
package com.wellavan.lightapp.kaoqin.adapter;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	
	final CheckInListAdapter adapter;
	
	DismissDialogListener(CheckInListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		if (adapter.popupWindow != null && adapter.popupWindow.isShowing()) {
			adapter.popupWindow.dismiss();
		}
	}
	
}
