/*
 * Opens the detail screen for a tapped order. It passes the order's id, and also the menuId extra
 * when the list screen itself was started with one.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.dms.chepuxiaoshou.model.OrderInfo;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final DMSCPListActivity activity;

    ListItemClickListener(DMSCPListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // pos also counts the header rows, so they are subtracted before indexing orderList; with
        // one header, pos 3 maps to orderList.get(2).
        OrderInfo orderInfo = this.activity.orderList.get(pos - this.activity.listView.getHeaderViewsCount());
        Intent intent = new Intent(this.activity, DMSCPDetailActivity.class);
        intent.putExtra("orderId", orderInfo.id);
        if(this.activity.getIntent().hasExtra("menuId")) {
            intent.putExtra("menuId", this.activity.getIntent().getStringExtra("menuId"));
        }

        this.activity.startActivity(intent);
    }
}
