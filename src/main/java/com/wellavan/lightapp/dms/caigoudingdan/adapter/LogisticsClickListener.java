/*
 * Opens the logistics records screen for a shipment when a group's logistics area is tapped.
 */
package com.wellavan.lightapp.dms.caigoudingdan.adapter;

import android.content.Intent;
import android.view.View;

import com.wellavan.lightapp.dms.caigoudingdan.DMSLogisticsRecordsActivity;

class LogisticsClickListener implements View.OnClickListener {
    final DeliveryExpandableAdapter adapter;

    LogisticsClickListener(DeliveryExpandableAdapter deliveryExpandableAdapter) {
        adapter = deliveryExpandableAdapter;
    }

    @Override
    public void onClick(View v) {
        // The shipment id comes from the clicked view's tag, which getGroupView sets to the
        // record's sentId, and is passed on as the "sent_id" extra.
        Intent intent = new Intent(adapter.context, DMSLogisticsRecordsActivity.class);
        intent.putExtra("sent_id", v.getTag().toString());
        adapter.context.startActivity(intent);
    }
}
