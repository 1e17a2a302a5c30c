/*
 * Handles a tap on a cart row's select area by toggling the product's sale and gift entries in the
 * adapter's selection. It builds fresh CartItem objects for the product carried on the checkbox
 * tag and then asks the adapter to rebind.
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
 * 点击切换选中和非选中
 */
class CartProductToggleListener implements View.OnClickListener{
	final CartProductAdapter adapter;
	final CheckBox ivCheckBox;
	CartProductToggleListener(CartProductAdapter adapter, CheckBox ivCheckBox){
		this.adapter = adapter;
		this.ivCheckBox = ivCheckBox;
	}
	@Override
	public void onClick(View v) {  
		CartItem saleItem = new CartItem();
		
		Product product = (Product)ivCheckBox.getTag();
		
		saleItem.setProductId(product.getProductId());
		// The price is computed for the new entry, which at this point holds only the product id.
		saleItem.setPrice(ProductPriceHelper.getItemPrice(saleItem, product,!adapter.canModifyPrice,
				adapter.showDetail, adapter.canModifyPrice)); 
		
		CartItem giftItem = new CartItem();
		giftItem.setProductId(product.getProductId());
		giftItem.setBaseCount(0.00d);
		giftItem.setGift(true);

		OfflineProduct topUnit = null;
		topUnit = OfflineProductStore.getInstance(adapter.getContext()).getDefaultUnit(
				saleItem.getProductId());
		
		// When price editing is allowed and the product has unit info, the sale entry takes the
		// product's unit. The gift entry takes the default unit only when the adapter's simple
		// class name is exactly CartProductAdapter, so a subclass falls to the product's unit.
		// Otherwise both entries take the default unit.
		if (adapter.canModifyPrice && product.getUnitInfo() != null) {
			saleItem.setUnitName(product.getUnitName());
			saleItem.setUnitId(product.getUnitId());
			if (adapter.getClass().getSimpleName().equals(CartProductAdapter.class.getSimpleName())) {
				giftItem.setUnitName(topUnit.getUnitName());
				giftItem.setUnitId(topUnit.getUnitId());
			} else {
				giftItem.setUnitName(product.getUnitName());
				giftItem.setUnitId(product.getUnitId());
			}
		} else {
			saleItem.setUnitName(topUnit.getUnitName());
			saleItem.setUnitId(topUnit.getUnitId());
			giftItem.setUnitName(topUnit.getUnitName());
			giftItem.setUnitId(topUnit.getUnitId());
		}
		
		// 判断是否在缓存中
		if (adapter.getCache(saleItem.getProductId()) != null) {
			adapter.removeCache(saleItem.getProductId());
		} else {
			adapter.getSelectedItems().add(saleItem);
		}
		
		if (adapter.findCache(giftItem.getProductId(), true) != null) {
			adapter.removeCache(giftItem.getProductId(), true);
		} else {
			adapter.getSelectedItems().add(giftItem);
		}
		adapter.notifyDataSetChanged();
	}  
}
