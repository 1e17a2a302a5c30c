/*
 * Sends an order request as a form POST and turns the reply into a typed response. sendRequest
 * joins the global base URL with the request label and posts the request attributes along with a
 * copy of its extras. It then parses the body with the response object that createResponse picks
 * for the request code. Network failures are reported through that response's enabled state,
 * resultCode and errorMessage rather than thrown.
 */
package com.wellavan.lightapp.dms.order.request;

import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.dms.order.request.command.DataStringResponse;
import com.wellavan.lightapp.dms.order.request.command.OrderDetailResponse;
import com.wellavan.lightapp.dms.order.request.command.OrderListResponse;
import com.wellavan.lightapp.dms.order.request.command.SentListResponse;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

/**
 * 订单相关接口的请求发送与响应解析
 */
public class OrderReportSender {

    /**
     * Picks the response class by request code: 1008, 1002, 1009 and 1022 each map to one class,
     * and any other code leaves the result null.
     */
    public static OrderReportResponse createResponse(OrderReportRequest request) {
        OrderReportResponse result = null;
        switch (request.getCode()) {
        case 1008:
            result = new DataStringResponse();
            break;
        case 1002:
            result = new OrderListResponse();
            break;
        case 1009:
            result = new SentListResponse();
            break;
        case 1022:
            result = new OrderDetailResponse();
            break;
        }
        return result;
    }

	/**
     * 发送请求并解析返回结果
     * 
     * @param request 请求
     * @param wap 为 true 时先将域名解析为 IP 再访问
     * @return 解析后的响应
     */
    public static OrderReportResponse sendRequest(OrderReportRequest request, boolean wap) {
        ExmobiApp.getInstance().getApplicationContext();
        OrderReportResponse response = null;
        // Extras are copied into a fresh map, so adding the Host header on an IP attempt never
        // changes the request's own extras between attempts.
        HashMap<String, String> extras = new HashMap<String, String>();
        if (request.getExtras() != null) {
            extras.putAll(request.getExtras());
        }
        try {
            String baseUrl = GlobalSettings.getBaseUrl();
            String path = String.format("%s%s", baseUrl, request.getLabel());
            // When the configured host name resolves, its IP replaces the name in the URL and the
            // name goes into a Host header; an empty resolution leaves the URL and headers
            // unchanged.
            if (wap) {
                String ip = HttpUtils.resolveHost(GlobalSettings
                        .getSettings().locale);
                if(!TextUtils.isEmpty(ip)) {
                	extras.put("Host", GlobalSettings
                            .getSettings().locale);
                	path = path.replace(GlobalSettings
                            .getSettings().locale, ip);
                }
            }
            System.out.println("订单上报接口="+path);
            String content = HttpUtils.postFormWithCookie(path, extras,  request.getAttributes());
            response = createResponse(request);
            // A body the response refuses to parse still counts as received, but it is marked
            // disabled with resultCode 1005.
            boolean accept = response.accepts(content);
            if (!accept) {
                response.resultCode = 1005;
            }
            System.out.println("订单上报接口="+content);
            response.setEnabled(accept);
        } catch (SocketTimeoutException se) {
            FileLog.writeErrorLog("订单上报接口通信超时异常="+se.getMessage()+" cmdtype:"+request.getCode());
        	response = createResponse(request);
        	response.setEnabled(false);
        	response.resultCode = 1002;
        	response.errorMessage = se.getMessage();
        	response.flag = true;
        } catch (UnknownHostException e) {
        	FileLog.writeErrorLog("订单上报接口通信位置域名异常="+e.getMessage()+" cmdtype:"+request.getCode());
        	response = createResponse(request);
        	response.setEnabled(false);
        	response.resultCode = 1001;
        	response.errorMessage = e.getMessage();
        	response.flag = true;
		} catch (Exception e) {
        	FileLog.writeErrorLog("订单上报接口通信异常="+e.getMessage()+" cmdtype:"+request.getCode());
        	response = createResponse(request);
        	response.setEnabled(false);
        	response.resultCode = 1004;
        	response.errorMessage = e.getMessage();
        }
        
        // Runs after success and after every caught failure, so the returned response carries the
        // request's level as its position.
        response.setPosition(request.getLevel());
        return response;
    }
}
