/*
 * Passes a click on a BaseSelectViewNew_vertical to requestAuthorization on the
 * CustomerReturnGoodsListActivity it was built with.
 */
package com.wellavan.lightapp.returngoods;

import com.wellavan.lightapp.view.BaseSelectViewNew_vertical;

class ListClickListener implements BaseSelectViewNew_vertical.OnClickListener {
    final CustomerReturnGoodsListActivity activity;

    ListClickListener(CustomerReturnGoodsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.requestAuthorization();
    }
}
