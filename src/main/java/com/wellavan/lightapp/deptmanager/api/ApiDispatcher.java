/*
 * Turns an ApiRequest into an HTTP form POST and wraps the reply in the ApiResponse subclass
 * chosen by the request's code. sendRequest builds the URL from the global base URL and the
 * request label. It sends the extras as headers and the attributes as form fields, then lets the
 * new response's accepts parse the body. Transport and parse errors are not thrown: they come back
 * as a disabled response with a resultCode.
 */
package com.wellavan.lightapp.deptmanager.api;

import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.deptmanager.api.request.DeleteDeptResponse;
import com.wellavan.lightapp.deptmanager.api.request.DeleteEmpResponse;
import com.wellavan.lightapp.deptmanager.api.request.DeptDetailResponse;
import com.wellavan.lightapp.deptmanager.api.request.DeptTreeResponse;
import com.wellavan.lightapp.deptmanager.api.request.EmpExtColumnsResponse;
import com.wellavan.lightapp.deptmanager.api.request.KeyValueListResponse;
import com.wellavan.lightapp.deptmanager.api.request.DeptSaveResponse;
import com.wellavan.lightapp.deptmanager.api.request.SetEmpBindResponse;
import com.wellavan.lightapp.deptmanager.api.request.SetEmpStatusResponse;
import com.wellavan.lightapp.deptmanager.api.request.SimpleResponse;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

public class ApiDispatcher {
	
	/**
	 * Builds an empty response whose accepts matches the reply of the request's code, for example
	 * 6 gives DeleteDeptResponse. A code with no case returns null, and sendRequest dereferences
	 * the result, so every request code in use needs a case here.
	 */
	public static ApiResponse createResponse(ApiRequest request) {
		ApiResponse res = null;
		switch (request.getCode()) {
		//加载公司架构和员工        		
		case 1:
			res = new DeptTreeResponse();
			break;
			
		//保存员工
		case 2:
			res = new DeptSaveResponse();
			break;
						
		//员工绑定
		case 3:
			res = new SetEmpBindResponse();
			break;
			
		//员工激活
		case 4:
			res = new SetEmpStatusResponse();
			break;
			
		//保存部门
		case 5:
			res = new DeptDetailResponse();
			break;
			
		//删除部门
		case 6:
			res = new DeleteDeptResponse();
			break;
		
			//超管管理员转让
		case 7:
			res = new SimpleResponse();
			break;
		case 8:
			res = new DeleteEmpResponse();
			break;
		case 9:
			res = new EmpExtColumnsResponse();
			break;
		case 10:
			res = new KeyValueListResponse();
			break;
		}
		
		return res;
	}
	
	
	public static ApiResponse sendRequest(ApiRequest request, boolean reset) {
		ExmobiApp.getInstance().getApplicationContext();
		
		// Copying the extras into a fresh map keeps the request's own map free of the Host header
		// added below, so a second send of the same request starts from the original headers.
		HashMap<String, String> headers = new HashMap<String, String>();
		if (request.getExtras() != null) {
			headers.putAll(request.getExtras());
		}
		
		ApiResponse response = null;
		try {
			// The label is appended with no separator, so it must begin with a slash, as every
			// label set in the request classes does.
			String url = String.format("%s%s", GlobalSettings.getBaseUrl(), request.getLabel());
			String result = null;
			// Only on a retry: the configured locale name is passed to HttpUtils.resolveHost, and
			// a non-empty result replaces every occurrence of that name in the URL. The Host
			// header keeps the original name. An empty result leaves the URL and headers
			// unchanged.
			if (reset) {
				String locale = HttpUtils.resolveHost(GlobalSettings.getSettings().locale);
				if (!TextUtils.isEmpty(locale)) {
					headers.put("Host", GlobalSettings.getSettings().locale);
					url = url.replace(GlobalSettings.getSettings().locale, locale);
				}
			}
			result = HttpUtils.postFormWithCookie(url, headers, request.getAttributes());
			
			// The response object is made only after the POST returns, so each outcome below gets
			// its own fresh instance of the same type.
			response = createResponse(request);
			boolean sucess = response.accepts(result);
			if(!sucess){
				//解析失败
				response.resultCode = 1005;
			}
			response.setEnabled(sucess);
		} catch (SocketTimeoutException e) {
			FileLog.writeErrorLog("公司管理接口通信超时异常="+e.getMessage()+" cmdtype:"+request.getCode());
			response = createResponse(request);
			response.setEnabled(false);
			//超时
			response.resultCode = 1002;
			// networkError is set only for the timeout and unknown-host cases, and RequestThread
			// passes it back as the reset flag, so only these two errors make the retry resolve
			// the host.
			response.networkError = true;
		} catch (UnknownHostException e) {
			FileLog.writeErrorLog("公司管理接口通信位置域名异常="+e.getMessage()+" cmdtype:"+request.getCode());
			response = createResponse(request);
			response.setEnabled(false);
			//域名无法解析
			response.resultCode = 1001;
			response.networkError = true;
		} catch(Exception ex) {
			FileLog.writeErrorLog("公司管理接口通信异常="+ex.getMessage()+" cmdtype:"+request.getCode());
			response = createResponse(request);
			response.setEnabled(false);
			//其他异常
			response.resultCode = 1004;
		} 
		// Runs for all three outcomes, so failed responses also carry the request's level.
		response.setPosition(request.getLevel());
		return response;
	}
}
