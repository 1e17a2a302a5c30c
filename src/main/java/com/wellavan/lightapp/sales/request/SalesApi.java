/*
 * Posts one sales request to the server and turns the reply body into a typed response. send joins
 * the base URL and the request label, sends the request extras as headers and its attributes as a
 * form, then createResponse picks the response class from the request code and that response's
 * accepts parses the body. Results travel on the response: enabled says whether the body was
 * usable, resultCode and flag describe failures, and SalesThread passes flag back in as
 * tryswapHost on its retry.
 */
package com.wellavan.lightapp.sales.request;

import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.sales.request.command.CancelSalesResponse;
import com.wellavan.lightapp.sales.request.command.ConfirmSalesResponse;
import com.wellavan.lightapp.sales.request.command.SalesDetailResponse;
import com.wellavan.lightapp.sales.request.command.SalesListResponse;
import com.wellavan.lightapp.sales.request.command.SaveSalesResponse;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class SalesApi {

    /**
     * Maps each request code to a new, empty response of the matching type, for example 1008 to
     * SaveSalesResponse; any code not listed leaves the result null.
     */
    public static SalesResponse createResponse(SalesRequest request) {
        SalesResponse response = null;
        switch (request.getCode()) {
            case 1002:
                response = new SalesListResponse();
                break;
            case 1022:
                response = new SalesDetailResponse();
                break;
            case 1008:
                response = new SaveSalesResponse();
                break;
            case 1009:
                response = new ConfirmSalesResponse();
                break;
            case 1010:
                response = new CancelSalesResponse();
                break;
        }
        
        return response;
    }
    
    public static SalesResponse send(SalesRequest request, boolean tryswapHost) {
        
        SalesResponse response = null;
        ExmobiApp.getInstance().getApplicationContext();
        // Headers go into a fresh map, so the Host entry added below does not change the request's
        // own extras.
        Map<String, String> filterExtras = new HashMap<String, String>();

        if (request.getExtras() != null) {
            filterExtras.putAll(request.getExtras());
        }
        String strResponse = null;
        try {
            String requestUrl = String.format("%s%s", GlobalSettings.getBaseUrl(), request.getLabel());
            // With host swapping, the settings value locale is replaced in the URL by what
            // HttpUtils.resolveHost returns, and the original value is sent as the Host header; an
            // empty result leaves the URL and headers unchanged.
            if(tryswapHost) {
                String swapper = HttpUtils.resolveHost(GlobalSettings.getSettings().locale);
                if (!TextUtils.isEmpty(swapper)) {
                    filterExtras.put("Host", GlobalSettings.getSettings().locale);
                    requestUrl = requestUrl.replace(GlobalSettings.getSettings().locale, swapper);
                }
            }
            strResponse = HttpUtils.postFormWithCookie(requestUrl, filterExtras, request.getAttributes());
            response = createResponse(request);
            
            // Each command response's accepts fails only on a body that cannot be parsed, so a
            // server-side failure code still leaves the response enabled with resultCode 0.
            boolean avail = response.accepts(strResponse);
            if (!avail) {
                response.resultCode = 1005;//response code error!
            }
            response.setEnabled(avail);
        } catch (SocketTimeoutException e) {
            FileLog.writeErrorLog("销量上报接口通信超时异常=" + e.getMessage()
                    + " cmdtype:" + request.getCode());
            response = createResponse(request);
            response.setEnabled(false);
            response.resultCode = 1002;// time out, the retry swaps the host
            response.flag = true;
        } catch (UnknownHostException e) {
            FileLog.writeErrorLog("销量上报接口通信位置域名异常=" + e.getMessage()
                    + " cmdtype:" + request.getCode());
            response = createResponse(request);
            response.setEnabled(false);
            response.resultCode = 1001;// unknown host, the retry swaps the host
            response.flag = true;
        } catch (Exception e) {
            FileLog.writeErrorLog("销量上报接口通信异常=" + e.getMessage()
                    + " cmdtype:" + request.getCode());
            response = createResponse(request);
            response.resultCode = 1004;
            response.setEnabled(false);
        }

        response.setPosition(request.getLevel());
        return response;
    }

}
