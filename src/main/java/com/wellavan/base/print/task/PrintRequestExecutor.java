/*
 * Sends a print request over HTTP and wraps the reply in the matching response type.
 * createResponse maps the request code to a response class. sendRequest posts the form to the base
 * URL plus the request's label, then has that response parse the body. On failure it disables the
 * response and sets an error code. The response is then tagged with the request's level.
 */
package com.wellavan.base.print.task;

import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.base.print.api.AddSentInfoPrintCountResponse;
import com.wellavan.base.print.api.OrderSentTemplateResponse;
import com.wellavan.base.print.api.PrintInfoResponse;
import com.wellavan.base.print.api.PrintListSetResponse;
import com.wellavan.base.print.api.SaveOrderSentTemplateResponse;
import com.wellavan.base.print.api.SavePrintDetailResponse;
import com.wellavan.base.print.api.SavePrintInfoResponse;
import com.wellavan.compons.http.HttpUtils;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

public class PrintRequestExecutor {

    /**
     * Returns null for codes outside 100–106. sendRequest uses the result without a null check, so
     * a new request type needs a case here.
     */
    public static PrintResponse createResponse(final PrintRequest request) {
        PrintResponse response = null;
        switch (request.getCode()) {
            case 100:
                response = new PrintListSetResponse();
                break;
            case 101:
                response = new SavePrintInfoResponse();
                break;
            case 102:
                response = new PrintInfoResponse();
                break;
            case 103:
                response = new SaveOrderSentTemplateResponse();
                break;
            case 104:
                response = new OrderSentTemplateResponse();
                break;
            case 105:
                response = new AddSentInfoPrintCountResponse();
                break;
            case 106:
                response = new SavePrintDetailResponse();
                break;
        }
        return response;
    }

    public static PrintResponse sendRequest(final PrintRequest request, boolean specifyHost) {
        ExmobiApp.getInstance().getApplicationContext();
        final HashMap<String, String> headers = new HashMap<String, String>();
        // Copying the extras into a new map lets the Host header be added below without changing
        // the request's own extras.
        if (request.getExtras() != null) {
            headers.putAll(request.getExtras());
        }
        String ticketUrl = "";
        String ticketResult = "";
        PrintResponse result;
        try {
            // format only joins the two strings, so the label must begin with "/", as every label
            // here does.
            ticketUrl = String.format("%s%s", GlobalSettings.getBaseUrl(), request.getLabel());
            if (specifyHost) {
                // 通过解析出的地址访问，并保留原域名作为Host头
                String ip = HttpUtils.resolveHost(GlobalSettings.getSettings().locale);
                // If resolution returns nothing, the original URL is used with no Host header.
                // Otherwise replace swaps every occurrence of the host name in the URL for the
                // resolved address.
                if (!TextUtils.isEmpty(ip)) {
                    headers.put("Host", GlobalSettings.getSettings().locale);
                    ticketUrl = ticketUrl.replace(GlobalSettings.getSettings().locale, ip);
                }
            }
            ticketResult = HttpUtils.postFormWithCookie(ticketUrl, headers, request.getAttributes());
            result = createResponse(request);
            // A parse failure still returns the response, disabled with code 1005, and leaves
            // networkError false.
            boolean success = result.accepts(ticketResult);
            if (!success) {
                // 返回数据解析失败
                result.errorCode = 1005;
            }
            result.setEnabled(success);
        } catch (SocketTimeoutException e) {
            FileLog.writeErrorLog("打印模板接口通信超时异常=" + e.getMessage() + " cmdtype:" + request.getCode());
            result = createResponse(request);
            result.setEnabled(false);
            result.errorCode = 1002;
            result.networkError = true;
        } catch (UnknownHostException e) {
            FileLog.writeErrorLog("打印模板接口通信位置域名异常=" + e.getMessage() + " cmdtype:" + request.getCode());
            result = createResponse(request);
            result.setEnabled(false);
            result.errorCode = 1001;
            result.networkError = true;
        } catch (Exception e) {
            FileLog.writeErrorLog("打印模板接口通信异常=" + e.getMessage() + " cmdtype:" + request.getCode());
            result = createResponse(request);
            result.setEnabled(false);
            result.errorCode = 1004;
        }
        // This runs after both success and every catch branch, so failed responses also carry the
        // request's level.
        result.setPosition(request.getLevel());
        return result;
    }
}
