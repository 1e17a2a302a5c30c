/*
 * Handles the set-default button for one address row. After the shared 1500 ms click throttle,
 * which a rejected click also resets, it calls onSetDefault with the row position. It makes no
 * call when the item already has isMain "1", since that is already the default, or when no
 * listener is set.
 */
package com.wellavan.lightapp.kehu.model;

import android.view.View;

import com.wellavan.lightapp.dms.caigoudingdan.model.DeliveryItem;

class DeliverySetDefaultListener implements View.OnClickListener {
	final DeliveryAddressAdapter adapter;
	final DeliveryItem item;
	final int position;

	DeliverySetDefaultListener(DeliveryAddressAdapter adapter,
			DeliveryItem item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if(System.currentTimeMillis()-adapter.lastClickTime<1500){
			adapter.lastClickTime = System.currentTimeMillis();
			return;
		}
		adapter.lastClickTime = System.currentTimeMillis();
		if (!"1".equals(item.isMain) && adapter.listener != null) {
			adapter.listener.onSetDefault(position);
		}
	}
}
