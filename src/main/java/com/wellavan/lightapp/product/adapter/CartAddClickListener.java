/*
 * Toggles a product in or out of the adapter's selection when its cart button is tapped. It builds
 * a CartItem from the Product held as the row CheckBox's tag, filling in the product id, price and
 * unit. If the adapter already caches that product id, the cache entry is removed; otherwise the
 * new item is added to the selected list. The list is then refreshed.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;

/**
 * 购物车button点击事件
 *
 */
class CartAddClickListener implements View.OnClickListener {
	
	final OrderProductAdapter adapter;
	final CheckBox checkBox;
	
	CartAddClickListener(OrderProductAdapter adapter, CheckBox checkBox) {
		this.adapter = adapter;
		this.checkBox = checkBox;
	}
	
	@Override
	public void onClick(View v) {
		CartItem item = new CartItem();
		
		Product product = (Product) this.checkBox.getTag();
		item.setProductId(product.getId());
		item.setPrice(ProductPriceHelper.getItemPrice(item, product, false));
		
		// With price modification locked and an alternate unit present, the alternate unit is
		// used; otherwise the offline store's default unit for the product is used.
		if (adapter.modifyPriceLocked && product.getAltUnit() != null) {
			item.setUnitName(product.getAltUnitName());
			item.setUnitId(product.getAltUnitId());
		} else {
			OfflineProduct defaultUnit = OfflineProductStore.getInstance(adapter.getContext()).getDefaultUnit(item.getProductId());
			item.setUnitName(defaultUnit.getUnitName());
			item.setUnitId(defaultUnit.getUnitId());
		}
		
		// The item is built even when the product is being removed; in that case only its product
		// id is used.
		if (adapter.getCache(item.getProductId()) != null) {
			adapter.removeCaches(item.getProductId());
		} else {
			adapter.getSelectedItems().add(item);
		}
		
		adapter.notifyDataSetChanged();
	}
	
}
