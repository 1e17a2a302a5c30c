package com.wellavan.lightwork.tracker;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Runs the text filter each time the search text changes.
 */
class SearchTextWatcher implements TextWatcher {
    final TrackerSearchActivity activity;

    SearchTextWatcher(TrackerSearchActivity activity) {
        this.activity = activity;
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.filterByText(s);
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
    }
}
