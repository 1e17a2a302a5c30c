/*
 * Applies the detail screen's request results, switching on msg.what and casting msg.obj to the
 * matching response class. A fetched order either becomes activity.order and initializes the
 * screen, or the error dialog appears. Confirm and cancel results show a toast; on code "1" they
 * also post "reinit_activity" to the order list screen and leave. Delete does the same and also
 * posts a module event. Each branch dismisses the progress dialog first.
 */
package com.wellavan.lightapp.syorder;

import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.ModuleType;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.syorder.net.OrderRequest;
import com.wellavan.lightapp.syorder.net.api.CancelOrderResponse;
import com.wellavan.lightapp.syorder.net.api.ConfirmOrderResponse;
import com.wellavan.lightapp.syorder.net.api.DeleteOrderResponse;
import com.wellavan.lightapp.syorder.net.api.GetOneOrderResponse;
import com.wellavan.lightapp.view.CustomToast;

class OrderResultHandler extends Handler {
	final SyOrderDetailActivity activity;

	OrderResultHandler(SyOrderDetailActivity activity) {
		// A Handler built without a Looper binds to the looper of the thread that creates it, so
		// handleMessage runs on that thread.
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Each cast assumes the sender pairs the what code with its own response class. A mismatch
		// throws ClassCastException.
		switch (msg.what) {
		case OrderRequest.GET_ONE_ORDER:
			// 获取订单详情完成
			activity.dismissProgressDialog();
			GetOneOrderResponse getOneOrderResponse = (GetOneOrderResponse) msg.obj;
			if (getOneOrderResponse.isSuccess()) {
				// Success needs both isSuccess() and a code of exactly "1". Any other outcome
				// shows errorDialog with the message it already holds.
				if (getOneOrderResponse.code != null
						&& "1".equals(getOneOrderResponse.code)) {
					if (getOneOrderResponse.order != null) {
						// The response's order replaces activity.order before initView and
						// initListener run.
						activity.order = getOneOrderResponse.order;
						if (activity.order == null) {
							activity.errorDialog.show();
						} else {
							activity.initView();
							activity.initListener();
						}
					} else {
						// This is the only failure path that sets its own message before showing
						// the dialog.
						activity.errorDialog.setMessage("获取订单数据失败");
						activity.errorDialog.show();
					}
				} else {
					activity.errorDialog.show();
				}
			} else {
				activity.errorDialog.show();
			}
			break;

		case OrderRequest.CONFIRM_ORDER:
			// 订单确认结果获取完毕
			activity.dismissProgressDialog();
			ConfirmOrderResponse confirmResponse = (ConfirmOrderResponse) msg.obj;
			if (confirmResponse.isSuccess()) {
				String confirmErrMessage = confirmResponse.message;
				if (confirmResponse.code == null
						|| !"1".equals(confirmResponse.code)) {
					// An empty server message falls back to the connect-timeout string, so the
					// toast always has text.
					if (StringUtils.isEmpty(confirmErrMessage)) {
						confirmErrMessage = activity
								.getString(R.string.connect_timeout);
					}
					CustomToast.showToast(activity, confirmErrMessage,
							0);
				} else {
					CustomToast.showToast(activity,
							activity.getString(R.string.order_confirm_succeed),
							0);
					// Posts "reinit_activity" addressed to SyOrderListActivity, then leaves this
					// screen.
					EventCenter.getInstance().postEvent(
							"reinit_activity", null,
							SyOrderListActivity.class);
					activity.back();
				}
			} else {
				// When isSuccess is false, the toast is built from errorCode instead of message.
				CustomToast.showNetErrorToast(activity,
						confirmResponse.errorCode);
			}
			break;
		case OrderRequest.CANCEL_ORDER:
			// 订单撤销结果获取完毕
			activity.dismissProgressDialog();
			CancelOrderResponse cancelResponse = (CancelOrderResponse) msg.obj;
			if (cancelResponse.isSuccess()) {
				String cancelErrMessage = cancelResponse.message;
				if (cancelResponse.code == null
						|| !"1".equals(cancelResponse.code)) {
					if (StringUtils.isEmpty(cancelErrMessage)) {
						cancelErrMessage = activity
								.getString(R.string.connect_timeout);
					}
					CustomToast.showToast(activity, cancelErrMessage,
							0);
				} else {
					CustomToast.showToast(activity,
							activity.getString(R.string.order_cancle_succeed),
							0);
					EventCenter.getInstance().postEvent(
							"reinit_activity", null,
							SyOrderListActivity.class);
					activity.back();
				}
			} else {
				CustomToast.showNetErrorToast(activity,
						cancelResponse.errorCode);
			}
			break;
		case OrderRequest.DELETE_ORDER:// 删除订单
			activity.dismissProgressDialog();
			DeleteOrderResponse deleteResponse = (DeleteOrderResponse) msg.obj;
			if(deleteResponse.isSuccess()){
				if(deleteResponse.code!=null&&"1".equals(deleteResponse.code)){
					EventCenter.getInstance().postEvent(
							"reinit_activity", null,
							SyOrderListActivity.class);
					// Unlike confirm and cancel, delete also posts a SYORDER module event.
					EventCenter.getInstance().postModule(ModuleType.Module.SYORDER);
					CustomToast.showToast(activity, "删除成功!",
							0);
					activity.back();
				}else{
					// A failed delete shows message as it is, with no connect-timeout fallback.
					CustomToast.showToast(activity, deleteResponse.message,
							0);
				}
			}else{
				CustomToast.showNetErrorToast(activity, deleteResponse.errorCode);
			}
			break;
		default:
			break;
		}
	}
}
