/*
 * Enables LoginChangePassActivity's submitButton only while the confirm text being typed and
 * newPasswordEdit both hold at least six characters; the work happens in onTextChanged, and the
 * other two callbacks are empty.
 */
package com.wellavan.base.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class ConfirmPasswordWatcher implements TextWatcher {
	final LoginChangePassActivity activity;

	ConfirmPasswordWatcher(LoginChangePassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The empty checks come first and each branch sets the button explicitly; for example
		// "abc123" here with a five-character new password leaves it disabled.
		if (TextUtils.isEmpty(s))
			this.activity.submitButton
					.setEnabled(false);
		else if (TextUtils.isEmpty(this.activity.newPasswordEdit.getText()))
			this.activity.submitButton
					.setEnabled(false);
		else if ((this.activity.newPasswordEdit.getText().toString().length() < 6)
				|| (s.length() < 6))
			this.activity.submitButton
					.setEnabled(false);
		else
			this.activity.submitButton
					.setEnabled(true);
	}
}
