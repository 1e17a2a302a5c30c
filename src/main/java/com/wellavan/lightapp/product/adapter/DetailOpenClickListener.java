/*
 * Opens the adapter's detail screen for the tapped product and waits for its result under request
 * code 1002. The product comes from the row CheckBox's tag. Its cached CartItem is sent when there
 * is one; otherwise a fresh item is built with price and unit the same way the cart button builds
 * one. The adapter's settings and its whole selected list travel as intent extras.
 */
package com.wellavan.lightapp.product.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.dms.caigoudingdan.config.PurchaseConfig;
import com.wellavan.lightapp.product.ProductDetailFullViewActivity;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;

import java.io.Serializable;

/**
 * 产品详情
 *
 */
class DetailOpenClickListener implements View.OnClickListener {
	
	final OrderProductAdapter adapter;
	final CheckBox checkBox;
	
	DetailOpenClickListener(OrderProductAdapter adapter, CheckBox checkBox) {
		this.adapter = adapter;
		this.checkBox = checkBox;
	}
	
	@Override
	public void onClick(View v) {
		// Nothing opens when the adapter has no detail activity, or when that activity is the
		// full-view one, which FullViewClickListener opens separately.
		if (adapter.getDetailActivity() == null
				|| adapter.getDetailActivity() == ProductDetailFullViewActivity.class) {
			return;
		}
		
		Product product = (Product) this.checkBox.getTag();
		// An item already in the adapter's cache is sent unchanged, keeping its count and unit.
		CartItem item = adapter.getCache(product.getId());
		if (item == null) {
			item = new CartItem();
			item.setProductId(((Product) checkBox.getTag()).getId());
			item.setPrice(ProductPriceHelper.getItemPrice(item, product, false));
			if (adapter.modifyPriceLocked && product.getAltUnit() != null) {
				item.setUnitName(product.getAltUnitName());
				item.setUnitId(product.getAltUnitId());
			} else {
				OfflineProduct defaultUnit = OfflineProductStore.getInstance(adapter.getContext()).getDefaultUnit(item.getProductId());
				item.setUnitName(defaultUnit.getUnitName());
				item.setUnitId(defaultUnit.getUnitId());
			}
		}
		
		// The adapter's context must be an Activity, because startActivityForResult is reached
		// through a cast below.
		Intent intent = new Intent(adapter.getContext(), adapter.getDetailActivity());
		intent.putExtra("showCustomExt", true);
		intent.putExtra("priceName", adapter.getPriceName());
		intent.putExtra("pdCache", item);
		intent.putExtra("pdId", item.getProductId());
		intent.putExtra("isRelInventory", adapter.isRelInventory());
		intent.putExtra("isShowHistory", adapter.isShowHistory());
		intent.putExtra("isProductCountCanZero", adapter.isProductCountCanZero());
		intent.putExtra("isCanModifyPrice", adapter.isCountZeroAllowed());
		intent.putExtra("isLimitPrice", adapter.isLimitPrice());
		intent.putExtra("isShowCustomExt", adapter.canModifyPrice);
		intent.putExtra("isProductModifyPriceCanZero", adapter.isProductModifyPriceCanZero());
		intent.putExtra("titleName", adapter.getTitleName());
		// The cast requires the selected list's runtime type to be Serializable; otherwise a
		// ClassCastException is thrown here.
		intent.putExtra("selectedList", (Serializable) adapter.getSelectedItems());
		intent.putExtra("isJT", adapter.showStock);
		intent.putExtra("cmId", adapter.searchKeyword);
		intent.putExtra("isModify", false);
		intent.putExtra("isShowPrice", PurchaseConfig.getInstance().isPriceVisible());
		((Activity) adapter.getContext()).startActivityForResult(intent, 1002);
	}
	
}
