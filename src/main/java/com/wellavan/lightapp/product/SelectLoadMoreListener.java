/*
 * Answers a pull-to-refresh on the product select list by calling loadProducts(true);
 * SelectButtonClickListener calls the same method with false.
 */
package com.wellavan.lightapp.product;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class SelectLoadMoreListener implements CustomListview.OnRefreshListener {
    final ProductSelectActivityNew activity;

    SelectLoadMoreListener(ProductSelectActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.loadProducts(true);
    }
}
