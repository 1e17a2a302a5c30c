/*
 * Handles message 1004, the sent-order detail reply for DMSFHDOrderDetailActivity, and dismisses
 * progress for any message. When the reply succeeds with code3 "1" and a non-null sentData, detail
 * is stored first, then initViews and bindListeners run. Any other outcome shows the server
 * message, or the connect-timeout text when it is empty, in the activity's dialog.
 */
package com.wellavan.lightapp.dms.fahuodanqueren;

import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dms.fahuodanqueren.delivery.request.SentDataResponse;

/**
 * 销售单发货单详情页面
 */
class FhdOrderDetailHandler extends Handler {
    final DMSFHDOrderDetailActivity activity;
	FhdOrderDetailHandler(DMSFHDOrderDetailActivity activity) {this.activity = activity;}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg); 
		activity.dismissProgressDialog();
		switch (msg.what) {
		case 1004://销售单发货单详情 
		    SentDataResponse r = (SentDataResponse) msg.obj;
			if (r.isSuccess() && r.code3 != null && "1".equals(r.code3) && r.sentData != null) {
			    activity.detail = r.sentData;
				activity.initViews();
				activity.bindListeners();
			} else {
				String msg1 = r.message;
				msg1 = StringUtils.isEmpty(msg1) ? activity.getString(R.string.connect_timeout)
						: msg1;
				activity.dialog.setMessage(msg1);
				activity.dialog.show();
			}
			break;
		}
	}
}
