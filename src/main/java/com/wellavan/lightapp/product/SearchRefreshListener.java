/*
 * Refreshes the search results for the text now in the search box by calling searchWithFlags with
 * true, false. SearchLoadMoreListener passes false as the first flag instead.
 */
package com.wellavan.lightapp.product;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class SearchRefreshListener implements CustomListview.OnRefreshListener {
    final ProductSearchActivityNew activity;

    SearchRefreshListener(ProductSearchActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.searchWithFlags(this.activity.searchView.getContent(), true, false);
    }
}
