/*
 * Forwards a tap on one row's check button to the adapter's OnItemCheckListener, passing the row
 * position captured when the row was bound.
 */
package com.wellavan.lightapp.returngoods.adapter;

import android.view.View;

class CheckClickListener implements View.OnClickListener{
	final OrderListAdapter adapter;
	final int position;
	
	CheckClickListener(OrderListAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		adapter.checkListener.onItemCheck(position);
	}

}
