/*
 * Handles order detail responses sent to this handler with message code 1022. It hides the
 * progress dialog, then either shows an error tip or stores the order and builds the screen from
 * it. Other message codes are ignored.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou;

import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dms.chepuxiaoshou.order.request.OrderDetailResponse;

class DetailResponseHandler extends Handler {
    final DMSCPDetailActivity activity;

    DetailResponseHandler(DMSCPDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        OrderDetailResponse response;
        switch(msg.what) {
            case 1022:
                this.activity.dismissProgressDialog();
                response= (OrderDetailResponse)msg.obj;
                // Any one of these counts as failure: an unsuccessful response, a resultCode2
                // other than "1", or no order. The server message is shown, or the connection
                // timeout text when that message is empty.
                if(!response.isSuccess() || response.resultCode2 == null || !"1".equals(response.resultCode2) || response.order == null) {
                    String message = response.message;
                    if(StringUtils.isEmpty(message)) {
                        message = this.activity.getString(R.string.connect_timeout);
                    }

                    this.activity.tipDialog.setMessage(message);
                    this.activity.tipDialog.show();
                    return;
                }

                // The order is stored before initViews and bindListeners run, so both work with
                // the new response.
                this.activity.orderData= response.order;
                this.activity.initViews();
                this.activity.bindListeners();
            default:return;
        }
    }
}
