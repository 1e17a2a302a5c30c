/*
 * Runs one upload-service request synchronously: builds the URL from the base URL and the request
 * label, posts the request's extras and attributes, and lets a response object chosen by request
 * code parse the reply. Exceptions thrown while sending or parsing become a disabled response with
 * a resultCode instead of propagating. Timeouts and unknown hosts also set flag so a caller can
 * retry with the host replaced by a resolved address. The response position is set from the
 * request level after success or any caught failure.
 */
package com.wellavan.lightapp.photo.network;

import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.photo.network.protocol.GetVolpListResponse;
import com.wellavan.lightapp.photo.network.protocol.UploadInfoResponse;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

public class PhotoUploadApi {

	/**
	 * create different response according to request
	 */
	public static UploadResponse createResponse(UploadRequest request) {
		UploadResponse response = null;
		// Code 1001 gives GetVolpListResponse and 1002 gives UploadInfoResponse; any other code
		// leaves the result null.
		switch (request.getCode()) {
		case 1001:
			response = new GetVolpListResponse();
			break;
			
		case 1002:
			response = new UploadInfoResponse();
			break;
		}
		return response;
	}

	/**
	 * isTryedParseIp selects the second-attempt mode, in which the host named by the locale
	 * setting is resolved before posting.
	 */
	public static UploadResponse sendRequest(UploadRequest request, boolean isTryedParseIp) {
		UploadResponse response;
		ExmobiApp.getInstance().getApplicationContext();
		// A new map, so adding the Host entry below leaves the request's own extras unchanged for
		// a later attempt.
		HashMap<String, String> duplicationParams = new HashMap<String, String>();
		if (request.getExtras() != null) {
			duplicationParams.putAll(request.getExtras());
		}

		try {
			String currentUrl = String.format("%s%s", GlobalSettings.getBaseUrl(), request.getLabel());

			if (isTryedParseIp) {
				// When resolution yields a non-empty string, every occurrence of the host name in
				// the URL is replaced by it and the original name goes into the map as Host; an
				// empty result keeps the URL as built.
				String realIp = HttpUtils.resolveHost(GlobalSettings.getSettings().locale);
				if (!TextUtils.isEmpty(realIp)) {
					duplicationParams.put("Host", GlobalSettings.getSettings().locale);
					currentUrl = currentUrl.replace(GlobalSettings.getSettings().locale, realIp);
				}
			}
			String result = HttpUtils.postFormWithCookie(currentUrl, duplicationParams, request.getAttributes());

			response = createResponse(request);
			// accepts parses the reply into the response's fields; a false result leaves the
			// response disabled with resultCode 1005.
			boolean accepts = response.accepts(result);

			if (!accepts) {
				response.resultCode = 1005;
			}

			response.setEnabled(accepts);

		} catch (SocketTimeoutException e) {
			FileLog.writeErrorLog("\u62cd\u7167\u4e0a\u4f20\u63a5\u53e3\u901a\u4fe1\u8d85\u65f6\u5f02\u5e38="+e.getMessage()+" cmdtype:"+request.getCode());

			// Built anew because the exception may have come before the try block created a
			// response.
			response = createResponse(request);
			response.setEnabled(false);
			response.resultCode = 1002;
			response.flag = true;// retry with the host resolved to an IP
		} catch (UnknownHostException e) {
			FileLog.writeErrorLog("\u62cd\u7167\u4e0a\u4f20\u63a5\u53e3\u901a\u4fe1\u4f4d\u7f6e\u57df\u540d\u5f02\u5e38="+e.getMessage()+" cmdtype:"+request.getCode());

			response = createResponse(request);
			response.setEnabled(false);
			response.resultCode = 1001;
			response.flag = true;// retry with the host resolved to an IP
		} catch (Exception e) {
			FileLog.writeErrorLog("\u62cd\u7167\u4e0a\u4f20\u63a5\u53e3\u901a\u4fe1\u5f02\u5e38="+e.getMessage()+" cmdtype:"+request.getCode());

			response = createResponse(request);
			response.setEnabled(false);
			// Other failures do not set flag, so they give the task's second attempt no reason to
			// resolve the host.
			response.resultCode = 1004;
		}
		
		// Copies the request level into the response on success and on every caught failure.
		response.setPosition(request.getLevel());
		
		return response;
	}

}
