/*
 * Click handler that closes the adapter's popup if it is showing and stores the edit text as the
 * conditions.remarks parameter. It then calls submitSupplyData with its fixed row index.
 */
package com.wellavan.lightapp.kaoqin.adapter;

import android.view.View;

class SubmitRemarksListener implements View.OnClickListener {
	
	final CheckInListAdapter adapter;
	final int index;
	
	SubmitRemarksListener(CheckInListAdapter adapter,int index) {
		this.adapter = adapter;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		
		if (adapter.popupWindow != null && adapter.popupWindow.isShowing()) {
			adapter.popupWindow.dismiss();
		}
		
		// The remark has to be stored first, because submitSupplyData receives only the index.
		adapter.requestParams.put("conditions.remarks", adapter.explainEditText.getText().toString());
		
		adapter.submitSupplyData(index);
	}
	
}
