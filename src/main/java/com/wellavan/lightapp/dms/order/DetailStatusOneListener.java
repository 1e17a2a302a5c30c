/*
 * Cancel-remark callback that passes the entered remark to the detail screen's sendOrderRequest
 * together with status code "1".
 */
package com.wellavan.lightapp.dms.order;

import com.wellavan.lightapp.order.CancelOrderWindow;

class DetailStatusOneListener implements CancelOrderWindow.CancelRemarkListener {
    final DMSOrderDetailActivity detailActivity;

    DetailStatusOneListener(DMSOrderDetailActivity activity) {
        detailActivity = activity;
    }

    @Override
    public void onSubmit(String remark) {
        detailActivity.sendOrderRequest(remark, "1");
    }
}
