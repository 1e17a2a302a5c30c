package com.wellavan.lightapp.kehu.share;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the share list by what is typed in the search box (name or pinyin).
 */
class ShareManagerSearchWatcher implements TextWatcher {

	final ShareManagerActivity activity;

	ShareManagerSearchWatcher(ShareManagerActivity parent) {
		activity = parent;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.filterCustomers(s.toString());
	}
}
