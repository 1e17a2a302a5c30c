/*
 * Runs one PayRequest off the main thread, trying it at most twice. It posts the result to the
 * handler as a Message: what is the request code, obj is the last response, and arg1 is 2001 for
 * success or 2002 for failure. An exception anywhere also posts 2002.
 */
package com.wellavan.lightapp.pay.net;

import android.os.Handler;
import android.os.Message;

public class PayRequestThread extends Thread {
	private PayRequest request;
	private PayResponse response;
	private Handler handler;
	private Boolean stopped = false;

	public PayRequestThread(Handler h, PayRequest r) {
		handler = h;
		request = r;
	}

	private void notifyResult(boolean isOk) {
		Message msg = new Message();
		msg.what = request.getCode();
		msg.obj = response;
		if (isOk) {
			msg.arg1 = 2001;
		} else {
			msg.arg1 = 2002;
		}
		// No message is sent when the handler is null or stopped is set.
		if (handler != null && !stopped) {
			handler.sendMessage(msg);
		}
	}

	@Override
	public void run() {
		try {
			boolean isResolve = false;
			response = PayRequestHelper.sendRequest(request, isResolve);
			if (response != null && response.isEnabled()) {
				notifyResult(true);
			} else {
				// retry once, resolving the host if the first attempt failed on the network
				isResolve = response != null ? response.flag : false;
				response = PayRequestHelper.sendRequest(request, isResolve);
				if (response != null && response.isEnabled()) {
					notifyResult(true);
				} else {
					notifyResult(false);
				}
			}
		} catch (Exception e) {
			notifyResult(false);
		}
	}
}
