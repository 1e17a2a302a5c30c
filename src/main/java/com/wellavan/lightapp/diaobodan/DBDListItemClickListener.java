/*
 * Opens the detail screen for a tapped list row and passes the order's id under the "id" extra.
 */
package com.wellavan.lightapp.diaobodan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.diaobodan.model.TransferOrder;

class DBDListItemClickListener implements AdapterView.OnItemClickListener {
    private final DBDListActivity activity;

    DBDListItemClickListener(DBDListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift positions, so the header count is subtracted to index activity.items.
        TransferOrder order = activity.items.get(position - activity.listView.getHeaderViewsCount());
        Intent intent = new Intent(activity, DBDDetailActivity.class);
        intent.putExtra("id", order.id);
        activity.startActivity(intent);
    }
}
