/*
 * Dialog callback that, on the confirm button, builds an OrderInfo from the launching intent's
 * extras, the activity's customer id, its location strings and the cart items, then hands it to
 * the activity's submitStoreRequest.
 */
package com.wellavan.lightapp.dms.store;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.store.model.OrderInfo;

import java.util.List;

/**
 * 门店订单提交点击回调
 */
class StoreSubmitListener implements ConfirmDialog.ConfirmDialogListener {

	final KSFStoreActivity activity;

	final List products;
	
	StoreSubmitListener(KSFStoreActivity activity, List products) {
		this.activity = activity;
		this.products = products;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Only button1 builds and submits an order; any other button id falls through to the
			// empty default.
			case R.id.button1://确定
			{
				//实例化订单对象，封装好订单数据
				OrderInfo order = new OrderInfo();
				//拜访单ID
				order.seniorVisitId = activity.getIntent().getStringExtra("seniorVisitId"); 
				order.cmId = activity.cmId;
				order.cmName = activity.getIntent().getStringExtra("cmName"); //商户名称
				//定位信息
				order.locationA = activity.searchText;
				// These are the address and "lat,lng" strings last written by LocationUpdateTask,
				// or the empty strings left by LocationClearTask.
				order.locationC = activity.filterText;
				//商品列表
				order.products.clear();
				// Every element must be a CartItem or the cast throws ClassCastException; the list
				// is emptied first so the order holds exactly these items, each wrapped in a new
				// ProductInfo.
				for (Object productItem : products) {
					CartItem cartProItem = (CartItem)productItem;
					ProductInfo info = new ProductInfo(cartProItem);
					order.products.add(info);
				}		
				activity.submitStoreRequest(order);
			}
				break;
			default:
				break;
		}
	}

}
