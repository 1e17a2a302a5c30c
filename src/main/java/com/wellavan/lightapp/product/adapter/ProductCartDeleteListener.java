/*
 * Hands the CartItem tagged on a row's delete icon to DmsPanDianCartAdapter's OnItemListener when
 * one is set. That listener decides what deleting does.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;

import com.wellavan.base.db.jxccache.CartItem;

class ProductCartDeleteListener implements View.OnClickListener{
	DmsPanDianCartAdapter adapter;
	DmsPanDianCartAdapter.ViewHolder holder;
	
	ProductCartDeleteListener(DmsPanDianCartAdapter adapter, DmsPanDianCartAdapter.ViewHolder holder){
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
