package org.apache.cordova;

import android.view.View;

class WqCordovaActivityClosure1x5 implements
		android.view.View.OnClickListener {

	final WqCordovaActivity$1 closure;

	WqCordovaActivityClosure1x5(WqCordovaActivity$1 closure) {
		this.closure = closure;
	}

	@Override
	public void onClick(View v) {
		// Anchors the add window to rightImg, so that view must exist before this listener fires.
		this.closure.this$0.showAddWindow(this.closure.this$0.rightImg);
	}
}
