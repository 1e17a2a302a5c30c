/*
 * Receives results posted to the detail screen's handler and dispatches on msg.what. Value 36
 * carries an InventoryDetailResponse, 37 an ApproveResponse and 38 a StatusResponse, each in
 * msg.obj. Each of these three branches first dismisses the progress dialog. A successful approve
 * or status change posts a reinit event for CheLiangPanDianListActy and closes the screen.
 * Failures show a toast, or the confirm dialog in the detail case. Other msg.what values are
 * ignored.
 */
package com.wellavan.lightapp.dms.kucunpandian;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.chexiao.CheLiangPanDianListActy;
import com.wellavan.lightapp.dms.kucunpandian.message.ApproveResponse;
import com.wellavan.lightapp.dms.kucunpandian.message.InventoryDetailResponse;
import com.wellavan.lightapp.dms.kucunpandian.message.StatusResponse;
import com.wellavan.lightapp.view.CustomToast;

class DMSPDDetailHandler extends Handler {
	final DMSPDDetailActivity activity;

	DMSPDDetailHandler(DMSPDDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 36:
			activity.dismissProgressDialog();
			InventoryDetailResponse inventoryDetailResponse = (InventoryDetailResponse) msg.obj;
			if (inventoryDetailResponse.isSuccess()
					&& !"0".equals(inventoryDetailResponse.code)) {
				activity.detail = inventoryDetailResponse.data;
				// Views and listeners are set up only once the detail has arrived. The first tab
				// is then marked "checked" by its tag, the others are cleared, and the product tab
				// is drawn.
				activity.initViews();
				activity.setListeners();
				activity.tab1View.setTag("checked");
				activity.tab2View.setTag("");
				activity.tab3View.setTag("");
				activity.refreshProductTab();
			} else {
				String message = inventoryDetailResponse.message;
				// An empty server message falls back to the connect-timeout text.
				if (StringUtils.isEmpty(message)) {
					message = activity.getString(R.string.connect_timeout);
				}

				activity.confirmDialog.setMessage(message);
				activity.confirmDialog.show();
			}
			break;

		case 37:// 审核处理
			activity.dismissProgressDialog();
			ApproveResponse approveResponse = (ApproveResponse) msg.obj;
			if (approveResponse.isSuccess()) {
				// Only code "1" counts as approved; any other code, including null, shows the
				// connect-timeout text.
				if (approveResponse.code != null
						&& "1".equals(approveResponse.code)) {
					CustomToast.showToast(activity,
							activity.getString(R.string.check_success),
							Toast.LENGTH_SHORT);

					// Posts reinit_activity through the EventCenter, addressed to
					// CheLiangPanDianListActy, before this screen goes back.
					EventCenter.getInstance().postEvent(
							"reinit_activity",
							null,
							CheLiangPanDianListActy.class);
					activity.back();

				} else {
					CustomToast.showToast(activity,
							activity.getString(R.string.connect_timeout),
							Toast.LENGTH_SHORT);
				}
			} else {
				// A failed request shows the response's errorCode rather than a message.
				CustomToast.showToast(activity, approveResponse.errorCode);
			}
			break;

		case 38:// 作废处理
			activity.dismissProgressDialog();
			StatusResponse statusResponse = (StatusResponse) msg.obj;
			if (statusResponse.isSuccess()) {
				if (statusResponse.code != null
						&& "1".equals(statusResponse.code)) {
					CustomToast.showToast(activity,
							activity.getString(R.string.invaild_success),
							Toast.LENGTH_SHORT);

					EventCenter.getInstance().postEvent(
							"reinit_activity",
							null,
							CheLiangPanDianListActy.class);
					activity.back();

				} else if (statusResponse.code != null
						&& "-1".equals(statusResponse.code)) {

					CustomToast.showToast(activity, statusResponse.message,
							Toast.LENGTH_SHORT);

				} else {
					CustomToast.showToast(activity,
							activity.getString(R.string.connect_timeout),
							Toast.LENGTH_SHORT);
				}
			} else {
				CustomToast.showToast(activity, statusResponse.errorCode);
			}
			break;
		}
	}
}
