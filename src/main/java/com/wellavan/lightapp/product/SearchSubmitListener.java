/*
 * Handles submitting the search box. A non-empty query closes the keyboard and runs search with
 * its last flag true, unlike the live search in SearchTextWatcherListener. An empty or null query
 * resets the search.
 */
package com.wellavan.lightapp.product;

import android.text.TextUtils;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.view.SearchView;

class SearchSubmitListener implements SearchView.OnSearchListener {
    final ProductSearchActivityNew activity;

    SearchSubmitListener(ProductSearchActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onQuerySubmitted(String query) {
        if (!TextUtils.isEmpty(query)) {
            StringUtils.closeKeyboard(this.activity);
            this.activity.search(query, null, true, true, false, true);
        } else {
            this.activity.resetSearch();
        }
    }
}
