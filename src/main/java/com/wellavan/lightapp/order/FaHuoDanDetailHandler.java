/*
 * Receives the shipping-document detail response on the main thread and either loads it into
 * FaHuoDanDetailActivity or shows the error dialog. Only message code 1027 is handled; every other
 * code falls through and does nothing.
 */
package com.wellavan.lightapp.order;

import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.order.api.SentOrderDetailResponse;

class FaHuoDanDetailHandler extends Handler {
    final FaHuoDanDetailActivity activity;

    FaHuoDanDetailHandler(final FaHuoDanDetailActivity faHuoDanDetailActivity) {
        this.activity = faHuoDanDetailActivity;
    }

    @Override
    public void handleMessage(final Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1027:
                // The progress dialog is closed before the response is checked, so it goes away on
                // both success and failure.
                this.activity.dismissProgressDialog();
                final SentOrderDetailResponse sentOrderDetailResponse = (SentOrderDetailResponse) message.obj;
                // All four conditions must hold for success: the response succeeded, the code is
                // exactly "1" and the order is present. After the order is stored, views are
                // refreshed first and then the actions.
                if (sentOrderDetailResponse.isSuccess() && sentOrderDetailResponse.code != null && "1".equals(sentOrderDetailResponse.code) && sentOrderDetailResponse.order != null) {
                    this.activity.order = sentOrderDetailResponse.order;
                    this.activity.updateViews();
                    this.activity.updateActions();
                    return;
                } else {
                    String message2 = sentOrderDetailResponse.message;
                    // A missing or empty server message is replaced with the connection timeout
                    // text, so the error dialog always has something to display.
                    if (StringUtils.isEmpty(message2)) {
                        message2 = this.activity.getString(R.string.connect_timeout);
                    }
                    this.activity.errorDialog.setMessage(message2);
                    this.activity.errorDialog.show();
                    return;
                }
        }
    }
}
