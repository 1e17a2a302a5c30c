package com.wellavan.lightapp.kehu.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.wellavan.lightapp.visit.util.VisitUtils;

/**
 * Watches the horizontal input box: its clear icon shows while it holds text that may be typed, and
 * while that box is the one shown, what is typed is kept in the visit cache.
 */
class ScanCodeHTextWatcher implements TextWatcher {

	final ScanCodeView_vertical owner;

	ScanCodeHTextWatcher(ScanCodeView_vertical owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (owner.verShow == false && !TextUtils.isEmpty(owner.getCacheKey())) {
			VisitUtils.saveVisitCache(owner.getContext(), owner.getCacheKey(), owner.getCacheItemId(), s.toString());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		owner.clearIconH.setVisibility(owner.canInput && owner.inputH.getText().length() > 0 ? View.VISIBLE : View.GONE);
	}
}
