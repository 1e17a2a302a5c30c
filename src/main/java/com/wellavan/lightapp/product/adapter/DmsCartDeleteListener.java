/*
 * Forwards a tap on a cart row's delete icon to DmsCartAdapter's OnItemListener, passing the
 * CartItem currently tagged on that icon; nothing is removed here.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;

import com.wellavan.base.db.jxccache.CartItem;

class DmsCartDeleteListener implements View.OnClickListener{
	DmsCartAdapter adapter;
	DmsCartAdapter.ViewHolder holder;
	
	DmsCartDeleteListener(DmsCartAdapter adapter, DmsCartAdapter.ViewHolder holder){
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		CartItem item=(CartItem) holder.deleteIcon.getTag();
		if (adapter.listener!=null) {
			adapter.listener.onItemSelected(item);
		}
	}

}
