/*
 * Forwards a tap on a row's delete icon to the adapter's OnItemListener, passing the CartItem read
 * from the icon's tag. With no listener set, the tap does nothing.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;

import com.wellavan.base.db.jxccache.CartItem;

class DingHuoHuiCartDeleteClickListener implements View.OnClickListener {
	final DingHuoHuiCartAdapter adapter;
	final DingHuoHuiCartAdapter.ViewHolder holder;

	DingHuoHuiCartDeleteClickListener(DingHuoHuiCartAdapter adapter, DingHuoHuiCartAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		CartItem item = (CartItem) holder.deleteIcon.getTag();
		if (adapter.listener != null) {
			adapter.listener.onItemSelected(item);
		}
	}
}
