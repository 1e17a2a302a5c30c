/*
 * Stores the text submitted in CancelOrderWindow as the order's remark, then calls submitConfirm,
 * so activity.order must already be loaded.
 */
package com.wellavan.lightapp.dms.weixinorder;

import com.wellavan.lightapp.order.CancelOrderWindow;

class OrderDetailTextRefreshListener implements CancelOrderWindow.CancelRemarkListener{

    final DMSWeiXinOrderDetailActivity activity;

    OrderDetailTextRefreshListener(DMSWeiXinOrderDetailActivity a){
        activity = a;
    }

    @Override
    public void onSubmit(String msg) {
        activity.order.remark = msg;
        activity.submitConfirm();
    }
}
