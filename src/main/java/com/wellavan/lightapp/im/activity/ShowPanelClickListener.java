package com.wellavan.lightapp.im.activity;

import android.view.View;

/**
 * Tapping the text box closes the bottom panel, so the keyboard has the room.
 */
class ShowPanelClickListener implements View.OnClickListener {
	final CustomServiceChatActivity activity;

	ShowPanelClickListener(CustomServiceChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.moreContainer.setVisibility(View.GONE);
		activity.emoticonsNormalIcon.setVisibility(View.VISIBLE);
		activity.emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
		activity.faceContainer.setVisibility(View.GONE);
		activity.buttonContainer.setVisibility(View.VISIBLE);
	}
}
