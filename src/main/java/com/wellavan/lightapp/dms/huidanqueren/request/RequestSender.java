/*
 * Posts a request over HTTP and turns the reply into the response type chosen by the request's
 * code. createResponse picks that type, and sendRequest copies the request's extras into a header
 * map. It can swap the configured host for a resolved address, posts the form attributes and lets
 * the response parse the body. Failures are recorded on the response through enabled, resultCode
 * and, for network errors, flag. RequestThread reads these to decide on a second attempt.
 */
package com.wellavan.lightapp.dms.huidanqueren.request;

import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.config.ServerConfig;
import com.welmerex.gaea.client.util.LogUtil;
import com.wellavan.compons.net.HttpUtil;
import com.wellavan.lightapp.dms.huidanqueren.request.message.OrderDetailResponse;
import com.wellavan.lightapp.dms.huidanqueren.request.message.OrderListResponse;
import com.wellavan.lightapp.dms.huidanqueren.request.message.SaveSignResponse;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

public class RequestSender {

	/**
	 * Maps 1001, 1002 and 1003 to the list, detail and sign-save response types, the codes the
	 * request subclasses pass; any other code gives null.
	 */
	public static ReceiptConfirmResponse createResponse(ReceiptConfirmRequest request) {
		ReceiptConfirmResponse response = null;
		int code = request.getCode();
		switch (code) {
		case 1001: {
			response = new OrderListResponse();
			break;
		}
		case 1002: {
			response = new OrderDetailResponse();
			break;
		}
		case 1003: {
			response = new SaveSignResponse();
			break;
		}
		default:
			break;
		}
		return response;
	}

	public static ReceiptConfirmResponse sendRequest(ReceiptConfirmRequest request, boolean testwz) {
		ExmobiApp.getInstance().getApplicationContext();
		// A new map, so adding Host below leaves the request's own extras untouched.
		HashMap<String, String> attributes = new HashMap<String, String>();
		if (request.getExtras() != null) {
			attributes.putAll(request.getExtras());
		}
		ReceiptConfirmResponse response = null;

		try {
			// For example, the server URL followed by /app/dms/client/v1/getSentOrderData.action
			// for an order-list request.
			String url = String.format("%s%s", ServerConfig.getServerUrl(), request.getLabel());
			
			// retry against the resolved address, keeping the original host name in the Host header
			if(testwz){
				String wzip = HttpUtil.getHostIp(ServerConfig.getConfig().locale);
				// The URL is rewritten only when a non-empty address comes back; otherwise the
				// call goes to the unchanged URL.
				if(!TextUtils.isEmpty(wzip)){
					attributes.put("Host", ServerConfig.getConfig().locale);
					url = url.replace(ServerConfig.getConfig().locale, wzip);
				}
			}
			System.out.println("回单接口="+url);
			String datajson = HttpUtil.post(url, attributes, request.getAttributes());
			
			// The response is created only after the post returns, so if the post throws, the
			// catch blocks build a fresh one.
			response = createResponse(request);
			boolean r = response.accepts(datajson);
			// accepts gives false for a body that is not JSON or has no code; this is recorded as
			// 1005 and as disabled.
			if (!r) {
				response.resultCode = 1005;
			}
			
			System.out.println("回单接口="+datajson);
			response.setEnabled(r);
		} catch (SocketTimeoutException e) {
			// Timeouts (1002) and unknown hosts (1001) set flag, so RequestThread's second attempt
			// goes through the resolved address; these catches must come before the generic one.
			LogUtil.writeErrorLog("回单接口通信超时异常=" + e.getMessage()
							+ " cmdtype:" + request.getCode());
			response = createResponse(request);
			response.setEnabled(false);
			response.resultCode = 1002;
			response.flag = true;
		} catch (UnknownHostException e) {
			LogUtil.writeErrorLog("回单接口通信位置域名异常=" + e.getMessage()
							+ " cmdtype:" + request.getCode());
			response = createResponse(request);
			response.setEnabled(false);
			response.resultCode = 1001;
			response.flag = true;
		} catch (Exception e) {
			LogUtil.writeErrorLog("回单接口通信异常=" + e.getMessage() + " cmdtype:"
					+ request.getCode());
			// Any other failure gives 1004 without setting flag here, so a retry goes to the same
			// URL.
			response = createResponse(request);
			response.setEnabled(false);
			response.resultCode = 1004;
		}
		// Runs after success and every caught failure, copying the request's level onto the
		// response.
		response.setPosition(request.getLevel());
		return response;
	}
}
