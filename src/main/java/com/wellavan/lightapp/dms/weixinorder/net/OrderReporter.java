/*
 * Sends an OrderRequest as a form POST to the configured base URL followed by the request's label,
 * then parses the body into the OrderResponse subclass chosen by the request code. HTTP and parse
 * failures are caught and turned into a disabled response with an errorCode. Timeouts and unknown
 * hosts also set flag, so OrderReportThread can retry through a resolved address.
 */
package com.wellavan.lightapp.dms.weixinorder.net;

import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.dms.weixinorder.api.OrderApproveResponse;
import com.wellavan.lightapp.dms.weixinorder.api.PurchaseQueryResponse;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单上传接口
 */
public class OrderReporter {

	/**
	 * Only codes 1002 and 1042 map to a response; any other code yields null, and send then throws
	 * a NullPointerException from its catch block, so each new request type needs a case here.
	 */
	public static OrderResponse createResponse(OrderRequest request) {
		OrderResponse response = null;
		switch (request.getCode()) {
		case 1002:
			// 采购查询
			response = new PurchaseQueryResponse();
			break;
		case 1042:
			// 订单审核
			response = new OrderApproveResponse();
			break;
		default:
			break;
		}
		return response;
	}

	public static OrderResponse send(OrderRequest request, boolean flag) {

		ExmobiApp.getInstance().getApplicationContext();
		Map<String, String> headers = new HashMap<String, String>();

		if (request.getExtras() != null) {
			headers.putAll(request.getExtras());
		}
		OrderResponse response;
		try {
			String targetUrl = String.format("%s%s",
					GlobalSettings.getBaseUrl(), request.getLabel());
			// On the retry path, the settings' locale value is resolved by HttpUtils.resolveHost
			// and replaced in the URL by that address, with the original name sent as the Host
			// header; an empty result leaves the URL unchanged.
			if (flag) {
				// 按解析出的地址直连，原域名放入Host头
				String host = HttpUtils.resolveHost(GlobalSettings.getSettings().locale);
				if (!TextUtils.isEmpty(host)) {
					headers.put("Host", GlobalSettings.getSettings().locale);
					targetUrl = targetUrl.replace(GlobalSettings.getSettings().locale,
							host);
				}
			}
			System.out.println("订单上报接口=" + targetUrl);
			String result = HttpUtils.postFormWithCookie(targetUrl, headers,
					request.getAttributes());
			
			response = createResponse(request);
			// accepts returning false marks the reply as unparsable with errorCode 1005; a server
			// reply carrying a failure code still counts as success here.
			boolean success = response.accepts(result);
			if (!success)
				response.errorCode = 1005;
			System.out.println("订单上报接口=" + result);

			response.setEnabled(success);
		} catch (SocketTimeoutException e) {
			// A timeout gives errorCode 1002 and an unknown host gives 1001, both with flag set
			// for the retry by resolved address; any other exception gives 1004 without flag, so
			// the retry uses the normal URL again.
			FileLog.writeErrorLog("订单上报接口通信超时异常=" + e.getMessage() + " cmdtype:"+request.getCode());

			response = createResponse(request);
			response.setEnabled(false);
			response.errorCode = 1002;
			response.flag = true;

		} catch (UnknownHostException e) {
			FileLog.writeErrorLog("订单上报接口通信位置域名异常=" + e.getMessage() + " cmdtype:"+request.getCode());

			response = createResponse(request);
			response.setEnabled(false);
			response.errorCode = 1001;
			response.flag = true;

		} catch (Exception e) {
			FileLog.writeErrorLog("订单上报接口通信异常=" + e.getMessage() + " cmdtype:"+request.getCode());

			response = createResponse(request);
			response.setEnabled(false);
			response.errorCode = 1004;

		}
		// The request's level is copied into the response position whichever branch produced the
		// response.
		response.setPosition(request.getLevel());
		return response;
	}

}
