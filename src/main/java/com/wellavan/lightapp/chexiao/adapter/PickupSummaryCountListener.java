/*
 * Writes a summary row's edited count, normalized by StringUtils.formatNumber, into the CartItem
 * tagged on that row's name view. Unit changes are ignored; PickupSummaryAdapter hides the unit
 * button.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.widget.TextView;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.view.CountView;
import com.welmerex.gaea.client.util.StringUtils;

class PickupSummaryCountListener implements CountView.CountListener {
	final TextView titleView;

    PickupSummaryCountListener(PickupSummaryAdapter owner, TextView titleView) {
        this.owner = owner;
        this.titleView = titleView;
    }
    final PickupSummaryAdapter owner;

    @Override
    public void onUnitChanged(CountView cv_view, OfflineProduct unit) {
    }

	@Override
	public void onCountChanged(CountView countView, String newCount) {
		CartItem item = (CartItem)titleView.getTag();
		item.setCount(StringUtils.formatNumber(newCount));
	}
}
