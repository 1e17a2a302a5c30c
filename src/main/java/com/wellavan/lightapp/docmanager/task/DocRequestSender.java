/*
 * Sends a DocRequest as a form POST and turns the reply into a TrialStatus chosen by the request
 * code. execute builds the URL from the base URL plus the request label and copies any extras into
 * headers. It can swap the host name for a resolved IP while keeping the name in a Host header,
 * and then lets the response object parse the JSON. Failures set success false and a numeric error
 * code, and timeouts and unknown hosts also set the retryable flag.
 */
package com.wellavan.lightapp.docmanager.task;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.base.triallogin.api.TrialStatus;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.docmanager.task.request.DocListResponse;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

public class DocRequestSender {
	
	/**
	 * Only code 1 maps to a response type, DocListResponse; any other code returns null.
	 */
	public static TrialStatus createResponse(DocRequest info) {
		TrialStatus result = null;
		switch(info.getCode()) {
		case 1:
			result = new DocListResponse();
			break;
		default:
			break;
		}
		return result;
	}
	
	/**
	 * 发送请求并解析响应，失败时返回带错误码的响应
	 */
	public static TrialStatus execute(DocRequest info, boolean useIp) {
		TrialStatus status = null;
		HashMap<String, String> headers = new HashMap<String, String>();
		if(info.getExtras() != null) {
			headers.putAll(info.getExtras());
		}
		String link = String.format("%s%s", GlobalSettings.getBaseUrl(), info.getLabel());
		// The swap happens only when the resolver returns a non-empty address; the locale host
		// text in the link is then replaced by that IP, while the Host header keeps the name.
		if(useIp) {
			String resolveIp = HttpUtils.resolveHost(GlobalSettings.getSettings().locale);
			if((resolveIp != null) && !resolveIp.isEmpty()) {
				headers.put("Host", GlobalSettings.getSettings().locale);
				link = link.replace(GlobalSettings.getSettings().locale, resolveIp);
			}
		}
		try {
			String json = HttpUtils.postFormWithCookie(link, headers, info.getAttributes());
			
			// The response object is created after the POST so that its accepts method parses the
			// body; a body it rejects gets code 1005.
			status = createResponse(info);
			boolean isSuccess = status.accepts(json);
			if(!isSuccess) {
				status.code = 1005;
			}
			status.setSuccess(isSuccess);
		} catch(SocketTimeoutException ste) {
			FileLog.writeErrorLog("dm接口通信超时错误="+ste.getMessage()+" cmdtype:"+info.getCode());
			status = createResponse(info);
			status.setSuccess(false);
			status.code = 1002;
			status.retryable = true;
		} catch(UnknownHostException uhe) {
			FileLog.writeErrorLog("dm接口通信位置域名错误="+uhe.getMessage()+" cmdtype:"+info.getCode());
			status = createResponse(info);
			status.setSuccess(false);
			status.code = 1001;
			status.retryable = true;
		} catch(IOException ioe) {
			FileLog.writeErrorLog("dm接口通信IO错误="+ioe.getMessage()+" cmdtype:"+info.getCode());
			status = createResponse(info);
			status.setSuccess(false);
			status.code = 1003;
		} catch(Exception e) {
			FileLog.writeErrorLog("dm接口通信异常="+e.getMessage()+" cmdtype:"+info.getCode());
			status = createResponse(info);
			status.setSuccess(false);
			status.code = 1004;
		}
		return status;
	}

}
