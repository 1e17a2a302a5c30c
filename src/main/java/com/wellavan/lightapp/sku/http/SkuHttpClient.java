/*
 * Sends SKU requests over HTTP and turns the JSON reply into a response object whose type depends
 * on the request code. Every outcome yields an enabled flag and a resultCode. A parse failure
 * gives 1005, a timeout 1002, an unknown host 1001 and any other exception 1004. Timeout and
 * unknown-host also set flag, which SkuRequestThread passes back as the host-switch argument when
 * it retries.
 */
package com.wellavan.lightapp.sku.http;

import android.text.TextUtils;
import android.util.Log;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.sku.api.SkuDetailResponse;
import com.wellavan.lightapp.sku.api.SkuListResponse;
import com.wellavan.lightapp.sku.api.SkuPageResponse;
import com.wellavan.lightapp.sku.api.StatusResponse;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

public class SkuHttpClient
{
    /**
     * Maps request codes 4097 to 4100 to their response classes and returns null for any other
     * code.
     */
    public static SkuResponse createResponse(SkuRequest request)
    {
        SkuResponse response = null;
        switch (request.getCode()) {
        case 4097:
            response = new SkuListResponse();
            break;
        case 4098:
            response = new StatusResponse();
            break;
        case 4099:
            response = new SkuPageResponse();
            break;
        case 4100:
            response = new SkuDetailResponse();
            break;
        }
        return response;
    }
    
    public static SkuResponse send(SkuRequest request, boolean flag)
    {
        ExmobiApp.getInstance().getApplicationContext();
        
        // The request's extras are copied, so the Host header added below does not change the
        // request's own map.
        HashMap<String, String> extras = new HashMap<String, String>();
        if (request.getExtras() != null) extras.putAll(request.getExtras());
        
        SkuResponse response = null;
        try
        {
            String url = String.format("%s%s",
                    GlobalSettings.getBaseUrl(),
                    request.getLabel());
            // 是否更换HOST
            if (flag)
            {
                // When a resolved address exists, it replaces the settings' locale string in the
                // URL. The original value is sent as the Host header, so the server still sees the
                // expected host name.
                String address = HttpUtils.resolveHost(GlobalSettings.getSettings().locale);
                if (!TextUtils.isEmpty(address))
                {
                    extras.put("Host", GlobalSettings.getSettings().locale);
                    url = url.replace(GlobalSettings.getSettings().locale, address);
                }
            }
            Log.d("httpok", "铺货上报接口通信="+url);
            String jsonData = HttpUtils.postFormWithCookie(url, extras, request.getAttributes());
            response = createResponse(request);
            Log.d("httpok", "铺货上报接口通信="+jsonData);
            // The response object parses the JSON itself. A false result marks the response
            // disabled with code 1005.
            boolean accept = response.accepts(jsonData);
            if (!accept)
            {
                response.resultCode = 1005;
            }
            response.setEnabled(accept);
        }
        catch (SocketTimeoutException e)
        {
            FileLog.writeErrorLog("铺货上报接口通信超时异常="+e.getMessage()+" cmdtype:"+request.getCode());
            response = createResponse(request);
            response.setEnabled(false);
            response.resultCode = 1002;
            // Setting flag makes the retry in SkuRequestThread switch host. Plain exceptions
            // (1004) leave it unset.
            response.flag = true;
        }
        catch (UnknownHostException e)
        {
            FileLog.writeErrorLog("铺货上报接口通信位置域名异常="+e.getMessage()+" cmdtype:"+request.getCode());
            response = createResponse(request);
            response.setEnabled(false);
            response.resultCode = 1001;
            response.flag = true;
        }
        catch (Exception e)
        {
            FileLog.writeErrorLog("铺货上报接口通信异常="+e.getMessage()+" cmdtype:"+request.getCode());
            response = createResponse(request);
            response.setEnabled(false);
            response.resultCode = 1004;
        }
        // Every path reaches this line with a response built by createResponse, which then takes
        // the request's level as its position.
        response.setPosition(request.getLevel());
        return response;
    }
}
