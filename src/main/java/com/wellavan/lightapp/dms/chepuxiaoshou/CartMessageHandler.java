/*
 * Handles the cart screen's network responses, choosing by msg.what. 1030 replaces cached gift
 * rows and reloads gifts, 1008 completes an order submission, and 33 fills the warehouse picker.
 * The progress dialog is dismissed before the switch, so every message ends the waiting state
 * whatever its outcome. All reads and writes go through the shared activity and its cacheKey.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.ModuleType;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.PromotionGiftResponse;
import com.wellavan.lightapp.dms.chepuxiaoshou.order.request.DataResponse;
import com.wellavan.lightapp.dms.kucunpandian.message.StorehouseListResponse;
import com.wellavan.lightapp.view.CustomToast;

class CartMessageHandler extends Handler {
	final DMSCPCartActivity cartActivity;
	CartMessageHandler(DMSCPCartActivity act){
		this.cartActivity = act;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		cartActivity.dismissProgressDialog();
		Intent intent;
		switch (msg.what) {
		case 1030: 
			PromotionGiftResponse resp = (PromotionGiftResponse) msg.obj;
			String msgString = resp.message;
			// A blank server message is replaced by the connect-timeout text, which is then used
			// in the failure toast.
			if(StringUtils.isEmpty(msgString)) msgString = cartActivity.getString(R.string.connect_timeout);
			// The response needs both isSuccess() and code "1". Otherwise only a toast is shown
			// and the gift cache is left as it was.
			if(!resp.isSuccess() || !"1".equals(resp.code)){
				cartActivity.showToast(msgString);
				return;
			}
			// Deleting comes before inserting, so the gifts from this response replace what is
			// removed rather than being added to it.
			JxcCacheManager.getInstance(cartActivity.mContext).deletePdCachesWithDesc(cartActivity.cacheKey);
			for (CartItem p : resp.gifts) {
				// Each gift is stamped with this cart's cacheKey and the current time before it is
				// inserted.
				p.setCacheKey(cartActivity.cacheKey);
				p.setCreateTime(System.currentTimeMillis());
				JxcCacheManager.getInstance(cartActivity.mContext).insertPdCache(p);
			}
			cartActivity.loadGifts();
			break;
		case 1008: 
			DataResponse response = (DataResponse) msg.obj;
			// A failed request shows a network error toast for resultCode. A successful one counts
			// as a placed order only when resultCode4 is "1"; any other value shows the server
			// message.
			if (response.isSuccess()) {
				if(response.resultCode4 != null && "1".equals(response.resultCode4)){ // 单据订货成功
					// The detail screen gets the order id from response.data, and also receives
					// the menuId when this cart was opened with one.
					intent = new Intent(cartActivity.mContext,DMSCPDetailActivity.class);
					intent.putExtra("orderId", response.data);
					intent.putExtra("isFromPush", true);
	                intent.putExtra("isConfirmOrder", true);
                    if(cartActivity.getIntent().hasExtra("menuId")){
                    	intent.putExtra("menuId", cartActivity.getIntent().getStringExtra("menuId"));
                    }
					// The cart caches are cleared only on this success path, so a rejected
					// submission keeps the cart for another attempt.
					JxcCacheManager.getInstance(cartActivity.mContext).deleteCmCache(cartActivity.cacheKey);
					JxcCacheManager.getInstance(cartActivity.mContext).deletePdCachesByCustomer(cartActivity.cacheKey);
					JxcCacheManager.getInstance(cartActivity.mContext).clearPdCaches(cartActivity.cacheKey);
					cartActivity.showToast(cartActivity.getString(R.string.save_success));
					// seniorVisit decides between posting a module event and a reinit event to the
					// order list. Close events go to both the cart and detail activities in either
					// case.
					if(cartActivity.seniorVisit)
						EventCenter.getInstance().postModule(ModuleType.Module.DMS_CHEPU_XIAOSHOU);
					else
						EventCenter.getInstance().postEvent("reinit_activity", null, DMSCPListActivity.class);
					EventCenter.getInstance().postEvent("close_activity", null, DMSCPCartActivity.class);
					EventCenter.getInstance().postEvent("close_activity", null, DMSCPDetailActivity.class);
					cartActivity.startActivity(intent);
					cartActivity.finish(false);
				}else{
					CustomToast.showToast(cartActivity.mContext, response.message, Toast.LENGTH_SHORT);
				}
				
			} else{
				CustomToast.showNetErrorToast(cartActivity.mContext, response.resultCode);
			}
			break;
		case 33:
			// 获取仓库列表
			StorehouseListResponse storehouseListResponse = (StorehouseListResponse) msg.obj;
			msgString = storehouseListResponse.message;
			if(StringUtils.isEmpty(msgString)) msgString = cartActivity.getString(R.string.connect_timeout);
			// A failed request or code "0" stops here with a toast. Code "2" only shows the
			// message. Code "1" fills the picker.
			if (!storehouseListResponse.isSuccess() || "0".equals(storehouseListResponse.code)) {
				cartActivity.showToast(msgString);
				return;
			}
			if ("2".equals(storehouseListResponse.code)) {// code:2
				cartActivity.showToast(msgString);
			} else if ("1".equals(storehouseListResponse.code)) {// code:1成功
				// An empty list still reaches setValueItems after the toast.
				if (storehouseListResponse.storehouses.size() == 0)
					cartActivity.showToast("\u6ca1\u6709\u53ef\u9009\u76d8\u70b9\u7684\u4ed3\u5e93\uff01");

				cartActivity.warehouseSelectView.setValueItems(storehouseListResponse.storehouses);
				// Preselection order: the server's default warehouse if given, otherwise the only
				// entry when exactly one exists, otherwise nothing.
				if (storehouseListResponse.defaultStorehouse != null) {
					cartActivity.warehouseSelectView.setSelectedItem(storehouseListResponse.defaultStorehouse);
				} else if(storehouseListResponse.storehouses.size()== 1){
					cartActivity.warehouseSelectView.setSelectedItem(storehouseListResponse.storehouses.get(0));
				}
			}
			break;
		}
	}
}
