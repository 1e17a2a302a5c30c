package com.wellavan.lightapp.kehu;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The clear icon of the credit search shows only while there is text to clear.
 */
class CreditSearchTextWatcher implements TextWatcher {
	final CMCreditCheckViewActivity activity;

	CreditSearchTextWatcher(CMCreditCheckViewActivity activity) {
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
		activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
