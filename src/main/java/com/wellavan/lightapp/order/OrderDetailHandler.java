/*
 * Dispatches the results of order detail requests by msg.what: 1009 confirm, 1010 cancel, 1024
 * delete, 1026 reconfirm and 1022 detail query, with other codes ignored. Each known case
 * dismisses the progress dialog, casts msg.obj to that case's response type and falls back to the
 * connect-timeout text when the server message is empty. The four action cases show a success
 * toast, post a reinit_activity event addressed to OrderListActivity and call back() only when
 * isSuccess() holds and the code is "1"; otherwise they toast the message and stay. The detail
 * case stores the order and builds the views, or shows confirmDialog.
 */
package com.wellavan.lightapp.order;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.EventConstants;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.order.api.OrderDataResponse;
import com.wellavan.lightapp.order.api.OrderDetailParser;
import com.wellavan.lightapp.order.api.OrderObjectResponse;
import com.wellavan.lightapp.order.api.OrderStatusResponse;
import com.wellavan.lightapp.order.api.SimpleResponse;
import com.wellavan.lightapp.view.CustomToast;

class OrderDetailHandler extends Handler {
	final OrderDetailActivity activity;

	OrderDetailHandler(OrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1009:   // 订单确认返回
            activity.dismissProgressDialog();
            // msg.obj must be an OrderStatusResponse for this what value, or the cast fails.
            OrderStatusResponse resp = (OrderStatusResponse) msg.obj;
            String message = resp.message;
            if (StringUtils.isEmpty(message)) {
                message = activity.getString(R.string.connect_timeout);
            }
            // A failed request, and a request that succeeds with a code other than "1", shows the
            // server message.
            if (resp.isSuccess()) {
                String code = resp.code;
                // e.g. a successful request answered with code "2" shows the server text, or the
                // timeout fallback, and keeps the screen open.
                if("1".equals(code)){
                    
                    CustomToast.showToast(activity.mContext, activity.getString(R.string.order_confirm_succeed),Toast.LENGTH_SHORT);
                    
                    EventCenter.getInstance().postEvent(
                            "reinit_activity", null,
                            OrderListActivity.class);
                    activity.back();
                }else{
                    
                    CustomToast.showToast(activity.mContext, message,Toast.LENGTH_SHORT);
                }
            } else {
                // The failed-request path calls the showToast overload without a duration, unlike
                // the code-mismatch path above.
                CustomToast.showToast(activity.mContext, message);
            }
		
		    break;
		case 1010:   // 订单取消
            activity.dismissProgressDialog();
            OrderObjectResponse cancelResp = (OrderObjectResponse) msg.obj;
            String cancelResultMessage = cancelResp.message;
            if (StringUtils.isEmpty(cancelResultMessage)) {
                cancelResultMessage = activity.getString(R.string.connect_timeout);
            }
            if (cancelResp.isSuccess()) {
                String code = cancelResp.code;
                // Only code "1" counts as cancelled, so a successful request with any other or
                // missing code toasts cancelResultMessage instead.
                if (null != code &&"1".equals(code)) {
                    CustomToast.showToast(activity.mContext, activity.getString(R.string.order_cancle_succeed),Toast.LENGTH_SHORT);
                    EventCenter.getInstance().postEvent(
                            "reinit_activity", null,
                            OrderListActivity.class);
                    activity.back();
                } else {
                    CustomToast.showToast(activity.mContext, cancelResultMessage,Toast.LENGTH_SHORT);
                }
            } else {
                CustomToast.showToast(activity.mContext, cancelResultMessage);
            }

            break;
		case 1024:   // 订单删除
            activity.dismissProgressDialog();
            OrderDataResponse deleteResp = (OrderDataResponse) msg.obj;
            String deleteResultMessage = deleteResp.message;
            if (StringUtils.isEmpty(deleteResultMessage)) {
                deleteResultMessage = activity.getString(R.string.connect_timeout);
            }
            if (deleteResp.isSuccess()) {
                if (null != deleteResp.code &&"1".equals(deleteResp.code)) {
                    // Delete is the only case that also posts the ORDER module event, and it posts
                    // both events before showing its toast.
                    EventCenter.getInstance().postModule(EventConstants.Module.ORDER);
                    EventCenter.getInstance().postEvent(
                            "reinit_activity", null,
                            OrderListActivity.class);
                    CustomToast.showToast(activity.mContext, activity.getString(R.string.delete_success), Toast.LENGTH_SHORT);
                    activity.back();
                } else {
                    CustomToast.showToast(activity.mContext, deleteResultMessage,Toast.LENGTH_SHORT);
                }
            } else {
                CustomToast.showToast(activity.mContext, deleteResultMessage);
            }

            break;
		case 1026:   // 订单重新确认
            activity.dismissProgressDialog();
            SimpleResponse reconfirmResp = (SimpleResponse) msg.obj;
            String reconfirmResultMessage = reconfirmResp.message;
            if (StringUtils.isEmpty(reconfirmResultMessage)) {
                reconfirmResultMessage = activity.getString(R.string.connect_timeout);
            }
            if (reconfirmResp.isSuccess()) {
                // SimpleResponse carries its result code in responseCode, not in code as the other
                // response types do.
                if (null != reconfirmResp.responseCode &&"1".equals(reconfirmResp.responseCode)) {
                    
                    CustomToast.showToast(activity.mContext, activity.getString(R.string.order_reconfirm_succeed),Toast.LENGTH_SHORT);
                    EventCenter.getInstance().postEvent(
                            "reinit_activity", null,
                            OrderListActivity.class);
                    activity.back();
                } else {
                    CustomToast.showToast(activity.mContext, reconfirmResultMessage,Toast.LENGTH_SHORT);
                }
            } else {
                CustomToast.showToast(activity.mContext, reconfirmResultMessage);
            }

            break;
		    case 1022:    // 查询订单详情
                // 对返回结果进行处理
                activity.dismissProgressDialog();
                OrderDetailParser analyzer = (OrderDetailParser) msg.obj;
                String msgStr = analyzer.message;
                if (StringUtils.isEmpty(msgStr)) {
                    msgStr = activity.getString(R.string.connect_timeout);
                }
                // Besides success and code "1", a non-null order is required; a success with code
                // "1" but no order falls through to the dialog.
                if (analyzer.isSuccess() && null != analyzer.code && "1".equals(analyzer.code)
                        && null != analyzer.order) {
                    // Views are initialised and listeners bound only after a valid order is stored
                    // on the activity.
                    activity.order = analyzer.order;
                    activity.initViews();
                    activity.bindClickListeners();
                } else {
                    // The dialog shows the server message, or the connect-timeout text when the
                    // server sent none.
                    activity.confirmDialog.setMessage(msgStr);
                    activity.confirmDialog.show();
                }
            break;
            default:
                break;
		}
	}
}
