/*
 * Sends a DirectoryRequest as a form POST to the base URL plus the request label, with its extras
 * as headers and its attributes as form fields. It then builds the typed response from the request
 * code. Parse failures and caught exceptions yield a disabled response that carries an error code.
 */
package com.wellavan.lightwork.directory.net;

import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightwork.directory.net.detail.PersonnelDetailResponse;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

public class DirectoryRequester {
	/**
	 * Only code 1 is mapped, to PersonnelDetailResponse; other codes yield null.
	 */
	public static DirectoryResponse createResponse(DirectoryRequest request) {
		DirectoryResponse response = null;
		switch(request.getCode()){
			case 1:
				response = new PersonnelDetailResponse();
				break;
		}
		
		return response;
	}
	
	/**
	 * inProxy is true for DirectoryLoadThread's retry after a network error.
	 */
	public static DirectoryResponse sendRequest(DirectoryRequest request, boolean inProxy) {
        ExmobiApp.getInstance()
                .getApplicationContext();
        HashMap<String, String> header = new HashMap<String, String>();
        if(request.getExtras() != null){
        	header.putAll(request.getExtras());
        }
        DirectoryResponse response = null;
        try {
            String url = String.format("%s%s",
                    GlobalSettings.getBaseUrl(), request.getLabel());
            // In proxy mode the configured host is resolved to an address. If that works, the
            // URL's host text is swapped for the address and the original name is sent in the Host
            // header.
            if (inProxy) {
                String addr = HttpUtils.resolveHost(GlobalSettings
                        .getSettings().locale);
                if (!TextUtils.isEmpty(addr)) {
                	header.put(
                            "Host", GlobalSettings.getSettings().locale);

                    url = url
                            .replace(
                                    GlobalSettings.getSettings().locale,
                                    addr);
                }
            }
            String content = HttpUtils.postFormWithCookie(url, header, request.getAttributes());
            
            boolean success = false;

            // The response is built before parsing; if accepts rejects the body, errorCode becomes
            // 1005 and the response is disabled.
            response = createResponse(request);
            success = response.accepts(content);
            if(!success){
        		response.errorCode = 1005; // 解析失败
        	}
            response.setEnabled(success);
        } catch (SocketTimeoutException e) {
        	FileLog.writeErrorLog("人员信息自定义属性通信超时异常="+e.getMessage() + " cmdtype:"+request.getCode());
            // Timeouts and unresolved hosts set networkError, which makes DirectoryLoadThread
            // retry through the resolved address; other exceptions leave it false.
            response = createResponse(request);
            response.setEnabled(false);
            response.errorCode = 1002; // 超时
            response.networkError = true;
        } catch (UnknownHostException e) {
        	FileLog.writeErrorLog("人员信息自定义属性通信位置域名异常="+e.getMessage() + " cmdtype:"+request.getCode());
            response = createResponse(request);
            response.setEnabled(false);
            response.errorCode = 1001; // 域名无法解析
            response.networkError = true;
        } catch(Exception e) {
        	FileLog.writeErrorLog("人员信息自定义属性通信异常="+e.getMessage() + " cmdtype:"+request.getCode());
            response = createResponse(request);
        	response.setEnabled(false);
        	response.errorCode = 1004; // 其他异常
        }
        
        // Position is copied from the request level after every branch.
        response.setPosition(request.getLevel());
        return response;
    }
}
