package com.wellavan.base.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the inputs of the other-login screen; every edit re-checks whether login is enabled.
 */
class InputTextWatcher implements TextWatcher {
	final OtherLoginActivity activity;

	InputTextWatcher(OtherLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.updateLoginButton();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
