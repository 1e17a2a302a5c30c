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
	final CartAdapter2 CartAdapter2;
	final CartAdapter2.ViewHolder holder;

	ProductEditClickListener(CartAdapter2 cartAdapter, CartAdapter2.ViewHolder holder) {
		CartAdapter2 = cartAdapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The cart item is kept in the delete icon's tag, so the tag must be set when the row is
		// bound.
		CartItem cartItem = (CartItem) holder.deleteIcon.getTag();

		Intent intent = new Intent(CartAdapter2.context, ProductDetailActivityNewPanDian.class);
		List<CartItem> selectProducts = new ArrayList<CartItem>();
		selectProducts.add(cartItem);
		intent.putExtra("pdCache", cartItem);
		intent.putExtra("isJT", CartAdapter2.priceMode);
		intent.putExtra("isModify", true);
		intent.putExtra("function", CartAdapter2.cacheKey);
		// Request code 1002 lets the hosting activity tell this result apart; the context must be
		// an Activity or the cast fails.
		intent.putExtra("selectedList", (Serializable) selectProducts);
		((Activity) CartAdapter2.context).startActivityForResult(intent, 1002);		
	}
}
