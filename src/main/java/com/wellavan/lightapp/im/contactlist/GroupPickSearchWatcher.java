/*
 * On every change, filters GroupPickContactsListActivity's contacts by the lower-cased search
 * text, and shows the clear button only while text is present.
 */
package com.wellavan.lightapp.im.contactlist;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class GroupPickSearchWatcher implements TextWatcher {
	final GroupPickContactsListActivity activity;
	GroupPickSearchWatcher(GroupPickContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		String curName = s.toString().toLowerCase();
		activity.filterContacts(curName);
		if (s.length() > 0) {
			activity.clearSearchButton.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the button's space, so the search row does not shift.
			activity.clearSearchButton.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
