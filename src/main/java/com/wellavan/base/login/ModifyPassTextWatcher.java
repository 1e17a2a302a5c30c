package com.wellavan.base.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches both password inputs; every edit re-checks whether submit is enabled.
 */
class ModifyPassTextWatcher implements TextWatcher {
	final LoginModifyPassActivity activity;

	ModifyPassTextWatcher(LoginModifyPassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.updateSubmitState();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
