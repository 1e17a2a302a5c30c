/*
 * Handles the edit button for one address row. It ignores clicks within 1500 ms of the previous
 * action click on the adapter and resets the timer even then; otherwise it records the time and
 * reports the row position to the adapter's listener.
 */
package com.wellavan.lightapp.kehu.model;

import android.view.View;

class DeliveryEditListener implements View.OnClickListener{
	final DeliveryAddressAdapter adapter;
	final int position;
	
	DeliveryEditListener(DeliveryAddressAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if(System.currentTimeMillis()-adapter.lastClickTime<1500){
			adapter.lastClickTime = System.currentTimeMillis();
			return;
		}
		adapter.lastClickTime = System.currentTimeMillis();
		if(adapter.listener!=null){
			adapter.listener.onEdit(position);
		}
	}
}
