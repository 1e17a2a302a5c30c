/*
 * Load-more callback for the customer list. It moves to the next page and clears isRefreshing so
 * the response handler appends instead of clearing, then loads that page.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class CustomerLoadMoreListener implements CustomListview.HistoryListener {
    final CustomerCRCActivity activity;

    CustomerLoadMoreListener(CustomerCRCActivity customerCRCActivity) {
        this.activity = customerCRCActivity;
    }

    @Override
    public void onLoadMore() {
        this.activity.pageIndex = this.activity.pageIndex + 1;
        this.activity.isRefreshing = false;
        this.activity.loadPage(this.activity.pageIndex);
    }
}
