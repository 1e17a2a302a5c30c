/*
 * Copies edits from a row's primary CountView into the CartItem held as the tag of that row's
 * layout, so the item's unit id, unit name and count follow the view.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.widget.RelativeLayout;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.view.CountView;
import com.welmerex.gaea.client.util.StringUtils;

class BaseCountListener implements CountView.CountListener {
	final ProductSelectAdapter owner;
	final RelativeLayout layout;
	BaseCountListener(ProductSelectAdapter owner, RelativeLayout layout) {
		this.owner = owner;
		this.layout = layout;
	}

	@Override
	public void onUnitChanged(CountView v, OfflineProduct unit) {
		CartItem item = (CartItem) layout.getTag();
		item.setUnitId(unit.getUnitId());
		item.setUnitName(unit.getUnitName());
	}

	@Override
	public void onCountChanged(CountView v, String newCount) {
		CartItem item = (CartItem) layout.getTag();
		// A layout with no tag yields null here, and the count change is then dropped.
		if (item != null) {
			item.setCount(StringUtils.formatNumber(newCount));
		}
	}
}
