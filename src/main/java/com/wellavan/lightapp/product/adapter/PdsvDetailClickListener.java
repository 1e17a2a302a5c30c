/*
 * Opens the product detail screen for a row's product, passing the product's cart item, the
 * current selection and adapter settings as intent extras.
 */
package com.wellavan.lightapp.product.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.model.Product;

import java.io.Serializable;

class PdsvDetailClickListener implements View.OnClickListener {
	final PdsvProductAdapter adapter;
	final CheckBox checkBox;

	PdsvDetailClickListener(PdsvProductAdapter adapter, CheckBox checkBox) {
		this.adapter = adapter;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		// An existing cart item is reused so the detail screen starts from its current unit and
		// price; otherwise a blank item holding only the product id is sent.
		CartItem itemCache = adapter.getCache(((Product) checkBox.getTag()).getId());
		if(itemCache == null){
			itemCache = new CartItem();
			itemCache.setProductId(((Product) checkBox.getTag()).getId());
		}

		// The context must be an Activity for the cast below; the detail screen's result returns
		// to that activity under request code 1002.
		Intent intent = new Intent(adapter.getContext(), adapter.getDetailActivity());
		intent.putExtra("pdCache", itemCache);
		intent.putExtra("pdId", itemCache.getProductId());
		intent.putExtra("selectedList", (Serializable) adapter.getSelectedItems());
		intent.putExtra("isJT", adapter.modifyPriceCanZero);
		intent.putExtra("cmId", adapter.searchKeyword);
		intent.putExtra("isModify", false);
		((Activity) adapter.getContext()).startActivityForResult(intent, 1002);
	}
}
