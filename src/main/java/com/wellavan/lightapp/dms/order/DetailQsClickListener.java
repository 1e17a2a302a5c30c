/*
 * Opens DMSQSListActivity for the detail screen's current order, passing its orderId as an extra.
 */
package com.wellavan.lightapp.dms.order;

import android.content.Intent;
import android.view.View;

class DetailQsClickListener implements View.OnClickListener {
    final DMSOrderDetailActivity detailActivity;

    DetailQsClickListener(DMSOrderDetailActivity activity) {
        detailActivity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(detailActivity.mContext, DMSQSListActivity.class);
        intent.putExtra("orderId", detailActivity.orderId);
        // Started without a request code, so nothing is returned to the detail screen.
        detailActivity.startActivity(intent);
    }
}
