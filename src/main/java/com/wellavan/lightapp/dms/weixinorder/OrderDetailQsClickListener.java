/*
 * Opens DMSQSListActivity for the detail screen's current order by passing activity.orderId as the
 * orderId extra; the clicked view itself is ignored.
 */
package com.wellavan.lightapp.dms.weixinorder;

import android.content.Intent;
import android.view.View;

import com.wellavan.lightapp.dms.order.DMSQSListActivity;

//签收
class OrderDetailQsClickListener implements View.OnClickListener {

    final DMSWeiXinOrderDetailActivity activity;

    OrderDetailQsClickListener(DMSWeiXinOrderDetailActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View arg0) {
        Intent i = new Intent(activity.mContext, DMSQSListActivity.class);
        i.putExtra("orderId", activity.orderId);
        activity.startActivity(i);
    }

}
