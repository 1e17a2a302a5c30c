/*
 * Toggles a product's selection when its cart area is tapped. It builds a fresh sale entry and a
 * zero-price gift entry with the same unit. Each kind is handled on its own: if one already exists
 * it is removed, otherwise the new one is added. The adapter is then refreshed.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;

class SelectToggleListener implements View.OnClickListener {

	final CheckBox checkBox;
	final DmsCpSelectAdapter adapter;

	SelectToggleListener(DmsCpSelectAdapter adapter, CheckBox checkBox) {
		this.adapter = adapter;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View view) {
		CartItem cart = new CartItem();
		Product product = (Product) checkBox.getTag();
		cart.setProductId(product.getId());
		// The price is read from the new, unit-less entry, using the overload with the extra false
		// argument.
		cart.setPrice(ProductPriceHelper.getItemPrice(cart, product, false));
		CartItem cacheReward = new CartItem();
		cacheReward.setProductId(product.getId());
		// Gift lines are always priced at zero and flagged as gifts.
		cacheReward.setPrice(0.0);
		cacheReward.setGift(true);
		OfflineProductStore store = OfflineProductStore.getInstance(this.adapter.getContext());
		OfflineProduct lastUnit = store.getDefaultUnit(cart.getProductId());

		// The product's last-used unit is taken only when prices can be modified and a last price
		// exists; otherwise the default unit is used.
		if (adapter.canModifyPrice && product.getLastPrice() != null) {// 默认选中最后价格单位
			cart.setUnitName(product.getLastUnitName());
			cart.setUnitId(product.getLastUnitId());
			cacheReward.setUnitName(product.getLastUnitName());
			cacheReward.setUnitId(product.getLastUnitId());
		} else {
			cart.setUnitName(lastUnit.getUnitName());
			cart.setUnitId(lastUnit.getUnitId());
			cacheReward.setUnitName(lastUnit.getUnitName());
			cacheReward.setUnitId(lastUnit.getUnitId());
		}
		
		// Sale and gift are checked separately. A row holding only a gift entry therefore loses
		// the gift and gains a sale entry on one tap.
		if (adapter.getCache(cart.getProductId()) != null) {
			adapter.removeCache(cart.getProductId());
		} else {
			adapter.getSelectedItems().add(cart);
		}

		if (adapter.findCache(cacheReward.getProductId(), true) != null) {
			adapter.removeCache(cacheReward.getProductId(), true);
		} else {
			adapter.getSelectedItems().add(cacheReward);
		}

		// Rebinds the rows and reports the new non-gift selection count.
		adapter.notifyDataSetChanged();
	}
}
