/*
 * Stores the text submitted in CancelOrderWindow as the order's remark, then calls submitReject,
 * so activity.order must already be loaded.
 */
package com.wellavan.lightapp.dms.weixinorder;

import com.wellavan.lightapp.order.CancelOrderWindow;

class OrderDetailTextListener implements CancelOrderWindow.CancelRemarkListener{

    final DMSWeiXinOrderDetailActivity activity;

    OrderDetailTextListener(DMSWeiXinOrderDetailActivity a){
        activity = a;
    }

    @Override
    public void onSubmit(String msg) {
        activity.order.remark = msg;
        activity.submitReject();
    }
}
