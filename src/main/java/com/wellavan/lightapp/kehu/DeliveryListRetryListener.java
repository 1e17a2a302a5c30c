/*
 * Retry action for the delivery list's status view, created by DeliveryListHandler; it reloads the
 * deliveries through the handler's activity.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.view.NoNetView;

class DeliveryListRetryListener implements NoNetView.NetErrorOptClickListener {
	final DeliveryListHandler handler;

	DeliveryListRetryListener(DeliveryListHandler outer) {
		this.handler = outer;
	}

	@Override
	public void netErrorOptClick() {
		handler.activity.loadDeliveries();
	}
}
