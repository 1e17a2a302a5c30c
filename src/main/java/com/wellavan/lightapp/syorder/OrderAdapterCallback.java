/*
 * Holds the list activity so that callbacks from the search result adapter can reach it; no
 * callback method is overridden here.
 */
package com.wellavan.lightapp.syorder;

import com.wellavan.lightapp.syorder.adapter.SearchResultAdapter;

class OrderAdapterCallback implements SearchResultAdapter.SearchResultListener {
    final SyOrderListActivity activity;

    OrderAdapterCallback(SyOrderListActivity activity) {
        this.activity = activity;
    }
}
