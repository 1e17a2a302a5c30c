/*
 * Writes gift-field edits into the gift CartItem that the row's cart area holds under the gift tag
 * key, so the row's gift line follows the CountView's unit and count.
 */
package com.wellavan.lightapp.product.adapter;

import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.view.CountView;

class GiftCountListener implements CountView.CountListener {

	final RelativeLayout layout;
	final CheckBox checkBox;
	final DmsCpSelectAdapter adapter;

	GiftCountListener(DmsCpSelectAdapter adapter, RelativeLayout layout, CheckBox checkBox) {
		this.adapter = adapter;
		this.layout = layout;
		this.checkBox = checkBox;
	}

	@Override
	public void onUnitChanged(CountView countView, OfflineProduct unit) {
		Product product = (Product) checkBox.getTag();
		CartItem cache = (CartItem) layout.getTag(R.id.tag_key_gift);
		// Rows without a gift entry ignore unit changes.
		if (cache == null) {
			return;
		}
		// Changing to a different unit clears the gift count, as quantities do not carry over
		// between units.
		if (!cache.getUnitId().equals(unit.getUnitId())) {
			cache.setCount(null);
		}
		// The entry takes both the id and the name of the chosen unit, even when the unit is
		// unchanged.
		cache.setUnitId(unit.getUnitId());
		cache.setUnitName(unit.getUnitName());
	}

	@Override
	public void onCountChanged(CountView countView, String s) {
		CartItem cache = (CartItem) layout.getTag(R.id.tag_key_gift);
		// Count text is parsed as given; a row whose gift tag is null drops the edit.
		if (cache != null) {
			cache.setCount(StringUtils.parseDouble(s));
		}
	}
}
