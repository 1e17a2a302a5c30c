/*
 * Writes ticket-count edits from a row's countView back to the cart cache. The CartItem comes from
 * the delete icon's tag, receives the parsed count, and is saved with insertPdCache. Unit changes
 * are ignored, since getView hides this input's unit controls.
 */
package com.wellavan.lightapp.product.adapter;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.view.CountView;

class JqCountListener implements CountView.CountListener {
	final JqCartAdapter adapter;
	final JqCartAdapter.ViewHolder holder;

	JqCountListener(JqCartAdapter adapter, JqCartAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onUnitChanged(CountView sender, OfflineProduct unit) {
	}

	@Override
	public void onCountChanged(CountView sender, String newCount) {
		CartItem item = (CartItem) holder.deleteIcon.getTag();
		if (item != null) {
			item.setTicketCount(StringUtils.toDouble(newCount));

			JxcCacheManager.getInstance(adapter.context).insertPdCache(item);
		}
	}
}
