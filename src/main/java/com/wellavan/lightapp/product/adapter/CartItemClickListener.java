/*
 * Opens the product detail screen in modify mode for the cart row that a store cart list row
 * currently shows.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Intent;
import android.view.View;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.ProductDetailActivityNewForJinXiaoQi;

import java.io.Serializable;
import java.util.ArrayList;

class CartItemClickListener implements View.OnClickListener {
	final StoreCartAdapter owner;
	final StoreCartAdapter.ProductCartViewHolder holder;

	CartItemClickListener(StoreCartAdapter adapter, StoreCartAdapter.ProductCartViewHolder viewHolder) {
		owner = adapter;
		holder = viewHolder;
	}

	public void onClick(View view) {
		// The row is read at click time from the delete icon's tag, which getView resets on every
		// bind, so a recycled row opens its current item.
		CartItem cartItem = (CartItem) holder.deleteView.getTag();
		ArrayList<CartItem> list = new ArrayList<CartItem>();
		list.add(cartItem);
		Intent i = new Intent(owner.context, ProductDetailActivityNewForJinXiaoQi.class);
		i.putExtra("pdId", cartItem.getProductId());
		i.putExtra("selected", (Serializable) list);
		i.putExtra("isModify", true);
		owner.context.startActivity(i);
	}
}
