/*
 * Delivers the result of an order form request to an OrderCallback on the thread that created the
 * handler. onSuccess is called only when the response reports success and its responseCode is "1".
 * Otherwise onError receives the server message, or the connection-timeout string when that
 * message is empty. onFinish follows either path. Every call is skipped when the callback is null.
 */
package com.wellavan.lightapp.order.config;

import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.order.api.OrderFormResponse;
import com.wellavan.lightapp.order.listener.OrderCallback;

class OrderCallbackHandler extends Handler {
	
	final OrderConfig config;
	final OrderCallback callback;
	
	OrderCallbackHandler(OrderConfig config, OrderCallback callback) {
		this.config = config;
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj must be an OrderFormResponse, or the cast throws ClassCastException.
		OrderFormResponse response = (OrderFormResponse) msg.obj;
		String message = response.message;
		if (StringUtils.isEmpty(message)) {
			message = ExmobiApp.getInstance().getString(R.string.connect_timeout);
		}
		if (response.isSuccess() && "1".equals(response.responseCode)) {
			if (callback != null)
				callback.onSuccess(response);
		} else {
			if (callback != null)
				callback.onError(message);
		}
		if (callback != null)
			callback.onFinish();
	}

}
