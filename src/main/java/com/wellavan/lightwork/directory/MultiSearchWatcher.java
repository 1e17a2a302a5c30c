/*
 * Filters the member list on each keystroke by passing the lower-cased search text to
 * filterMembers. The clear button shows only while the field holds text.
 */
package com.wellavan.lightwork.directory;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class MultiSearchWatcher implements TextWatcher {

    final DirectorySelectMultiModeActivity activity;

    MultiSearchWatcher(DirectorySelectMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Lower-casing here means filterMembers always receives lower-case input; for example,
        // "Ann" becomes "ann".
        String str = s.toString().toLowerCase();
        activity.filterMembers(str);
        if (s.length() > 0) {
            activity.searchClearButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space in the layout, unlike GONE, so the search field
            // does not shift.
            activity.searchClearButton.setVisibility(View.INVISIBLE);
        }
    }
}
