/*
 * Search-box listener for the id-restricted picker. Each edit lowercases the text and refilters
 * the activity's member list, and the clear button shows only while the box has text.
 */
package com.wellavan.h5.contacts.acty;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 功能描述：搜索监听器<br/>
 */
class DirectoryIdsSearchWatcher implements TextWatcher {
	
	final DirectorySelectMultiModeByIdsActivity activity;
	
	DirectoryIdsSearchWatcher(DirectorySelectMultiModeByIdsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String info = s.toString().toLowerCase();
		activity.filterMembers(info);
		if (s.length() > 0) {
			activity.searchClearButton.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the button's space, so the search bar layout does not shift.
			activity.searchClearButton.setVisibility(View.INVISIBLE);
		}
	}
}
