/*
 * Loads the next page of the product select list when the list asks for more; the two sort modes
 * track pages differently.
 */
package com.wellavan.lightapp.product;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.dailyreport.view.CustomListview;

class SelectRefreshListener implements CustomListview.HistoryListener {
    final ProductSelectActivityNew activity;

    SelectRefreshListener(ProductSelectActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (ProductSelectManager.SelectMode.JPSB == this.activity.searchParams.sortOrder) {
            // JPSB mode requests pageIndex plus one, passing the brand and type tags as strings,
            // or null when they are unset.
            this.activity.requestProductList(this.activity.pageIndex + 1,
                    this.activity.brandTextView.getTag() == null ? null
                            : String.valueOf(this.activity.brandTextView.getTag()),
                    null, null,
                    this.activity.typeTextView.getTag() == null ? null
                            : String.valueOf(this.activity.typeTextView.getTag()));
        } else {
            // Other modes keep the page as a string in the filter. For example, "3" becomes "4"
            // before the products are reloaded.
            this.activity.searchParams.filter.page =
                    "" + (StringUtils.parseInt(this.activity.searchParams.filter.page, 1) + 1);
            this.activity.reloadProducts();
            // The load-more state is ended as soon as reloadProducts returns, without waiting for
            // any callback.
            this.activity.productListView.onLoadMoreComplete();
        }
    }
}
