package com.wellavan.lightapp.kehu.api;

import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.kehu.api.model.OperationResult;
import com.wellavan.lightapp.kehu.api.request.DealerListRequest;
import com.wellavan.lightapp.kehu.net.CmRequest;
import com.wellavan.lightapp.kehu.net.CmResponse;
import com.wellavan.lightapp.kehu.response.CustomerSearchResponse;

/**
 * Runs one request of the customer-sharing API off the main thread and posts the reply to the
 * handler: what is the request type, obj the reply, arg1 2001 on success or 2002 on failure. The
 * replies are OperationResult (code and message), or the customers for a DealerListRequest.
 */
public class ApiRequestThread extends Thread {

	private final Handler handler;
	private final CmRequest request;

	public ApiRequestThread(Handler handler, CmRequest request) {
		this.handler = handler;
		this.request = request;
	}

	/** The reply object for a request type. */
	static CmResponse createResponse(CmRequest request) {
		if (request instanceof DealerListRequest) {
			return new CustomerSearchResponse();
		}
		return new OperationResult();
	}

	@Override
	public void run() {
		CmResponse response = createResponse(request);
		boolean ok;
		try {
			String body = HttpUtils.postFormWithCookie(GlobalSettings.getBaseUrl() + request.getUrl(),
					request.getHeaders(), request.getPostData());
			ok = response.accepts(body);
			if (!ok) {
				response.errorCode = 1005;
			}
		} catch (Exception e) {
			FileLog.writeErrorLog("customer api request failed: " + e.getMessage());
			response.errorCode = 1004;
			ok = false;
		}
		response.setSuccess(ok);
		if (handler != null) {
			Message msg = handler.obtainMessage(request.getType(), response);
			msg.arg1 = ok ? 2001 : 2002;
			handler.sendMessage(msg);
		}
	}
}
