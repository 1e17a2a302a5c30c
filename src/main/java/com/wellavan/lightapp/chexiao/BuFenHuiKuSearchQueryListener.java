/*
 * Forwards each change of the search view's query text to the search product activity, which runs
 * its search with that text.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.view.SearchView;

class BuFenHuiKuSearchQueryListener implements SearchView.QueryListener {
    final BuFenHuiKuShenQingSearchProductActivity activity;

    BuFenHuiKuSearchQueryListener(BuFenHuiKuShenQingSearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryChanged(String query) {
        this.activity.search(query);
    }
}
