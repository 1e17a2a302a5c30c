package com.wellavan.lightapp.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the clear button or the arrow again whenever the shown selection changes, including text
 * set directly through setValue or setContent.
 */
class VerticalContentTextWatcher implements TextWatcher {

	final BaseSelectViewNew_vertical view;

	VerticalContentTextWatcher(BaseSelectViewNew_vertical view) {
		this.view = view;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		view.updateClearVisibility();
	}
}
