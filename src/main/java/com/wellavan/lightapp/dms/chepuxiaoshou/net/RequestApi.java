/*
 * Sends one form POST per CommandRequest and turns the reply into the matching CommandResult
 * subclass. The request code picks the subclass, the label is appended to the configured base URL,
 * and the extras become headers. Failures do not throw out of sendRequest. Instead they return a
 * disabled result of the right type, with a resultCode naming the failure kind. The flag argument
 * lets a caller retry through a resolved IP.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou.net;

import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.dms.chepuxiaoshou.order.request.DataResponse;
import com.wellavan.lightapp.dms.chepuxiaoshou.order.request.OrderDetailResponse;
import com.wellavan.lightapp.dms.chepuxiaoshou.order.request.OrderListResponse;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

public class RequestApi
{
    /**
     * Maps 1002, 1008 and 1022 to their response types. Any other code returns null.
     */
    public static CommandResult createResult(CommandRequest request)
    {
        CommandResult result = null;
        switch(request.getCode())
        {
            case 1002:
                result = new OrderListResponse();
                break;
            case 1008:
                result = new DataResponse();
                break;
            case 1022:
                result = new OrderDetailResponse();
                break;
            default:
                break;
        }
        return result;
    }

    public static CommandResult sendRequest(CommandRequest request, boolean flag)
    {
        ExmobiApp.getInstance().getApplicationContext();
        HashMap<String, String> headers = new HashMap<String, String>();
        if(request.getExtras() != null) headers.putAll(request.getExtras());
        CommandResult result;
        try
        {
            String url = String.format("%s%s", GlobalSettings.getBaseUrl(), request.getLabel());
            // String.replace swaps every occurrence of the host name in the URL. An empty
            // resolution leaves the URL and headers untouched.
            if(flag)
            {
                // 用解析出的IP访问，Host头保留原域名
                String ip = HttpUtils.resolveHost(GlobalSettings.getSettings().locale);
                if(false == TextUtils.isEmpty(ip))
                {
                    headers.put("Host", GlobalSettings.getSettings().locale);
                    url = url.replace(GlobalSettings.getSettings().locale, ip);
                }
            }
            System.out.println("车铺接口="+url);
            String response = HttpUtils.postFormWithCookie(url, headers, request.getAttributes());
            result = createResult(request);
            // accepts parses the body into the result. A false return sets resultCode 1005 and
            // disables the result.
            boolean parse = result.accepts(response);
            if(parse == false)
            {
                result.resultCode = 1005;
            }
            System.out.println("车铺接口="+response);
            result.setEnabled(parse);
        }
        catch(SocketTimeoutException e)
        {
            // Timeouts and unknown hosts set flag, which RequestThread passes back so its retry
            // takes the IP route. These catches must stay ahead of the general one, which leaves
            // flag unset.
            FileLog.writeErrorLog("车铺接口通信超时异常=" + e.getMessage()+" cmdtype:"+request.getCode());
            result = createResult(request);
            result.setEnabled(false);
            result.resultCode = 1002;
            result.flag = true;// connect timeout.
        }
        catch(UnknownHostException e)
        {
            FileLog.writeErrorLog("车铺接口通信位置域名异常=" + e.getMessage()+" cmdtype:"+request.getCode());
            result = createResult(request);
            result.setEnabled(false);
            result.resultCode = 1001;
            result.flag = true;
        }
        catch(Exception e)
        {
            FileLog.writeErrorLog("车铺接口通信异常=" + e.getMessage()+" cmdtype:"+request.getCode());
            result = createResult(request);
            result.setEnabled(false);
            result.resultCode = 1004;
        }
        // The request level is copied onto the result on every path, success or failure.
        result.setPosition(request.getLevel());
        return result;
    }
}
