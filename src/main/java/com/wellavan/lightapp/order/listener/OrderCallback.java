/*
 * Receives one order form fetch in order: onStart after the request starts, then either onSuccess
 * or onError, then onFinish.
 */
package com.wellavan.lightapp.order.listener;

import com.wellavan.lightapp.order.api.OrderFormResponse;

public interface OrderCallback {
	void onStart();
	void onSuccess(OrderFormResponse formResponse);
	void onError(String message);
	void onFinish();
}
