/*
 * Sends a DeliveryRequest as a form POST and returns a parsed DeliveryResponse. createResponse
 * picks the response class from the request code. send builds the URL from the global base URL
 * plus the request label, copies the request extras into the headers, and posts the attributes
 * with cookies. The chosen response then parses the body through accepts. Network failures come
 * back as a disabled response whose statusCode and flag record the cause.
 */
package com.wellavan.lightapp.fahuo.net;

import android.content.Context;
import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.fahuo.net.request.DeliveryDetailResponse;
import com.wellavan.lightapp.fahuo.net.request.DeliveryListResponse;
import com.wellavan.lightapp.fahuo.net.request.OrderDetailResponse;
import com.wellavan.lightapp.fahuo.net.request.SentIdRequest;
import com.wellavan.lightapp.fahuo.net.request.SentListRequest;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

public class DeliveryApi {

	public DeliveryApi() {
	}
	
	/**
	 * Each of the codes 1001 to 1005 gets its own response class, and any other code yields null.
	 * Each call makes a new object, so no parsed state carries over between attempts.
	 */
	public static DeliveryResponse createResponse(DeliveryRequest request) {
		DeliveryResponse response = null;
		switch (request.getCode()) {
		case 1001:
			response = new SentListRequest();
			break;
		case 1002:
			response = new DeliveryDetailResponse();
			break;
		case 1003:
			response = new SentIdRequest();
			break;
		case 1004:
			response = new DeliveryListResponse();
			break;
		case 1005:
			response = new OrderDetailResponse();
			break;
		}
		return response;
	}
	
	public static DeliveryResponse send(DeliveryRequest request, boolean initializeNetworkData) {
		ExmobiApp app = ExmobiApp.getInstance();
		Context context = app.getApplicationContext();
		HashMap<String, String> header = new HashMap<String, String>();

		if (request.getExtras() != null) {
			header.putAll(request.getExtras());
		}
		
		DeliveryResponse response = null;
		try {
			String url = String.format("%s%s", GlobalSettings.getBaseUrl(), request.getLabel());
			// 用解析出的地址替换域名访问，并在Host头中带上原域名
			if (initializeNetworkData) {
				// DeliveryThread passes true here on its retry when the first attempt ended in a
				// timeout or an unknown host. If resolving the locale setting gives an empty
				// result, the URL and headers stay unchanged.
				String hostAddress = HttpUtils.resolveHost(GlobalSettings.getSettings().locale);
				if (!TextUtils.isEmpty(hostAddress)) {
					header.put("Host", GlobalSettings.getSettings().locale);
					url = url.replace(GlobalSettings.getSettings().locale, hostAddress);
				}
			}
			System.out.println("发货单接口="+url);
			String data = HttpUtils.postFormWithCookie(url, header, request.getAttributes());
			response = DeliveryApi.createResponse(request);
			// When accepts rejects the body, statusCode becomes 1005; an accepted body keeps the
			// default 0.
			boolean isSuccessed = response.accepts(data);
			if(!isSuccessed) {
				response.statusCode = 1005;
			}
			System.out.println("发货单接口="+data);
			response.setEnabled(isSuccessed);
		} catch (SocketTimeoutException e) {
			// 记录异常日志
			FileLog.writeErrorLog("发货单接口通信超时异常=" + e.getMessage()
					+ " cmdtype:" + request.getCode());
			
			// 发生异常
			response = DeliveryApi.createResponse(request);
			// Timeout (1002) and unknown host (1001) also set flag, which makes DeliveryThread
			// resolve the host on its retry; any other exception gets 1004 without flag. These
			// specific catches must come before catch (Exception), which would otherwise make them
			// unreachable and stop compilation.
			response.setEnabled(false);
			response.statusCode = 1002;
			response.flag = true;
		} catch (UnknownHostException e) {
			// 记录异常日志
			FileLog.writeErrorLog("发货单接口通信位置域名异常=" + e.getMessage()
					+ " cmdtype:" + request.getCode());
			
			// 发生异常
			response = DeliveryApi.createResponse(request);
			response.setEnabled(false);
			response.statusCode = 1001;
			response.flag = true;
		} catch (Exception e) {
			// 记录异常日志
			FileLog.writeErrorLog("发货单接口通信异常=" + e.getMessage()
					+ " cmdtype:" + request.getCode());
			
			// 发生异常
			response = DeliveryApi.createResponse(request);
			response.setEnabled(false);
			response.statusCode = 1004;
		}
		// This runs on the success path and on every caught failure, so the response carries the
		// request's level as its position either way.
		response.setPosition(request.getLevel());

		return response;
	}
}
