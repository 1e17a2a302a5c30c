/*
 * Opens ProductDetailActivityNewPanDian to edit a cart entry of CheLiangPanDianCartAdapter, taking
 * the entry from the row holder's delete icon tag.
 */
package com.wellavan.lightapp.product.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.ProductDetailActivityNewPanDian;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class ProductEditClickListener implements View.OnClickListener {
	final CheLiangPanDianCartAdapter CheLiangPanDianCartAdapter;
	final CheLiangPanDianCartAdapter.ViewHolder holder;

	ProductEditClickListener(CheLiangPanDianCartAdapter cartAdapter, CheLiangPanDianCartAdapter.ViewHolder holder) {
		CheLiangPanDianCartAdapter = cartAdapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		CartItem cartItem = (CartItem) holder.deleteIcon.getTag();

		// The adapter's context is cast to Activity so the screen can be started for a result with
		// request code 1002; it therefore has to be an Activity.
		Intent intent = new Intent(CheLiangPanDianCartAdapter.context, ProductDetailActivityNewPanDian.class);
		// The same entry goes in twice: alone under "pdCache" and as a one-item list under
		// "selectedList". The ArrayList is Serializable, which the cast relies on.
		List<CartItem> selectProducts = new ArrayList<CartItem>();
		selectProducts.add(cartItem);
		intent.putExtra("pdCache", cartItem);
		intent.putExtra("isJT", CheLiangPanDianCartAdapter.priceMode);
		intent.putExtra("isModify", true);
		intent.putExtra("function", CheLiangPanDianCartAdapter.cacheKey);
		intent.putExtra("selectedList", (Serializable) selectProducts);
		((Activity) CheLiangPanDianCartAdapter.context).startActivityForResult(intent, 1002);		
	}
}
