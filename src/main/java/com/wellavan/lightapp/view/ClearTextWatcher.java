package com.wellavan.lightapp.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows or hides the clear icon as the text changes.
 */
class ClearTextWatcher implements TextWatcher {

	final EditTextHasClear view;

	ClearTextWatcher(EditTextHasClear view) {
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
		view.updateClearIcon();
	}
}
