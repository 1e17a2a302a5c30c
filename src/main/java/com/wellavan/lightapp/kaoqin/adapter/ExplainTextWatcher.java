package com.wellavan.lightapp.kaoqin.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 补充说明输入框：有内容时才可点确定。
 */
class ExplainTextWatcher implements TextWatcher {
	final CheckInListAdapter adapter;

	ExplainTextWatcher(CheckInListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		adapter.okButton.setEnabled(!TextUtils.isEmpty(s));
	}
}
