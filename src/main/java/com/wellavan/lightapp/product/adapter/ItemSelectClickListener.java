/*
 * On click, forwards the cart entry tagged on a DmsCgOrderCartAdapter row's delete icon to the
 * adapter's listener.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;

import com.wellavan.base.db.jxccache.CartItem;

class ItemSelectClickListener implements View.OnClickListener {

	final DmsCgOrderCartAdapter adapter;
	final DmsCgOrderCartAdapter.ViewHolder holder;
	
	ItemSelectClickListener(DmsCgOrderCartAdapter adapter,DmsCgOrderCartAdapter.ViewHolder holder) {
		this.adapter= adapter;
		this.holder=holder;
	}
	
	@Override
	public void onClick(View v) {
		CartItem item=(CartItem) holder.deleteIcon.getTag();
		// With no listener set, the click does nothing.
		if (adapter.listener!=null) {
			adapter.listener.onProductSelected(item);
		}
	}
}
