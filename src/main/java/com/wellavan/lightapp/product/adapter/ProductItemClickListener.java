package com.wellavan.lightapp.product.adapter;

import android.view.View;

import com.wellavan.base.db.jxccache.CartItem;

/**
 * The delete icon of a cart row: hands the row's cart item (kept in the icon's tag when the row
 * is bound) to the cart's listener, which asks before deleting it.
 */
class ProductItemClickListener implements View.OnClickListener {
	final CheLiangPanDianCartAdapter adapter;
	final CheLiangPanDianCartAdapter.ViewHolder holder;

	ProductItemClickListener(CheLiangPanDianCartAdapter adapter, CheLiangPanDianCartAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		CartItem item = (CartItem) holder.deleteIcon.getTag();
		if (adapter.listener != null) {
			adapter.listener.onItemSelected(item);
		}
	}
}
