package com.wellavan.lightapp.im.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * With text in the box the send button shows; with none the "more" button takes its place.
 */
class InputTextWatcher implements TextWatcher {
	final CustomServiceChatActivity activity;

	InputTextWatcher(CustomServiceChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s != null && s.length() > 0) {
			activity.moreButton.setVisibility(View.GONE);
			activity.sendButton.setVisibility(View.VISIBLE);
		} else {
			activity.moreButton.setVisibility(View.VISIBLE);
			activity.sendButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
