/*
 * Copies edits from a row's second-unit CountView into the CartItem tagged on the row's layout,
 * filling in the second unit id, unit name and count. It is the second-unit counterpart of
 * BaseCountListener.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.widget.RelativeLayout;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.view.CountView;
import com.welmerex.gaea.client.util.StringUtils;

class SecondCountListener implements CountView.CountListener {
	final RelativeLayout layout;
	SecondCountListener(ProductSelectAdapter owner, RelativeLayout layout) {
		this.owner = owner;
		this.layout = layout;
	}
	final ProductSelectAdapter owner;

	@Override
	public void onUnitChanged(CountView v, OfflineProduct unit) {
		CartItem item = (CartItem) layout.getTag();
		item.setSecondUnitId(unit.getUnitId());
		item.setSecondUnitName(unit.getUnitName());
	}

	@Override
	public void onCountChanged(CountView v, String newCount) {
		CartItem item = (CartItem) layout.getTag();
		// A layout with no tag yields null here, and the count change is then dropped.
		if (item != null) {
			item.setSecondCount(StringUtils.formatNumber(newCount));
		}
	}
}
