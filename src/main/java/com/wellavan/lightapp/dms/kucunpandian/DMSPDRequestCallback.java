/*
 * Item callback whose only action is in onPause, which opens product selection with an empty
 * search text; start, stop and resume are ignored.
 */
package com.wellavan.lightapp.dms.kucunpandian;

import com.wellavan.base.listener.ItemCallback;

class DMSPDRequestCallback implements ItemCallback {
	final DMSPDActivity activity;

	DMSPDRequestCallback(DMSPDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart(Object data) {
	}

	@Override
	public void onStop(Object data) {
	}

	@Override
	public void onPause(Object data) {
		activity.openProductSelect("");
	}

	@Override
	public void onResume(Object data) {
	}
}
