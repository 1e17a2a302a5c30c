/*
 * Loads more search results for the text currently in the search box by calling searchWithFlags
 * with false, false. SearchRefreshListener differs only in passing true as the first flag.
 */
package com.wellavan.lightapp.product;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class SearchLoadMoreListener implements CustomListview.HistoryListener {
    final ProductSearchActivityNew activity;

    SearchLoadMoreListener(ProductSearchActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        this.activity.searchWithFlags(this.activity.searchView.getContent(), false, false);
    }
}
