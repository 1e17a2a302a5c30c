/*
 * Handles request results for the detail screen on the thread that created it, dismissing progress
 * before anything else. Message 1002 carries the detail reply and 1003 the sign-save reply, and
 * other codes are ignored.
 */
package com.wellavan.lightapp.dms.huidanqueren;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dms.huidanqueren.request.message.OrderDetailResponse;
import com.wellavan.lightapp.dms.huidanqueren.request.message.SaveSignResponse;
import com.wellavan.lightapp.view.CustomToast;

class DetailMessageHandler extends Handler{
	final DMSHDOrderDetailActivity activity;
	
	DetailMessageHandler(DMSHDOrderDetailActivity a){
		super();
		this.activity = a; 
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.dismissProgressDialog();
		String exceptionInfo = null;
		
		switch (msg.what) {
		case 1002:
			OrderDetailResponse resp = (OrderDetailResponse) msg.obj;
				// All four conditions must hold before initViews runs. Otherwise the reply
				// message, or the timeout text when it is empty, is shown in the tip dialog.
				if (resp.isSuccess() && resp.code != null && "1".equals(resp.code) && resp.sentOrder != null) {
					activity.orderDetail = resp.sentOrder;
					activity.initViews();
					activity.bindListeners();
				} else {
					exceptionInfo = resp.message;
					if (StringUtils.isEmpty(exceptionInfo)) {
						exceptionInfo = activity.getString(R.string.connect_timeout);
					}
					activity.tipDialog.setMessage(exceptionInfo);
					activity.tipDialog.show();
				}
			break;

	     case 1003:
			SaveSignResponse sresp = (SaveSignResponse) msg.obj;
				if (sresp.isSuccess()) {
					if (sresp.code != null && "1".equals(sresp.code)) {
						activity.showToast(activity.getString(R.string.hd_success_tips));
						// After a saved sign, the list screen is told to reload and this order's
						// detail is reopened by sentId in a new activity, then the current
						// activity leaves.
						EventCenter.getInstance().postEvent("reinit_activity", null, DMSHDOrderListActivity.class);
						Intent intent = new Intent(activity.mContext, DMSHDOrderDetailActivity.class); 
						intent.putExtra("orderId", activity.orderDetail.sentId); 
						activity.startActivity(intent);
						activity.back();
					} else {
						CustomToast.showToast(activity, sresp.message, 0);
					}
				}else {
					// A failed request shows resultCode, while a completed request with a code
					// other than "1" shows its message.
					CustomToast.showToast(activity, sresp.resultCode);
				}
			break;
		}
	}

}
