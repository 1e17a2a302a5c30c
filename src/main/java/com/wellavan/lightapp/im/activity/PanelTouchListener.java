package com.wellavan.lightapp.im.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the message list puts the keyboard and the bottom panel away; the list still scrolls.
 */
class PanelTouchListener implements View.OnTouchListener {
	final CustomServiceChatActivity activity;

	PanelTouchListener(CustomServiceChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideKeyboard();
		activity.moreContainer.setVisibility(View.GONE);
		activity.emoticonsNormalIcon.setVisibility(View.VISIBLE);
		activity.emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
		activity.faceContainer.setVisibility(View.GONE);
		activity.buttonContainer.setVisibility(View.VISIBLE);
		return false;
	}
}
