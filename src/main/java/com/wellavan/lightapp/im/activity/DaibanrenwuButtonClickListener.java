package com.wellavan.lightapp.im.activity;

import android.view.View;

/**
 * "Reload" on the error view asks for the list again.
 */
class DaibanrenwuButtonClickListener implements View.OnClickListener {
	final DaibanrenwuActivity activity;

	DaibanrenwuButtonClickListener(DaibanrenwuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refresh();
	}
}
