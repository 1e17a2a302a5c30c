/*
 * On click, calls onFilterConfirmed() on the records list activity; it does not call a back
 * method.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

class RecordsBackClickListener implements View.OnClickListener {
	final CXRecordsListBaseActy activity;

	RecordsBackClickListener(CXRecordsListBaseActy activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onFilterConfirmed();
	}
}
