/*
 * Runs one tracker request synchronously: it picks the response type from the request code, posts
 * the form, lets the response parse the reply and folds the outcome into that response object.
 * Failures come back as a disabled response with errorCode 1001 for an unknown host, 1002 for a
 * timeout, 1004 for any other exception, and 1005 for a reply the response did not accept.
 * RequestThread calls execute on its own thread because the network call blocks.
 */
package com.wellavan.lightwork.tracker.result;

import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.http.HttpUtils;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

public class RequestExecutor
{
    /**
     * 根据请求类型创建响应
     * 
     * @param request 请求实例
     * @return 响应实例
     */
    public static TrackerResponse createResponse(TrackerRequest request)
    {
        // A code with no matching case leaves the response null.
        TrackerResponse response = null;
        switch (request.getCode())
        {
            case 1:// 历史行程统计
                response = new LocationMapResponse();
                break;
            case 2:// 定位结果
                response = new TrackerDataResult();
                break;
            case 3:// 某员工的统计
                response = new TrackerHistoryResult();
                break;
            case 4:// 行程列表
                response = new NodeListResponse();
                break;
            case 5:
                response = new LocationContactResult();
                break;
            case 6:
                response = new SummaryResponse();
                break;
            case 7:// 主动上报
                response = new ActiveReportResponse();
                break;
            case 8:
                response = new LocationReportResponse();
                break;
            case 9:// 当前行程统计
                response = new LocationListResponse();
                break;
        }
        return response;
    }

    public static TrackerResponse execute(TrackerRequest request, boolean canFilter)
    {
        TrackerResponse result = null;

        ExmobiApp.getInstance().getApplicationContext();
        HashMap<String, String> headers = new HashMap<String, String>();
        // The request extras, such as the content type and auth-code header, are copied into a new
        // map, so the Host entry added below does not change the request.
        if (request.getExtras() != null)
        {
            headers.putAll(request.getExtras());
        }

        try
        {
            String url = String.format("%s%s", GlobalSettings.getBaseUrl(), request.getLabel());
            // With canFilter set, the configured host name is resolved to an address; if that
            // works, the URL uses the address and the Host header keeps the name, so the server
            // still sees the original host. An empty resolution leaves the URL as it was.
            if (canFilter)
            {
                String address = HttpUtils.resolveHost(GlobalSettings.getSettings().locale);
                if (!TextUtils.isEmpty(address))
                {
                    headers.put("Host", GlobalSettings.getSettings().locale);
                    url = url.replace(GlobalSettings.getSettings().locale, address);
                }
            }

            String content = HttpUtils
                    .postFormWithCookie(url, headers, request.getAttributes());

            result = createResponse(request);
            // A reply that parsed but was not accepted still counts as a failure; e.g. code "1"
            // without data gives errorCode 1005.
            boolean accept = result.accepts(content);

            if (!accept)
            {
                result.errorCode = 1005;
            }

            result.setEnabled(accept);
        }
        catch (SocketTimeoutException e)
        {
            FileLog.writeErrorLog("客户位置接口通信超时异常=" + e.getMessage() + " "
                    + "cmdtype:" + request.getCode());
            result = createResponse(request);
            result.setEnabled(false);
            result.errorCode = 1002;
            result.flag = true;// 网络超时异常可以进行二次请求，需要设置
        }
        catch (UnknownHostException e)
        {
            FileLog.writeErrorLog("客户位置接口通信位置域名异常=" + e.getMessage() + " " + "cmdtype:"
                    + request.getCode());
            result = createResponse(request);
            result.setEnabled(false);
            result.errorCode = 1001;
            result.flag = true;// 网络位置名异常可以进行二次请求，需要设置
        }
        catch (Exception e)
        {
            FileLog.writeErrorLog("客户位置接口通信异常=" + e.getMessage() + " " + "cmdtype:"
                    + request.getCode());
            result = createResponse(request);
            result.setEnabled(false);
            // flag is not set here, so the retry in RequestThread after such a failure does not
            // get host substitution turned on by it.
            result.errorCode = 1004;
        }

        // The request's level is copied onto the response whether the call succeeded or failed.
        result.setPosition(request.getLevel());
        return result;
    }
}
