package org.apache.cordova;

import android.view.View;

class MenuPopupClickListener implements
		android.view.View.OnClickListener {

	final UiHandler closure;

	MenuPopupClickListener(UiHandler closure) {
		this.closure = closure;
	}

	@Override
	public void onClick(View v) {
		// Anchors the add window to rightImg, so that view must exist before this listener fires.
		this.closure.activity.showAddWindow(this.closure.activity.rightImg);
	}
}
