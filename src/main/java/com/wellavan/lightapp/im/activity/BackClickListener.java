/*
 * Makes a view click act like the system back key on the conversation screen by calling
 * onBackPressed.
 */
package com.wellavan.lightapp.im.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final RcConversationActivity activity;

	BackClickListener(RcConversationActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
}
