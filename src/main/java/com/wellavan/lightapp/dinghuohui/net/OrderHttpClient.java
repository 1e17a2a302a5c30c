/*
 * Sends one order request over HTTP and turns the reply into a typed response. execute copies the
 * request's extras into headers, posts its attributes as a form with cookies to the base URL plus
 * the request's label, then asks createResponse for the response class matching the request code
 * and lets it parse the body. A reply that does not parse, or a caught exception, gives a response
 * with enabled false and an errorCode that tells these failure kinds apart. The request's level is
 * copied onto the result before it is returned.
 */
package com.wellavan.lightapp.dinghuohui.net;

import android.text.TextUtils;
import android.util.Log;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.dinghuohui.response.GoodsListResponse;
import com.wellavan.lightapp.dinghuohui.response.OrderDetailResponse;
import com.wellavan.lightapp.dinghuohui.response.OrderListResponse;
import com.wellavan.lightapp.dinghuohui.response.SubmitResponse;
import com.wellavan.lightapp.dinghuohui.response.VerifyResponse;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

/**
 * 客户订货会数据通信管理类
 *
 */
public class OrderHttpClient
{

    /**
     * Builds a new response for each call, so a retry starts with no parsed state. Codes 1001 to
     * 1005 give the detail, list, goods list, submit and verify responses in that order; any other
     * code returns null.
     */
    public static OrderResponse createResponse(OrderRequest req)
    {
        OrderResponse result = null;
        // 根据请求码创建对应的响应实例
        switch (req.getCode()) {
            case 1001:
                result = new OrderDetailResponse();
                break;
            case 1002:
                result = new OrderListResponse();
                break;
            case 1003:
                result = new GoodsListResponse();
                break;
            case 1004:
                result = new SubmitResponse();
                break;
            case 1005:
                result = new VerifyResponse();
                break;
        }

        return result;
    }

    public static OrderResponse execute(OrderRequest req, boolean onlyHostname)
    {
        ExmobiApp.getInstance().getApplicationContext();
        OrderResponse resp = null;

        HashMap<String, String> headers = new HashMap<String, String>();

        // Extras become headers first, so the Host header set below replaces any Host value
        // carried in extras.
        if (req.getExtras() != null)
            headers.putAll(req.getExtras());

        try {
            String url = String.format("%s%s", GlobalSettings.getBaseUrl(),
                    req.getLabel());

            // Http请求域名转发
            if (onlyHostname == true) {
                // Resolves the host name kept in the settings' locale. When an address comes back,
                // the URL is pointed at that address and the Host header keeps the name. An empty
                // result leaves the URL and headers unchanged.
                String ip = HttpUtils.resolveHost(GlobalSettings.getSettings().locale);
                if (!TextUtils.isEmpty(ip)) {
                    headers.put("Host", GlobalSettings.getSettings().locale);
                    // String.replace swaps every occurrence of the name in the URL, not just the
                    // host part.
                    url = url.replace(GlobalSettings.getSettings().locale, ip);
                }
            }

            Log.d("httpok", "订货会接口通信=" + url);
            String data = HttpUtils.postFormWithCookie(url, headers,
                    req.getAttributes());

            // The response is only created once the post has returned; if the post throws, the
            // matching catch creates its own response.
            resp = createResponse(req);
            Log.d("httpok", "订货会接口通信=" + data);
            if (resp.accepts(data) == true) {
                resp.setEnabled(true);
            } else {
                resp.setEnabled(false);
                // A body was received but accepts rejected it, so the response is marked with
                // 1005.
                resp.errorCode = 1005;
            }
        } catch (SocketTimeoutException e) {
            FileLog.writeErrorLog("订货会接口通信超时异常=" + e.getMessage() + " cmdtype:" + req.getCode());
            resp = createResponse(req);
            resp.setEnabled(false);
            resp.errorCode = 1002;
            // flag true marks a network-level failure; OrderRequestThread passes it as
            // onlyHostname on its single retry.
            resp.flag = true;
        } catch (UnknownHostException e) {
            FileLog.writeErrorLog("订货会接口通信位置域名异常=" + e.getMessage() + " cmdtype:" + req.getCode());
            resp = createResponse(req);
            resp.setEnabled(false);
            resp.errorCode = 1001;
            resp.flag = true;
        } catch (Exception e) {
            FileLog.writeErrorLog("订货会接口通信异常=" + e.getMessage() + " cmdtype:" + req.getCode());
            resp = createResponse(req);
            resp.setEnabled(false);
            // Other exceptions get 1004 and leave flag untouched, so the retry does not take the
            // host-resolution path.
            resp.errorCode = 1004;
        }

        resp.setPosition(req.getLevel());
        return resp;
    }
}
