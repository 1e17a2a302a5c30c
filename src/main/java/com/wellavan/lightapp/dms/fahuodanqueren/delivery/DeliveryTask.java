/*
 * Runs one delivery request on its own thread and reports back through a Handler. run tries the
 * request once by host name and, if that result is not enabled, tries once more. The second try
 * connects by IP only when the first result has flag set. notifyResult then posts a message
 * carrying the request code, the last result and a success or failure marker.
 */
package com.wellavan.lightapp.dms.fahuodanqueren.delivery;

import android.os.Handler;
import android.os.Message;

public class DeliveryTask extends Thread {
	
	private Handler handler = null;
	private DeliveryRequest request = null;
	private DeliveryResult result = null;

	public DeliveryTask(Handler handler, DeliveryRequest request) {
		this.handler = handler;
		this.request = request;
	}

	/**
	 * arg1 is 2001 for success and 2002 for failure. obj may hold a disabled result or null. With
	 * a null handler the message is built but not sent.
	 */
	private void notifyResult(boolean success) {
		Message msg = new Message();
		msg.what = request.getCode();
		msg.obj = result;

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
			result = DeliveryApi.sendRequest(request, false);
			
			if (result != null && result.isEnabled()) {
				notifyResult(true);
			} else {
				// DeliveryApi sets flag only after a timeout or an unknown host, so only those
				// failures switch the second attempt to an IP. Only the second outcome is
				// reported.
				result = DeliveryApi.sendRequest(request, result != null ? result.flag : false);
				
				if (result != null && result.isEnabled()) {
					notifyResult(true);
				} else {
					notifyResult(false);
				}
			}
			
		} catch (Exception e) {
			// Failure is still reported when a call throws. result then holds the last completed
			// call's result, or null if the first call threw.
			notifyResult(false);
		}
	}
}
