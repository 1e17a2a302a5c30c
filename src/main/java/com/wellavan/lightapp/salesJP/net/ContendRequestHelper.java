/*
 * Sends a ContendRequest as a form POST and turns the reply into the ContendResponse subclass
 * picked by the request code, whose accepts parses the body. Every path, success or failure, ends
 * with a response that has its enabled state, an errorCode and the request's level as position.
 * Timeouts and unknown hosts also set flag, which RequestThread reads to decide whether its retry
 * goes to the resolved address.
 */
package com.wellavan.lightapp.salesJP.net;

import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.salesJP.net.api.ContendDetailResponse;
import com.wellavan.lightapp.salesJP.net.api.ContendListResponse;
import com.wellavan.lightapp.salesJP.net.api.SaveContendResponse;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

public class ContendRequestHelper {
	/** 生成响应实例 */
	public static ContendResponse createResponse(ContendRequest request){
		ContendResponse response = null;
		switch(request.getCode()){
		case 1002:
			response = new ContendListResponse();
			break;
		case 1008:
			response = new SaveContendResponse();
			break;
		case 1022:
			response = new ContendDetailResponse();
			break;
		}
		return response;
	}

	public static ContendResponse request(ContendRequest request, boolean isReget) {
		ExmobiApp.getInstance().getApplicationContext();

		HashMap<String,String> extras = new HashMap<String,String>();
		if(request.getExtras() != null){
			extras.putAll(request.getExtras());
		}

		ContendResponse response = null;

		try {
			String url = String.format("%s%s", GlobalSettings.getBaseUrl(), request.getLabel());
			// On a retry the server name is resolved; when that gives a non-empty result, the Host
			// header keeps the original name while the URL points at the address.
			if(isReget){
				String ipaddr = HttpUtils.resolveHost(GlobalSettings.getSettings().serverIp);
				if(!TextUtils.isEmpty(ipaddr)){ // 使用域名
					extras.put("Host", GlobalSettings.getSettings().serverIp);
					url = url.replace(GlobalSettings.getSettings().serverIp, ipaddr); // 使用地址
				}
			}
			HashMap<String,String> forms = request.getAttributes();
			String result = HttpUtils.postFormWithCookie(url, extras, forms);
			response = createResponse(request);
			// accepts returns false for a body it cannot parse, which becomes errorCode 1005 and a
			// disabled response.
			boolean suc = response.accepts(result);
			if(!suc){
				response.errorCode = 1005;
			}
			response.setEnabled(suc);
		}catch (SocketTimeoutException e) {
			FileLog.writeErrorLog("销量上报接口通信超时异常="+e.getMessage()+" cmdtype:"+request.getCode());
			response = createResponse(request);
			response.setEnabled(false);
			// A timeout gives 1002 and an unknown host 1001, and both set flag so the caller can
			// retry by address; any other exception gives 1004 and leaves flag as it was.
			response.errorCode = 1002;
			response.flag = true;
		} catch (UnknownHostException e) {
			FileLog.writeErrorLog("销量上报接口通信位置域名异常="+e.getMessage()+" cmdtype:"+request.getCode());
			response = createResponse(request);
			response.setEnabled(false);
			response.errorCode = 1001;
			response.flag = true;
		}catch (Exception e) {
			FileLog.writeErrorLog("销量上报接口通信异常="+e.getMessage()+" cmdtype:"+request.getCode());
			response = createResponse(request);
			response.errorCode = 1004;
			response.setEnabled(false);
		}

		response.setPosition(request.getLevel());
		return response;
	}
}
