/*
 * On each tap, calls the activity's showAddWindow with its rightImg, so all state lives in the
 * shared activity.
 */
package org.apache.cordova;

import android.view.View;

class MenuPopupClickListener implements
		android.view.View.OnClickListener {

	final UiHandler handler;

	MenuPopupClickListener(UiHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		this.handler.activity.showAddWindow(this.handler.activity.rightImg);
	}
}
