package com.wellavan.lightapp.dinghuohui;

import android.view.View;

/**
 * Retrying from the no-network view reloads the order list.
 */
class ListRetryClickListener implements View.OnClickListener{
    final DingHuoHuiListActivity activity;
    ListRetryClickListener(DingHuoHuiListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshOrders();
    }
}
