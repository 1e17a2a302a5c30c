/*
 * When a cart item is chosen, this callback opens the delete dialog and records the item as
 * cachedItem, which the delete listener then removes.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.listener.OnItemListener;

class ProductSelectCallback implements OnItemListener {

	final CheLiangPanDianActivity activity;
	ProductSelectCallback(CheLiangPanDianActivity activity) { this.activity = activity; }

	@Override
	public void onItemSelected(CartItem item) {
		activity.deleteDialog.show();
		activity.cachedItem = item;
	}
}
