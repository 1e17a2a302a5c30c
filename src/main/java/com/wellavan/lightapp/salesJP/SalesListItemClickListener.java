/*
 * Opens the detail page for a tapped sales row, passing that record's id as salesId.
 */
package com.wellavan.lightapp.salesJP;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.salesJP.model.ContendSale;

class SalesListItemClickListener implements AdapterView.OnItemClickListener {

    final SalesListActivityJP activity;

    SalesListItemClickListener(SalesListActivityJP activityJP) {
        this.activity = activityJP;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include header rows, so the header count is subtracted: with one header,
        // position 3 maps to salesList index 2.
        ContendSale item = (ContendSale) activity.salesList.get(position
                - activity.listView.getHeaderViewsCount());
        Intent intent = new Intent(activity, SalesDetailActivityJP.class);
        intent.putExtra("salesId", item.id);
        activity.startActivity(intent);
    }
}
