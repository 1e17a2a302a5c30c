/*
 * Opens the purchase order detail screen for the detail activity's order, passing its orderId as
 * the "orderId" extra. It reads activity.order at click time, so the order must already be set.
 */
package com.wellavan.lightapp.dms.caigouruku;

import android.content.Intent;
import android.view.View;

import com.wellavan.lightapp.dms.caigoudingdan.DMSCGOrderDetailActivity;

class OpenOrderDetailListener implements View.OnClickListener {
    
    final DMSCGRKOrderDetailActivity activity;

    OpenOrderDetailListener(DMSCGRKOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.mContext, DMSCGOrderDetailActivity.class);
        intent.putExtra("orderId", activity.order.orderId);
        activity.startActivity(intent);
    }
}
