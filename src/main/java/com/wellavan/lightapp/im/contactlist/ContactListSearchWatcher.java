/*
 * On every change, filters ContactListActivity's contacts by the lower-cased search text, and
 * shows the clear button only while there is text.
 */
package com.wellavan.lightapp.im.contactlist;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ContactListSearchWatcher implements TextWatcher {

    final ContactListActivity activity;

    ContactListSearchWatcher(ContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count,
                              int after) {
        String curName = s.toString().toLowerCase();
        activity.filterContacts(curName);
        if (s.length() > 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift as
            // text comes and goes.
            activity.clearButton.setVisibility(View.INVISIBLE);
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
