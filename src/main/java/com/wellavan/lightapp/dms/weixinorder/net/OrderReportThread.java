/*
 * Runs one OrderRequest off the UI thread through OrderReporter.send and posts the outcome to a
 * Handler. In the Message, what is the request code, arg1 is 2001 for success or 2002 for failure,
 * and obj is the response. A failed first attempt is retried once, by resolved address when the
 * failure set response.flag.
 */
package com.wellavan.lightapp.dms.weixinorder.net;

import android.os.Handler;
import android.os.Message;

/**
 * 订单上报后台线程
 */
public class OrderReportThread extends Thread {

	private Handler handler;
	private OrderRequest request;
	private OrderResponse response;

	public OrderReportThread(Handler handler, OrderRequest request) {
		this.handler = handler;
		this.request = request;
	}

	/**
	 * obj is the last response assigned, which is null if the first send threw; with no handler
	 * the result is dropped.
	 */
	private void sendResult(boolean success) {
		Message msg = new Message();
		msg.what = request.getCode();
		msg.obj = response;
		if (success) {
			msg.arg1 = 2001;
		} else {
			msg.arg1 = 2002;
		}
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	@Override
	public void run() {
		try {
			// The first attempt always uses the configured URL; flag, set by OrderReporter on a
			// timeout or unknown host, turns the retry into a direct connection by resolved
			// address.
			response = OrderReporter.send(request, false);
			if (response != null && response.isEnabled()) {
				sendResult(true);
			} else {
				response = OrderReporter.send(request,
						response != null ? response.flag : false);
				if (response != null && response.isEnabled()) {
					sendResult(true);
				} else {
					sendResult(false);
				}
			}
		} catch (Exception e) {
			sendResult(false);
		}

	}
}
