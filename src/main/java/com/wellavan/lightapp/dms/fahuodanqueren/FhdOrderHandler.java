/*
 * Handles two replies for DMSFHDOrderActivity, dismissing progress first. Message 1002 carries the
 * sale-order detail: on code2 "1" with a non-null saleOrder it stores the order and builds the
 * screen, otherwise it shows an error dialog. Message 1003 carries the confirm result. On success
 * it posts events to reinit both list screens and close the WeChat order detail. It then opens
 * either the order detail again or the new sent-order detail, and leaves this screen.
 */
package com.wellavan.lightapp.dms.fahuodanqueren;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dms.fahuodanqueren.delivery.request.SaleOrderDetailResponse;
import com.wellavan.lightapp.dms.fahuodanqueren.delivery.DeliveryResult;
import com.wellavan.lightapp.dms.fahuodanqueren.delivery.request.SentOrderConfirmResponse;
import com.wellavan.lightapp.dms.order.DMSOrderDetailActivity;
import com.wellavan.lightapp.dms.order.DMSOrderListActivity;
import com.wellavan.lightapp.dms.weixinorder.DMSWeiXinOrderDetailActivity;
import com.wellavan.lightapp.dms.weixinorder.DMSWeiXinOrderListActivity;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售单发货单确收
 */
class FhdOrderHandler extends Handler {
    final DMSFHDOrderActivity activity;
	FhdOrderHandler(DMSFHDOrderActivity activity) {this.activity = activity;}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg); 
		activity.dismissProgressDialog();
		switch (msg.what) {
		case 1002:// 获取销售单详情 
			SaleOrderDetailResponse r = (SaleOrderDetailResponse) msg.obj;
			if (r.isSuccess() && r.code2 != null && "1".equals(r.code2) && r.saleOrder != null) {
				activity.order = r.saleOrder;
				activity.initViews();
				activity.bindListeners();
			} else {
				String msg1 = r.message;
				// An empty server message falls back to the connect-timeout text.
				msg1 = StringUtils.isEmpty(msg1) 
				        ? activity.getString(R.string.connect_timeout) : msg1;
				activity.dialog.setMessage(msg1);
				activity.dialog.show();
			}
			break;
		case 1003://销售单发货单确认结果
		    SentOrderConfirmResponse re = (SentOrderConfirmResponse) msg.obj;
			// There are three outcomes. A transport failure shows an error toast chosen by code,
			// and a server code other than "1" shows the server message. In both cases break
			// leaves the switch before any success step. Only code "1" falls through to the lines
			// below.
			if(re.isSuccess()){
				if(re.code != null && "1".equals(re.code)){
				} else {//服务端返回失败
					CustomToast.showToast(activity, re.message,
							Toast.LENGTH_SHORT);
					break;
				}
			}else {//网络请求失败
				CustomToast.showErrorToast(activity, ((DeliveryResult) re).code);
				break;
			}
			activity.showToast(activity.getString(R.string.fhd_success_tips));
            // One reinit event reaches both list screens, so each one reloads its orders.
            List<Class<?>> list = new ArrayList<Class<?>>();
            list.add(DMSFHDOrderListActivity.class);
            list.add(DMSWeiXinOrderListActivity.class);
            EventCenter.getInstance().postEvent("reinit_activity", null, list);
            EventCenter.getInstance().postEvent("close_activity", null, DMSWeiXinOrderDetailActivity.class);
            // With toOrderDetail set, the order list is reinitialized and any open order detail is
            // closed before a fresh one opens for the same orderId.
            if(activity.getIntent().getBooleanExtra("toOrderDetail",false)){
                EventCenter.getInstance().postEvent("reinit_activity", null, DMSOrderListActivity.class);
                EventCenter.getInstance().postEvent("close_activity", null, DMSOrderDetailActivity.class);
                Intent goToOrderDetail = new Intent(activity.mContext, DMSOrderDetailActivity.class);
                goToOrderDetail.putExtra("orderId",activity.orderId);
                activity.startActivity(goToOrderDetail);
            }else{
                // Otherwise the sent-order detail opens using the sentId returned by the confirm.
                activity.startActivity(new Intent(activity.mContext, DMSFHDOrderDetailActivity.class).putExtra("sentId",re.sentId));
            }
            // Leaves the confirm screen after the next screen has been started.
            activity.back();
			break;
		}
	}
	
}
