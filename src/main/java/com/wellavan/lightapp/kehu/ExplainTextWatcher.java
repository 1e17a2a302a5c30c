package com.wellavan.lightapp.kehu;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 重新标注的说明：有内容时才可点确定。
 */
class ExplainTextWatcher implements TextWatcher {
	final CMAddCustomerMapLableActivity activity;

	ExplainTextWatcher(CMAddCustomerMapLableActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.okButton.setEnabled(!TextUtils.isEmpty(s));
	}
}
