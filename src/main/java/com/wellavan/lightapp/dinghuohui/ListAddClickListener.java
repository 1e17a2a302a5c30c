package com.wellavan.lightapp.dinghuohui;

import android.view.View;

/**
 * The add button only reloads the order list.
 */
class ListAddClickListener implements View.OnClickListener{
    final DingHuoHuiListActivity activity;
    ListAddClickListener(DingHuoHuiListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshOrders();
    }
}
