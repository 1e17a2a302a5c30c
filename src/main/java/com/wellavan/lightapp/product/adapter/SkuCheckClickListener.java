/*
 * Toggles a product's state in the SKU selection when its cart area is tapped, then refreshes the
 * adapter so the checked count and icons update.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.model.Product;

class SkuCheckClickListener implements View.OnClickListener{
	final SkuProductAdapter adapter;
	final CheckBox checkBox;

	SkuCheckClickListener(SkuProductAdapter adapter, CheckBox checkBox) {
		this.adapter = adapter;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {

		// A fresh item with the product's default unit and price is built on each tap, but it is
		// only used when the product has no cart item yet.
		CartItem itemCache = new CartItem();
		itemCache.setProductId(((Product) checkBox.getTag()).getId());
		OfflineProduct topUnit = OfflineProductStore.getInstance(adapter.getContext()).getDefaultUnit(itemCache.getProductId());
		itemCache.setPrice(topUnit.getPrice());
		itemCache.setUnitId(topUnit.getUnitId());
		CartItem existingCache = adapter.getCache(itemCache.getProductId());

		// With an existing item that is marked selected, the checked flag is flipped. An existing
		// item that is not selected is removed. A new product is added as checked with override
		// off.
		if (existingCache != null) {
			if (existingCache.isSelected() != null && existingCache.isSelected()) {//有选购
				if (existingCache.isChecked() != null && existingCache.isChecked()) {
					existingCache.setChecked(false);
				} else {
					existingCache.setChecked(true);
				}
			} else {//无选购有赠送
				adapter.removeCache(itemCache.getProductId());
			}
		} else {
			itemCache.setOverride(false);
			itemCache.setChecked(true);
			adapter.getSelectedItems().add(itemCache);
		}

		adapter.notifyDataSetChanged();
	}
}
