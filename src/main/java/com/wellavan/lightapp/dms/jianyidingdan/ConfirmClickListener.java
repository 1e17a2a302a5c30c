/*
 * Handles the confirm dialog shown before a visit order is submitted. On the confirm button it
 * builds an OrderInfo from the launching intent's extras, the activity's customer id, the
 * activity's last location and the selected cart items, then passes it to submitStoreOrder. Any
 * other view id is ignored.
 */
package com.wellavan.lightapp.dms.jianyidingdan;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.store.model.OrderInfo;

import java.util.List;

class ConfirmClickListener implements ConfirmDialog.ConfirmDialogListener {
	final JianYiDingDanFenXiaoActivity activity;
	final List selectedProducts;

	ConfirmClickListener(JianYiDingDanFenXiaoActivity activity,
			List selectedProducts) {
		this.activity = activity;
		this.selectedProducts = selectedProducts;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			OrderInfo orderInfo = new OrderInfo();
			orderInfo.seniorVisitId = activity.getIntent().getStringExtra(
					"seniorVisitId");
			orderInfo.cmId = activity.cmId;
			orderInfo.cmName = activity.getIntent().getStringExtra("cmName");
			orderInfo.locationA = activity.address;
			orderInfo.locationC = activity.latLng;
			// The products list is cleared first, so it holds exactly one ProductInfo per selected
			// item. Each element is cast to CartItem, so the list must contain only CartItem
			// objects.
			orderInfo.products.clear();
			for (int i = 0; i < selectedProducts.size(); i++) {
				CartItem item = (CartItem) selectedProducts.get(i);
				orderInfo.products.add(new ProductInfo(item));
			}
			activity.submitStoreOrder(orderInfo);
			break;
		default:
			break;
		}

	}

}
