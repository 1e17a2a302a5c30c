package org.apache.cordova;

import android.view.View;

class WqCordovaActivityClosure1x5 implements
		android.view.View.OnClickListener {

	final UiHandler closure;

	WqCordovaActivityClosure1x5(UiHandler closure) {
		this.closure = closure;
	}

	@Override
	public void onClick(View v) {
		// Anchors the add window to rightImg, so that view must exist before this listener fires.
		this.closure.activity.showAddWindow(this.closure.activity.rightImg);
	}
}
