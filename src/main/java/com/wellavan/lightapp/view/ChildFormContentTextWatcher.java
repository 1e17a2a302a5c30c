package com.wellavan.lightapp.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * With a chosen option (and editing allowed) the clear button replaces the arrow; without one the
 * arrow shows again.
 */
class ChildFormContentTextWatcher implements TextWatcher {

	final ChildFormSelectView_Vertical view;

	ChildFormContentTextWatcher(ChildFormSelectView_Vertical view) {
		this.view = view;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		boolean chosen = !TextUtils.isEmpty(s) && view.editable;
		view.clearIcon.setVisibility(chosen ? View.VISIBLE : View.GONE);
		view.moreIcon.setVisibility(chosen ? View.GONE : View.VISIBLE);
	}
}
