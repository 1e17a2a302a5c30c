/*
 * Handles the result of the order save request. A parsed reply with code "1" starts a photo upload
 * if photos exist, clears the cart and closes the cart and detail screens through an event. It
 * then refreshes either the module or the order list, opens the new order's detail screen and
 * finishes this activity. Any other outcome hides the progress dialog, re-enables submit and shows
 * the server message or a network error.
 */
package com.wellavan.lightapp.syorder;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.ModuleType;
import com.welmerex.upload.UpLoadService;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.syorder.net.OrderRequest;
import com.wellavan.lightapp.syorder.net.api.OrderSubmitResponse;
import com.wellavan.lightapp.view.CustomToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
class SyOrderInfoHandler extends Handler {
	final SyOrderInfoActivity activity;

	SyOrderInfoHandler(SyOrderInfoActivity activity){
		// The no-argument Handler constructor binds to the looper of the creating thread, so this
		// must be built on a thread that has one, such as the main thread.
		super();
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		// 订单保存提交接口
		case OrderRequest.SAVE_ORDER: {
			// For SAVE_ORDER, msg.obj must be an OrderSubmitResponse; the cast throws otherwise.
			OrderSubmitResponse response = (OrderSubmitResponse) msg.obj;
			// 数据解析正常
			if (response.isSuccess()) {
				// A reply that parsed can still be a rejection: only code "1" counts as saved, and
				// other codes show the server's message.
				if(response.code!=null && "1".equals(response.code)){
					// The photo list is collected here so that the same list can go to the detail
					// screen as an extra.
					List<Object> pics = new ArrayList<Object>();
					if (activity.photoPreview != null && activity.photoPreview.getPhotoCount() > 0) {
						pics.addAll(activity.photoPreview.getPhotoList());
						UploadParams param = new UploadParams();
						param.uploadUrl = response.uploadUrl;
						param.tenantId = LoginConfig.getInstance().getPersonTenantId(activity);
						param.uploadDir = response.uploadDir;
						activity.photoPreview.setUploadParams(param);
						Intent errIntent = new Intent("android.intent.action.RUN");
						errIntent.setClass(activity, UpLoadService.class);
						activity.startService(errIntent);
					}
					
					activity.dismissProgressDialog();
					
					Intent intent = new Intent(activity.mContext, SyOrderDetailActivity.class);
					intent.putExtra("orderNo", response.orderNo);
					intent.putExtra("isFromPush", true);
					intent.putExtra("isConfirmOrder", true);
					// The pics extra is added only when photos exist, so an order without photos
					// opens its detail screen with no pics extra.
					if (pics.size() > 0) {
						intent.putExtra("pics", (Serializable) pics);
					}
					intent.putExtra("menuId", "");
					
					// 清空购物车
					SyOrderCart cart = SyOrderCart.getInstance();
					cart.clearAll();

					// 提交成功，关闭购物车及订单详情页
					List<Class<?>> finishActivities = new ArrayList<Class<?>>();
					finishActivities.add(SyOrderCartActivity.class);
					finishActivities.add(SyOrderDetailActivity.class);
					EventCenter.getInstance().postEvent(
							"close_activity", null, finishActivities);
					activity.showToast("保存成功！");
					// seniorVisit decides what is refreshed: a module event for SYORDER, or a
					// reinit of the order list screen.
					if(activity.seniorVisit){
						EventCenter.getInstance().postModule(
								ModuleType.Module.SYORDER);
					}else{
						EventCenter.getInstance().postEvent("reinit_activity", null, SyOrderListActivity.class);
					}
					// The detail screen is started before this activity finishes.
					activity.startActivity(intent);
					activity.finish(false);
				}else {
					activity.dismissProgressDialog();
					activity.submitButton.setEnabled(true);
					CustomToast.showToast(activity, response.message, Toast.LENGTH_SHORT);
				}
			}
			// 服务端返回错误信息或数据无法解析
			else {
				activity.dismissProgressDialog();
				activity.submitButton.setEnabled(true);
				CustomToast.showNetErrorToast(activity, response.errorCode);
			}
		}
			break;
		default:
			break;
		}
	}
}
