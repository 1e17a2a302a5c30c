/*
 * Main-thread handler for the order detail screen with two replies: 1022 carries the order detail,
 * and 1035 carries the outcome of an approve or cancel action. The progress dialog is closed first
 * for every message, and the screen is only built once a valid detail arrives.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.ApproveOrderResponse;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.PurchaseDetailResponse;

class OrderDetailHandler extends Handler {
	final DMSCGOrderDetailActivity activity;

	OrderDetailHandler(
			final DMSCGOrderDetailActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		int what = msg.what;
		this.activity.dismissProgressDialog();
		String tip;
		switch (what) {
        case 1022:
            PurchaseDetailResponse resp = (PurchaseDetailResponse) msg.obj;
            // An invalid response, a null or non-"1" code, or a missing order each count as
            // failure and show the tip dialog instead of building the screen.
            if (!resp.isValid()
                    || resp.code == null
                    || !"1".equals(resp.code)
                    || resp.order == null) {

                tip = resp.message;
                if (StringUtils.isEmpty(tip)) {
                    tip = this.activity.getString(R.string.connect_timeout);
                }
                this.activity.tipDialog.setMessage(tip);
                this.activity.tipDialog.show();

                return;
            } else {
                // isDealerFx sets readOnly before initViews runs, and bindClicks is called only
                // after the views have been set up.
                this.activity.readOnly = resp.isDealerFx;
                this.activity.order = resp.order;
                this.activity.initViews();
                this.activity.bindClicks();
                return;
            }
        case 1035:
            ApproveOrderResponse response = (ApproveOrderResponse) msg.obj;
            // A failed 1035 response shows the server text, falling back to the timeout text.
            if (response.isValid() && "1".equals(response.code)) {
                // On success the toast depends on operateType: "1" shows the approval text, and
                // any other value shows the cancel text.
                this.activity.showToast(
                        "1".equals(response.operateType) ?
                                this.activity.getString(R.string.check_ok_success) :
                                this.activity.getString(R.string.cancle_succeed));
                // After the screen finishes, a "reinit_activity" event is posted through
                // EventCenter to the order list screen.
                this.activity.finish();
                EventCenter.getInstance().postEvent("reinit_activity", null, DMSCGOrderListActivity.class);
                return;
            }
            tip = response.message;
            if (StringUtils.isEmpty(tip)) {
                tip = this.activity.getString(R.string.connect_timeout);
            }
            this.activity.showToast(tip);
            return;
        // Other what values do nothing beyond closing the progress dialog.
        default:
            break;
    }
	}
}
