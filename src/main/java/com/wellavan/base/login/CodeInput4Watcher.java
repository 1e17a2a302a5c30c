package com.wellavan.base.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Verify-code digit 4: a typed digit moves on to the next box; the guard tells onKeyDown
 * that the first DEL only empties this box; every edit re-checks the next button.
 */
class CodeInput4Watcher implements TextWatcher {
	final LoginCheck2Activity activity;

	CodeInput4Watcher(LoginCheck2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.guard4 = s.length() > 0;
		activity.updateNextButtonState();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
