package com.wellavan.lightapp.order;

import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.request.api.ProductIdListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the recent-products reply (code 1031): the ids the server lists are looked up in the
 * offline product store, in the server's order, and handed to the screen with the reply code.
 * Ids the store does not know (the fixed leading id among them) are skipped. A failed request
 * passes code "0" and the timeout text.
 */
class OrderRecentlyHandler extends Handler {
	final OrderRecentlyActivity activity;

	OrderRecentlyHandler(OrderRecentlyActivity orderRecentlyActivity) {
		this.activity = orderRecentlyActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1031) {
			return;
		}
		activity.dismissProgress();
		ProductIdListResponse response = (ProductIdListResponse) msg.obj;
		List<Product> products = new ArrayList<Product>();
		if (msg.arg1 != 2001 || response == null) {
			activity.onDataLoaded("0", activity.getString(R.string.connect_timeout), products);
			return;
		}
		if ("1".equals(response.code)) {
			OfflineProductStore store = OfflineProductStore.getInstance(activity);
			for (String id : response.productIds.split(",")) {
				Product product = StringUtils.isEmpty(id) ? null : store.getProductById(id);
				if (product != null) {
					products.add(product);
				}
			}
		}
		activity.onDataLoaded(response.code, response.message == null ? "" : response.message, products);
	}
}
