package com.wellavan.lightapp.visit;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * The explain popup's save button is enabled only while the remark has text.
 */
class ExplainTextWatcher implements TextWatcher {

	final SeniorVisitProcessSelectActivity activity;

	ExplainTextWatcher(SeniorVisitProcessSelectActivity activity) {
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
		activity.explainOkButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
	}
}
