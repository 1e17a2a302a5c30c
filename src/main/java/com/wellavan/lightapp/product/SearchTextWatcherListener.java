/*
 * Runs a live search as the user types, with the last search flag false.
 */
package com.wellavan.lightapp.product;

import android.text.Editable;
import android.text.TextUtils;

import com.wellavan.lightapp.view.SearchView;

class SearchTextWatcherListener implements SearchView.OnTextChangeListener {
    final ProductSearchActivityNew activity;

    SearchTextWatcherListener(ProductSearchActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(Editable text) {
        if (!TextUtils.isEmpty(text)) {
            // In JPSB mode typing does not search; only submitting does.
            if (ProductSelectManager.SelectMode.JPSB != this.activity.searchParam.sortOrder) {
                this.activity.search(text.toString(), null, true, true, false, false);
            }
        } else {
            // Clearing the text resets the search in every mode.
            this.activity.resetSearch();
        }
    }
}
