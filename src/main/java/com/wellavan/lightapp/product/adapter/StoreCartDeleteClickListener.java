package com.wellavan.lightapp.product.adapter;

import android.view.View;

import com.wellavan.base.db.jxccache.CartItem;

class StoreCartDeleteClickListener implements View.OnClickListener {
	
	final StoreCartAdapter owner;
	final StoreCartAdapter.ProductCartViewHolder holder;

	StoreCartDeleteClickListener(StoreCartAdapter adapter, StoreCartAdapter.ProductCartViewHolder viewHolder) {
		owner = adapter;
		holder = viewHolder;
	}

	/**
	 * Hands the tapped row to the shared listener; nothing happens when no listener is set.
	 */
	public void onClick(View view) {
		CartItem ci = (CartItem) holder.deleteView.getTag();
		if (owner.listener != null)
			owner.listener.onItemSelected(ci);
	}
}
