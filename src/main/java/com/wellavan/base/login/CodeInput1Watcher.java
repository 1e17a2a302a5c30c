package com.wellavan.base.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Verify-code digit 1: a typed digit moves on to the next box; every edit re-checks the next button.
 */
class CodeInput1Watcher implements TextWatcher {
	final LoginCheck2Activity activity;

	CodeInput1Watcher(LoginCheck2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			activity.codeInput2.requestFocus();
		}
		activity.updateNextButtonState();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
