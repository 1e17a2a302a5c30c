/*
 * Handles the sent-order list result on the handler's thread. The progress dialog is dismissed for
 * every message, but only what 1028 is processed. On success the list data is replaced and every
 * group is expanded. Otherwise a toast shows the server text, or the connect-timeout text when
 * that is empty, and the screen goes back.
 */
package com.wellavan.lightapp.order;

import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.order.api.SentOrderListResponse;

class FaHuoListHandler extends Handler {
	final FaHuoListActivity activity;

	FaHuoListHandler(final FaHuoListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.dismissProgressDialog();
		switch (msg.what) {
		case 1028:		    
            SentOrderListResponse resp = (SentOrderListResponse) msg.obj;
            String message = resp.message;
            
            // Both conditions are needed; e.g. a successful request answered with code "0" takes
            // the error path and leaves the screen.
            if (resp.isSuccess() && "1".equals(resp.code)) {
                activity.dataList.clear();
                activity.dataList.addAll(resp.orders);
                activity.adapter.notifyDataSetChanged();

                // Groups are expanded after notifyDataSetChanged, so getGroupCount already counts
                // the new orders.
                for (int i = 0; i < activity.adapter.getGroupCount(); i++) {
                    activity.listView.expandGroup(i);
                }
                
            } else {
                if (StringUtils.isEmpty(message)) {
                    message = activity.getString(R.string.connect_timeout);
                }
                activity.showToast(message);
                activity.back();
            }
            break;
        default:
            break;
		}
	}
}
