/*
 * Opens DMSFHDOrderActivity for the detail screen's current order by passing activity.orderId as
 * the orderId extra; the clicked view itself is ignored.
 */
package com.wellavan.lightapp.dms.weixinorder;

import android.content.Intent;
import android.view.View;

import com.wellavan.lightapp.dms.fahuodanqueren.DMSFHDOrderActivity;

//发货单
class OrderDetailFhdClickListener implements View.OnClickListener {

    final DMSWeiXinOrderDetailActivity activity;

    OrderDetailFhdClickListener(DMSWeiXinOrderDetailActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View arg0) {
        Intent i = new Intent(activity.mContext, DMSFHDOrderActivity.class);
        i.putExtra("orderId", activity.orderId);
        activity.startActivity(i);
    }

}
