/*
 * Opens DingHuoHuiDetailActivity for a tapped list row and passes the record's code as the "id"
 * extra.
 */
package com.wellavan.lightapp.dinghuohui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wellavan.base.db.jxccache.DingHuoHui;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final DingHuoHuiListActivity activity;
    ListItemClickListener(DingHuoHuiListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position counts header rows, so the header count is subtracted before indexing
        // orders. For example, with one header, position 3 maps to orders index 2.
        DingHuoHui record = (DingHuoHui) activity.orders.get(position - activity.listView.getHeaderViewsCount());
        Intent intent = new Intent(activity.mContext, DingHuoHuiDetailActivity.class);
        intent.putExtra("id", record.getCode());
        activity.startActivity(intent);
    }
}
