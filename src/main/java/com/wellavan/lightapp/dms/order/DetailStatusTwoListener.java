/*
 * Cancel-remark callback that passes the entered remark to the detail screen's sendOrderRequest
 * together with status code "2".
 */
package com.wellavan.lightapp.dms.order;

import com.wellavan.lightapp.order.CancelOrderWindow;

class DetailStatusTwoListener implements CancelOrderWindow.CancelRemarkListener {
    final DMSOrderDetailActivity detailActivity;

    DetailStatusTwoListener(DMSOrderDetailActivity activity) {
        detailActivity = activity;
    }

    @Override
    public void onSubmit(String remark) {
        detailActivity.sendOrderRequest(remark, "2");
    }
}
