/*
 * Turns a Command into a typed response. execute builds the URL from the base URL and the
 * command's label, copies the command's extras as HTTP headers, and posts its attributes as a form
 * with cookies. newResponse picks the parser by the command's code. Each outcome sets enabled,
 * failures also set an errorCode, and the command's level is copied onto the result.
 */
package com.wellavan.lightapp.terminalcheck.request;

import android.text.TextUtils;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.terminalcheck.request.protocol.CustomerListResponse;
import com.wellavan.lightapp.terminalcheck.request.protocol.TemplateListResponse;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

/**
 * Command分发器.
 *
 */
public class RequestDispatcher {

    /**
     * 根据请求ID创建一个新的Response对象.
     */
    public static TerminalCheckResponse newResponse(Command command) {
        TerminalCheckResponse response = null;
        // Code 1 maps to CustomerListResponse and code 2 to TemplateListResponse; any other code
        // yields null.
        switch (command.getCode()) {
        case 1:  
            response = new CustomerListResponse();
            break;
        case 2:  
            response = new TemplateListResponse();
            break;
        default:
            break;
        }
        return response;
    }
    
    /**
     * 通过请求发送HTTP请求并获取相应Response.
     */
    public static TerminalCheckResponse execute(Command command, boolean retry) {
        TerminalCheckResponse response = null;
        HashMap<String, String> headers = new HashMap<String, String>();
        if (command.getExtras() != null) {
            headers.putAll(command.getExtras());
        }
        try {
            String url = String.format("%s%s", GlobalSettings.getBaseUrl(),
                    command.getLabel());
            // 如果当前请求需要重试，则使用域名解析为IP地址发送请求
            if (retry) {
                // When resolution gives an IP, the locale setting is sent as the Host header and
                // replaced by that IP in the URL. An empty or null result keeps the normal URL.
                String ip = HttpUtils.resolveHost(GlobalSettings.getSettings().locale);
                if (!TextUtils.isEmpty(ip)) {
                    headers.put("Host", GlobalSettings.getSettings().locale);
                    url = url.replace(GlobalSettings.getSettings().locale, ip);
                }
            }
            String json = HttpUtils.postFormWithCookie(url, headers, command.getAttributes());
            response = newResponse(command);
            boolean ret = response.parse(json);
            // A body that fails to parse marks the response disabled with code 1005. A parsed body
            // stays enabled even if its own code field reports an error.
            if (!ret) {
                response.errorCode = 1005;
            }
            response.setEnabled(ret);
        }catch (SocketTimeoutException e) {
            FileLog.writeErrorLog("终端检核接口通信超时异常="+e.getMessage()+" cmdtype:"+command.getCode());
            response = newResponse(command);
            response.setEnabled(false);
            response.errorCode = 1002;
            // Only timeouts and unknown hosts set networkError, which RequestThread reads to
            // decide whether its retry uses the resolved IP. Any other exception gives 1004
            // without that flag.
            response.networkError = true;
        }catch (UnknownHostException e) {
            FileLog.writeErrorLog("终端检核接口通信位置域名异常="+e.getMessage()+" cmdtype:"+command.getCode());
            response = newResponse(command);
            response.setEnabled(false);
            response.errorCode = 1001;
            response.networkError = true;
        }catch (Exception e) {
            FileLog.writeErrorLog("终端检核接口通信异常="+e.getMessage()+" cmdtype:"+command.getCode());
            response = newResponse(command);
            response.setEnabled(false);
            response.errorCode = 1004;
        }  
        response.setLevel(command.getLevel());
        return response;
    }
}
