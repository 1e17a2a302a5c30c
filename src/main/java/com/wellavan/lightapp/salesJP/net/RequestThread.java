/*
 * Runs one ContendRequest off the calling thread and posts the outcome to a Handler. A failed
 * attempt is retried once, going to the resolved address if the failed response set flag, except
 * for code 1008, which is reported as failed without a retry.
 */
package com.wellavan.lightapp.salesJP.net;

import android.os.Handler;
import android.os.Message;

public class RequestThread extends Thread {

	private Handler handler;
	private ContendRequest request;
	private ContendResponse response;

	public RequestThread(Handler handler, ContendRequest request) {

		this.handler = handler;
		this.request = request;
	}

	@Override
	public void run() {
		try {
			response = ContendRequestHelper.request(request, false);
			if (response == null || !response.isEnabled()) {
				if (request.getCode() == 1008) {
					notifyResult(false);
				} else {
					boolean reget = response != null ? response.flag : false;
					response = ContendRequestHelper.request(request, reget);
					if (response != null && response.isEnabled()) {
						notifyResult(true);
					} else {
						notifyResult(false);
					}
				}
			} else {
				notifyResult(true);
			}
		} catch (Exception e) {
			notifyResult(false);
		}
	}

	/**
	 * what carries the request code, obj the last response (possibly null or disabled), and arg1
	 * is 2001 for success or 2002 for failure; with no handler nothing is sent.
	 */
	private void notifyResult(boolean suc) {
		Message msg = new Message();
		msg.what = request.getCode();
		msg.obj = response;

		if (suc) {
			msg.arg1 = 2001;
		} else {
			msg.arg1 = 2002;
		}

		if (handler != null) {
			handler.sendMessage(msg);
		}
	}
}
