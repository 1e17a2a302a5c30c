/*
 * Persists edits made in a row's jtCountView back to the cart cache. The row's CartItem is read
 * from the delete icon's tag, updated in place and saved again through
 * JxcCacheManager.insertPdCache.
 */
package com.wellavan.lightapp.product.adapter;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.view.CountView;

class CartCountListener implements CountView.CountListener {
	final JqCartAdapter adapter;
	final JqCartAdapter.ViewHolder holder;

	CartCountListener(JqCartAdapter adapter, JqCartAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onUnitChanged(CountView sender, OfflineProduct unit) {
		// JqCartAdapter.getView rewrites this tag on every bind of a shown row, so a recycled row
		// edits the item it currently displays.
		CartItem item = (CartItem) holder.deleteIcon.getTag();
		item.setUnitId(unit.getId());
		item.setUnitName(unit.getName());

		JxcCacheManager.getInstance(adapter.context).insertPdCache(item);
	}

	@Override
	public void onCountChanged(CountView sender, String newCount) {
		CartItem item = (CartItem) holder.deleteIcon.getTag();
		if (item != null) {
			item.setQuantity(StringUtils.toDouble(newCount));

			JxcCacheManager.getInstance(adapter.context).insertPdCache(item);
		}
	}
}
