/*
 * Handles three result messages for the check detail screen, chosen by msg.what: 36 loads the
 * detail, 37 reports an approval and 38 reports a void. Each case first dismisses the progress
 * dialog, then casts msg.obj to that case's response class, so a sender must pair each what value
 * with the matching class. When an approval or void succeeds, the handler posts reinit_activity to
 * CheLiangPanDianListActy and leaves the screen.
 */
package com.wellavan.lightapp.chexiao;

import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.chexiao.response.CheXiaoReturnDetailResponse;
import com.wellavan.lightapp.chexiao.response.CodeMessageResponse;
import com.wellavan.lightapp.chexiao.response.VoidVehicleInventoryResponse;
import com.wellavan.lightapp.view.CustomToast;

/**
 * 盘点详情界面的网络结果处理。
 */
class DetailMessageHandler extends Handler {

	final CheLiangPanDianDetailActivity activity;
	DetailMessageHandler(CheLiangPanDianDetailActivity activity) { this.activity = activity; }

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Detail result: success requires both isSuccess and code "1"; anything else
		// shows the dialog.
		case 36:
			activity.dismissProgressDialog();
			CheXiaoReturnDetailResponse detailResult = (CheXiaoReturnDetailResponse) msg.obj;
			if (detailResult.isSuccess() && "1".equals(detailResult.code)) {
				// The detail is stored before bindViews, bindClickListeners and refreshProducts
				// run. The tag values put the toggles back to their first state, with the zc tab
				// marked checked.
				activity.detailData = detailResult.detail;
				activity.bindViews();
				activity.bindClickListeners();
				activity.switchView.setTag("close");
				activity.tabZc.setTag("checked");
				activity.tabChange.setTag("");
				activity.tabCheck.setTag("");
				activity.refreshProducts();
			} else {
				String text = detailResult.message;
				// An empty server message falls back to the connect_timeout text.
				if (StringUtils.isEmpty(text)) {
					text = activity.getString(R.string.connect_timeout);
				}
				activity.dialog.setMessage(text);
				activity.dialog.show();
			}
			break;
		case 37:
			activity.dismissProgressDialog();
			CodeMessageResponse approveResult = (CodeMessageResponse) msg.obj;
			if (approveResult.isSuccess()) {
				// A transport success with any code other than "1", including null, shows the
				// timeout toast and stays on the screen.
				if (approveResult.code != null && "1".equals(approveResult.code)) {
					CustomToast.showToast(activity, activity.getString(R.string.check_success), 0);
					// 发消息刷新车辆盘点列表
					EventCenter.getInstance()
							.postEvent("reinit_activity", null,
									CheLiangPanDianListActy.class);
					activity.back();
				} else {
					CustomToast.showToast(activity, activity.getString(R.string.connect_timeout), 0);
				}
			} else {
				CustomToast.showNetErrorToast(activity, approveResult.resultCode);
			}
			break;
		case 38:
			activity.dismissProgressDialog();
			VoidVehicleInventoryResponse voidResult = (VoidVehicleInventoryResponse) msg.obj;
			if (voidResult.isSuccess()) {
				if (voidResult.code != null && "1".equals(voidResult.code)) {
					CustomToast.showToast(activity, activity.getString(R.string.invaild_success), 0);
					// 发消息刷新车辆盘点列表
					EventCenter.getInstance()
							.postEvent("reinit_activity", null,
									CheLiangPanDianListActy.class);
					activity.back();
				} else if (voidResult.code != null && "-1".equals(voidResult.code)) {
					CustomToast.showToast(activity, voidResult.message, 0);
				} else {
					CustomToast.showToast(activity, activity.getString(R.string.connect_timeout), 0);
				}
			} else {
				// A transport failure shows the network error for its result code.
				CustomToast.showNetErrorToast(activity, voidResult.resultCode);
			}
			break;
		default:
			break;
		}
	}
}
