/*
 * Builds and posts push-service calls and turns each reply into a typed response object.
 * sendRequest copies a request's extras into a parameter map, picks a base URL by request code,
 * appends the request label and posts through HttpUtils. responseFor then picks the response
 * subclass matching the code, and that subclass's accepts parses the reply text. When is_reload is
 * true, the host in the URL may be replaced by an address from HttpUtils.resolveHost, with the
 * original name kept under a Host key. Exceptions are caught and turned into error codes on a
 * disabled response; SendTask calls this from its worker thread.
 */
package com.wellavan.lightapp.xgpush.request;

import android.content.Context;
import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.xgpush.request.cmd.CodeMessageResponse;
import com.wellavan.lightapp.xgpush.request.cmd.CommonResponse;
import com.wellavan.lightapp.xgpush.request.cmd.DeletePushResponse;
import com.wellavan.lightapp.xgpush.request.cmd.MessageListResponse;
import com.wellavan.lightapp.xgpush.request.cmd.NoticeListResponse;
import com.wellavan.lightapp.xgpush.request.cmd.ResultResponse;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

public class PushHelper {
	
	/**
	 * 根据请求类型创建对应的响应
	 * @param request
	 * @return
	 */
	public static PushResponse responseFor(PushRequest request) {
		PushResponse cmd = null;
		switch (request.getCode()) {
		case 1: {
			cmd = new ResultResponse();
			break;
		}
		case 2: {
			cmd = new NoticeListResponse();
			break;
		}
		case 3: {
			cmd = new MessageListResponse();
			break;
		}
		case 4: {
			cmd = new CodeMessageResponse();
			break;
		}
		case 5: {
			cmd = new CommonResponse();
			break;
		}
		case 6: {
			cmd = new DeletePushResponse();
			break;
		}
		// Any other code leaves cmd null.
		default:
			break;
		}
		return cmd;
	}
	
	
	/**
	 * 发送请求
	 */
	public static PushResponse sendRequest(PushRequest request,boolean is_reload) {
		PushResponse response = null;
		Context context = ExmobiApp.getInstance().getApplicationContext();
		// 初始化参数
		HashMap<String, String> params = new HashMap<String, String>();
		// The extras are copied into a new map, so the Host entry added below never reaches the
		// request's own extras.
		if (request.getExtras() != null) {
			params.putAll(request.getExtras());
		}
		try {
			String reqUrl = ""; 
			// Code 2, the message-count request, posts to the global base URL. Every other code
			// posts to the push URL that LoginConfig returns.
			if(2 == request.getCode()){
				//消息数量接口使用基础地址
				reqUrl = String.format("%s%s", GlobalSettings.getBaseUrl(),
						request.getLabel());
				if(is_reload){
					String locale = GlobalSettings.getSettings().locale;
					String ip = HttpUtils.resolveHost(locale);
					if (!TextUtils.isEmpty(ip)) {
						params.put("Host", locale);
						reqUrl = reqUrl.replace(locale, ip);
					
					}
				}
				
			}else{
				String pushUrl = LoginConfig.getInstance().getNewPnsUrl(context);
				reqUrl = String.format("%s%s", pushUrl,request.getLabel());
				if(is_reload){
					// Only a push URL that contains the fixed push host name gets the address
					// swap. Other push URLs are posted unchanged.
					if(	pushUrl.contains("push-server.example")){
						String locale = "push-server.example";
						String ip = HttpUtils.resolveHost(locale);
						if (!TextUtils.isEmpty(ip)) {
							params.put("Host", locale);
							reqUrl = reqUrl.replace(locale, ip);
						}
					}
				}
			}
			
			String content = HttpUtils.postFormWithCookie(reqUrl, params,request.getAttributes());
			response = responseFor(request);
			// A reply that parses becomes an enabled response. A reply that fails to parse gives a
			// disabled response with error 1005.
			boolean result = response.accepts(content);
	         if (!result) {
	            response.errorCode = 1005;
	         }
			response.setEnabled(result);
		} catch (SocketTimeoutException ste) {
			// A timeout gives 1002 and an unknown host gives 1001, and both set networkError so
			// that SendTask's retry uses a resolved address. Other exceptions give 1004 without
			// that flag.
			FileLog.writeErrorLog("信鸽推送接口通信超时异常="+ste.getMessage() + " cmdtype:"+request.getCode() );
			response = responseFor(request);
			response.setEnabled(false);
			response.errorCode = 1002;
			response.networkError = true;
		} catch (UnknownHostException uhe) {
			FileLog.writeErrorLog("信鸽推送接口通信位置域名异常="+uhe.getMessage() + " cmdtype:"+request.getCode());
			response = responseFor(request);
			response.setEnabled(false);
			response.errorCode = 1001;
			response.networkError = true;
		} catch (Exception ex) {
			FileLog.writeErrorLog("信鸽推送接口通信异常="+ex.getMessage() + " cmdtype:"+request.getCode());
			response = responseFor(request);
			response.setEnabled(false);
			response.errorCode = 1004;
		}
		// On both success and failure, the request's level is copied into the response's position.
		response.setPosition(request.getLevel());

		return response;
	}
}
