/*
 * Opens the shipping document list for the order currently shown in OrderDetailActivity.
 */
package com.wellavan.lightapp.order;

import android.content.Intent;
import android.view.View;

//发货单
class OpenFaHuoListClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    OpenFaHuoListClickListener(final OrderDetailActivity orderDetailActivity) {
        this.activity = orderDetailActivity;
    }

    @Override
    public void onClick(final View view) {
        final Intent intent = new Intent(this.activity.mContext, FaHuoListActivity.class);
        // The order id is passed under the "orderId" extra. This requires the activity's order to
        // be non-null when the click happens.
        intent.putExtra("orderId", this.activity.order.id);
        this.activity.startActivity(intent);
    }
}
