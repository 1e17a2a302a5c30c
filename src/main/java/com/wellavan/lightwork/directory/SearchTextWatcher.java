package com.wellavan.lightwork.directory;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the single-choice people list each time the search text changes.
 */
class SearchTextWatcher implements TextWatcher {
    final DirectorySelectSingleModeActivity activity;

    SearchTextWatcher(DirectorySelectSingleModeActivity activity) {
        this.activity = activity;
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.filterEmployees(s.toString());
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
    }
}
