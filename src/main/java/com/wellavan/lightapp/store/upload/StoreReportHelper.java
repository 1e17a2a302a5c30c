/*
 * Sends a StoreRequest over HTTP and turns the reply into the matching StoreResponse.
 * createResponse picks the response class from the request code and copies over any request state
 * the parser needs. sendRequest posts the form attributes with the extras as headers and lets the
 * response's accepts parse the body. On an exception it returns a disabled response carrying a
 * result code. StoreReportThread calls it on the main address first and may call it again as a
 * retry.
 */
package com.wellavan.lightapp.store.upload;

import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.store.response.BooleanResponse;
import com.wellavan.lightapp.store.response.CheckTodayBillRequest;
import com.wellavan.lightapp.store.response.DateIntervalListResponse;
import com.wellavan.lightapp.store.response.LastCartResponse;
import com.wellavan.lightapp.store.response.OrderDetailResponse;
import com.wellavan.lightapp.store.response.OrderListResponse;
import com.wellavan.lightapp.store.response.SubmitRequest;
import com.wellavan.lightapp.store.response.UploadInfoResponse;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

public class StoreReportHelper {

	/**
	 * Returns null for any code not listed here.
	 */
	public static StoreResponse createResponse(StoreRequest request) {
		StoreResponse response = null;
		switch (request.getCode()) {
		case 1002:
			response = new OrderListResponse();
			break;
		case 1008:
			response = new UploadInfoResponse();
			break;
		case 1022:
			response = new OrderDetailResponse();
			break;
		case 1023:
			response = new LastCartResponse();
			(( LastCartResponse ) response).needLatestSign = (( SubmitRequest ) request).needLatestSign;
			break;
		case 1024:
			CheckTodayBillRequest req = ( CheckTodayBillRequest ) request;
			response = new BooleanResponse();
			(( BooleanResponse ) response).data = req.id;
			break;
		case 1025:
			response = new DateIntervalListResponse();
			break;
		default:
			break;
		}
		return response;
	}

	public static StoreResponse sendRequest(StoreRequest request,
			boolean isBackupUrl) {
		ExmobiApp.getInstance().getApplicationContext();
		StoreResponse response = null;
		HashMap<String, String> mHeaders = new HashMap<String, String>();
		if (request.getExtras() != null) {
			mHeaders.putAll(request.getExtras());
		}
		try {
			String reqUrl = GlobalSettings.getBaseUrl();
			// Base URL and label are joined as they are, so labels carry their own leading "/".
			reqUrl = String.format("%s%s", reqUrl, request.getLabel());
			String result;
			// On the backup path, the host name from settings is resolved through
			// HttpUtils.resolveHost, and the result replaces that name in the URL. The original
			// name is still sent in the Host header. If resolving returns nothing, the URL is left
			// as it was.
			if (isBackupUrl) {
				// 取ip
				String reqUrl2 = HttpUtils.resolveHost(
						GlobalSettings.getSettings().locale);
				if (!TextUtils.isEmpty(reqUrl2)) {
					mHeaders.put("Host", GlobalSettings.getSettings().locale);
					reqUrl = reqUrl.replace(
							GlobalSettings.getSettings().locale, reqUrl2);
				}
			}
			result = HttpUtils.post(reqUrl,
					mHeaders, request.getAttributes());

			response = createResponse(request);
			// accepts decides whether the response is enabled; a rejected body is marked with
			// resultCode 1005.
			boolean succ = response.accepts(result);
			response.setEnabled(succ);
			if (!succ) {
				response.resultCode = 1005;
			}
		} catch (SocketTimeoutException ste) {
			// Timeouts (1002) and unknown hosts (1001) set flag, which StoreReportThread passes as
			// isBackupUrl for its retry; other exceptions (1004) do not set it.
			FileLog.writeErrorLog("库存上报接口通信超时异常="+ste.getMessage()+" cmdtype:"+request.getCode());
			response = createResponse(request);
			response.setEnabled(false);
			response.resultCode = 1002;
			response.flag = true;
		} catch (UnknownHostException uhe) {
			FileLog.writeErrorLog("库存上报接口通信位置域名异常="+uhe.getMessage()+" cmdtype:"+request.getCode());
			response = createResponse(request);
			response.setEnabled(false);
			response.resultCode = 1001;
			response.flag = true;
		} catch (Exception e) {
			FileLog.writeErrorLog("库存上报接口通信异常="+e.getMessage()+" cmdtype:"+request.getCode());
			response = createResponse(request);
			response.setEnabled(false);
			response.resultCode = 1004;
		}

		// The request level is copied into the response position on both the normal and the
		// exception paths.
		response.setPosition(request.getLevel());
		return response;
	}

}
