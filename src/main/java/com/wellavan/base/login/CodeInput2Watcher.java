package com.wellavan.base.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Verify-code digit 2: a typed digit moves on to the next box; the guard tells onKeyDown
 * that the first DEL only empties this box; every edit re-checks the next button.
 */
class CodeInput2Watcher implements TextWatcher {
	final LoginCheck2Activity activity;

	CodeInput2Watcher(LoginCheck2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.guard2 = s.length() > 0;
		if (s.length() > 0) {
			activity.codeInput3.requestFocus();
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
