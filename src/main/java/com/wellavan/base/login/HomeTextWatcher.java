package com.wellavan.base.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches all five inputs of the login screen; every edit re-checks whether login is enabled.
 */
class HomeTextWatcher implements TextWatcher {
	final LoginHomeActivity activity;

	HomeTextWatcher(LoginHomeActivity activity) {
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
