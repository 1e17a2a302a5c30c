/*
 * Handles replies for the order detail screen: message 1022 carries the order detail and 1042 the
 * result of an approval action. The progress dialog is closed before any message is examined. A
 * good detail reply stores the order and only then builds and wires the views, while a good
 * approval reply tells the list screen to reload and closes this one.
 */
package com.wellavan.lightapp.dms.weixinorder;

import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dms.order.request.command.OrderDetailResponse;
import com.wellavan.lightapp.dms.weixinorder.api.OrderApproveResponse;

class OrderDetailHandler extends Handler{

    final DMSWeiXinOrderDetailActivity activity;

    OrderDetailHandler(DMSWeiXinOrderDetailActivity a){
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissProgressDialog();
        switch (msg.what) {
        case 1022:
            final OrderDetailResponse orderDetailResp = (OrderDetailResponse) msg.obj;
            // Success needs all three of isSuccess, a code of exactly "1" and a non-null order;
            // anything else goes to the error dialog, with connect_timeout as the fallback text.
            if (orderDetailResp.isSuccess() && orderDetailResp.code != null
                    && "1".equals(orderDetailResp.code)
                    && orderDetailResp.order != null) {
                activity.order = orderDetailResp.order;
                activity.initViews();
                activity.bindListeners();
            } else {
                String msgStr = orderDetailResp.message;
                if(StringUtils.isEmpty(msgStr)) {
                    msgStr = activity.getString(R.string.connect_timeout);
                }
                activity.dialog.setMessage(msgStr);
                activity.dialog.show();
            }
            break;
        case 1042:
            OrderApproveResponse approvalResp = (OrderApproveResponse) msg.obj;
            String hintMsg = approvalResp.resultMessage;
            if(StringUtils.isEmpty(hintMsg)){
                hintMsg = activity.getString(R.string.connect_timeout);
            }
            // The toast below runs on success and failure alike, after finish on success, using
            // connect_timeout when the reply has no message.
            if(approvalResp.isSuccess() && "1".equals(approvalResp.resultCode)){
                EventCenter.getInstance().postEvent("reinit_activity", null, DMSWeiXinOrderListActivity.class);
                activity.finish();
            }
            activity.showToast(hintMsg);
            break;

        default:
            break;
        }
    }
}
