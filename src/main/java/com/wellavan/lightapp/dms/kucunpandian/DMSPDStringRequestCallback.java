/*
 * Item callback like DMSPDRequestCallback but carrying a fixed search text. onPause opens product
 * selection with that text, and the other three events are ignored.
 */
package com.wellavan.lightapp.dms.kucunpandian;

import com.wellavan.base.listener.ItemCallback;

class DMSPDStringRequestCallback implements ItemCallback {
	final DMSPDActivity activity;
	final String text;

	DMSPDStringRequestCallback(DMSPDActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onStart(Object data) {
	}

	@Override
	public void onStop(Object data) {
	}

	@Override
	public void onPause(Object data) {
		activity.openProductSelect(text);
	}

	@Override
	public void onResume(Object data) {
	}
}
