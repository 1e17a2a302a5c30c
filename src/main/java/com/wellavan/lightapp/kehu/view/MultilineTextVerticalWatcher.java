package com.wellavan.lightapp.kehu.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the last text and restarts the 800 ms delay of the pending task, which tells the text
 * listener and saves the visit cache once typing pauses.
 */
class MultilineTextVerticalWatcher implements TextWatcher {

	final MultilineTextView_Vertical owner;

	MultilineTextVerticalWatcher(MultilineTextView_Vertical owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s) {
		owner.text = s;
		owner.handler.removeCallbacks(owner.pendingTask);
		owner.handler.postDelayed(owner.pendingTask, 800);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
