/*
 * Sends one asset request as a form POST with cookies and turns the reply, or the failure, into an
 * AssetResponse. requestAssets joins the global base URL with the request label, can swap the host
 * in the URL for a resolved IP, posts the attributes, and then lets the response object parse the
 * body. Failures caught by its handlers still return a disabled response with a resultCode.
 * Timeouts and unknown hosts also set flag, which AssetRequestThread reads when it chooses how to
 * retry.
 */
package com.wellavan.lightapp.assetinspect.protocol;

import android.text.TextUtils;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.assetinspect.protocol.command.AssetListResponse;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

public class AssetApi {
    /**
     * Picks the response subclass from the request code: code 1 gives an AssetListResponse, and
     * any other code leaves the result null.
     */
    public static AssetResponse createResponse(AssetRequest request)
    {
        AssetResponse response = null;
        switch (request.getCode())
        {
            case 1:

                response = new AssetListResponse();
                break;
        }
        return response;
    }

    public static AssetResponse requestAssets(AssetRequest request, boolean host_flag)
    {
        // Copied into a fresh map so that adding the Host header below does not change the
        // request's own extras.
        HashMap<String, String> extras = new HashMap<String, String>();
        if (request.getExtras() != null) {
            extras.putAll(request.getExtras());
        }
        String content = null;
        String url = String.format("%s%s", GlobalSettings.getBaseUrl(), request.getLabel());

        // retry path: send to the resolved address and keep the original host in the Host header
        if (host_flag)
        {
            String ip = HttpUtils.resolveHost(GlobalSettings.getSettings().locale);
            if(!TextUtils.isEmpty(ip)){
                extras.put("Host", GlobalSettings.getSettings().locale);
                // String.replace swaps every occurrence of the locale host in the URL for the IP,
                // while the Host header keeps the name for the server. If resolution returns
                // nothing, the URL stays as built.
                url = url.replace(GlobalSettings.getSettings().locale, ip);
            }
        }

        AssetResponse response = null;
        try {
            content = HttpUtils.postFormWithCookie(url, extras, request.getAttributes());
            response = createResponse(request);
            // The response parses its own body; on false it is marked disabled with resultCode
            // 1005, and on true resultCode stays at its default 0.
            boolean result = response.accepts(content);
            if (!result)
            {
                response.resultCode = 1005;
            }
            response.setEnabled(result);
        } catch (SocketTimeoutException e) {
            FileLog.writeErrorLog("assets接口通信超时错误="+e.getMessage()+" cmdtype:"+request.getCode());
            response = createResponse(request);
            response.setEnabled(false);
            response.resultCode = 1002;
            response.flag = true;
        } catch (UnknownHostException e) {
            FileLog.writeErrorLog("assets接口通信位置域名错误="+e.getMessage()+" cmdtype:"+request.getCode());
            response = createResponse(request);
            response.setEnabled(false);
            response.resultCode = 1001;
            response.flag = true;
        } catch (IOException e) {
            FileLog.writeErrorLog("assets接口通信IO错误="+e.getMessage()+" cmdtype:"+request.getCode());
            response = createResponse(request);
            response.setEnabled(false);
            response.resultCode = 1003;
        } catch (Exception e) {
            FileLog.writeErrorLog("assets接口通信异常="+e.getMessage()+" cmdtype:"+request.getCode());
            response = createResponse(request);
            response.setEnabled(false);
            response.resultCode = 1004;
        }
        return response;
    }
}
