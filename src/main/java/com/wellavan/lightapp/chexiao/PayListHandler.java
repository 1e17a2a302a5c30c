/*
 * Receives the pay list response on the handler's thread and closes the progress dialog first. It
 * then either fills the activity's list or shows an error with a retry. Success needs both
 * isSuccess() and code "1". On any other result the no-net view shows the result code and message,
 * and its retry reloads the list through RetryListener.
 */
package com.wellavan.lightapp.chexiao;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.chexiao.response.ReceiveListResponse;

class PayListHandler extends Handler {
    final CXPayListActivity activity;

    PayListHandler(CXPayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.dismissProgressDialog();
        ReceiveListResponse response = (ReceiveListResponse) msg.obj;
        // A missing message is replaced by the connect timeout text, which is shown only on the
        // failure path.
        String message = response.message;
        if (StringUtils.isEmpty(message)) {
            message = this.activity.getString(R.string.connect_timeout);
        }
        if (response.isSuccess() && "1".equals(response.code)) {
            // The items replace the contents of the same list object in place, and the adapter is
            // then told to redraw.
            this.activity.payList.clear();
            this.activity.payList.addAll(response.items);
            this.activity.adapter.notifyDataSetChanged();
            // An empty result shows the no-data view.
            if (this.activity.payList.size() == 0) {
                this.activity.noNetView.setVisibility(View.VISIBLE);
                this.activity.noNetView.showNoData();
                return;
            }
            this.activity.noNetView.setVisibility(View.GONE);
            return;
        }
        this.activity.noNetView.setVisibility(View.VISIBLE);
        this.activity.noNetView.showStatusText(response.resultCode, message, new RetryListener(this));
    }
}
