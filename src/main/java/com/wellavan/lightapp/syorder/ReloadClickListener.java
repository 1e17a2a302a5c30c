/*
 * The no-network view's reload button triggers a full reload of the order list.
 */
package com.wellavan.lightapp.syorder;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final SyOrderListActivity activity;

    ReloadClickListener(SyOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.loadOrders(true);
    }
}
