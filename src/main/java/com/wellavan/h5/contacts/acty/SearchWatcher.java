/*
 * Filters the employee list of DirectorySelectMultiModeByIdsActivity on every keystroke in the
 * search field, and shows the clear button only while the field holds text.
 */
package com.wellavan.h5.contacts.acty;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchWatcher implements TextWatcher {
    final DirectorySelectMultiModeByIdsActivity activity;

    SearchWatcher(DirectorySelectMultiModeByIdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // The query is lower-cased before filtering, so typing "Ann" passes "ann".
        String filterStr = s.toString().toLowerCase();
        activity.filterEmployees(filterStr);
        if (s.length() > 0) {
            activity.searchClearButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's layout space, so the field does not
            // shift.
            activity.searchClearButton.setVisibility(View.INVISIBLE);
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
