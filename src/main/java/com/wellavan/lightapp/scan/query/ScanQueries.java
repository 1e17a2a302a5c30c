/*
 * Sends one scan request to the server and wraps the reply in a typed response. The URL is the
 * global base URL plus the request's label, the request's extras become headers, and its
 * attributes become the form body. createResponse picks the reply type from the request code, and
 * query fills it in. Transport failures are marked with an error code and a disabled state instead
 * of being thrown.
 */
package com.wellavan.lightapp.scan.query;

import android.text.TextUtils;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.scan.request.ResultResponse;
import com.wellavan.lightapp.scan.request.ScanDetailResponse;
import com.wellavan.lightapp.scan.request.ScanRecordListResponse;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

public class ScanQueries {
    /**
     * Maps request codes to reply types: 1 is the record detail, 2 the record list and 3 the
     * remark result. Any other code yields null.
     */
    public static BaseResponse createResponse(BaseRequest request) {
        BaseResponse response = null;
        int code = request.getCode();
        switch (code) {
            case 1:
                response = new ScanDetailResponse();
                break;
            case 2:
                response = new ScanRecordListResponse();
                break;
            case 3:
                response = new ResultResponse();
                break;
        }
        return response;
    }
    
    public static BaseResponse query(BaseRequest request, boolean useAltDns) {
        BaseResponse response = null;
        HashMap<String, String> headers = new HashMap<String, String>();
        if(request.getExtras() != null) {
            headers.putAll(request.getExtras());
        }        
        try {
            String baseUrl = String.format("%s%s", GlobalSettings.getBaseUrl(), request.getLabel());
            if (useAltDns) {
                // connect by resolved address, keeping the original host in the header
                String ip = HttpUtils.resolveHost(GlobalSettings.getSettings().locale);
                // If resolution returns nothing, the request is sent to the host name unchanged.
                if(!TextUtils.isEmpty(ip)){
                    headers.put("Host", GlobalSettings.getSettings().locale);
                    baseUrl = baseUrl.replace(GlobalSettings.getSettings().locale, ip);
                }
            }
            String retValue = HttpUtils.postFormWithCookie(baseUrl, headers, request.getAttributes());
            response = createResponse(request);
            // A reply body that the response cannot accept is still returned, but disabled and
            // marked with error code 1005.
            boolean valid = response.accepts(retValue);
            if(!valid){
                response.errorCode = 1005;
            }
            response.setEnabled(valid);
        } catch (SocketTimeoutException e1) {
            FileLog.writeErrorLog("扫码查询接口通信超时异常=" + e1.getMessage() + " cmdtype:"
                    + request.getCode());
            response = createResponse(request);
            response.setEnabled(false);
            response.errorCode = 1002;
            response.networkError = true;
        } catch (java.net.UnknownHostException e2) {
            FileLog.writeErrorLog("扫码查询接口通信位置域名异常=" + e2.getMessage()
                    + " cmdtype:" + request.getCode());
            response = createResponse(request);
            response.setEnabled(false);
            response.errorCode = 1001;
            response.networkError = true;
        } catch (Exception e) {
            FileLog.writeErrorLog("扫码查询接口通信异常=" + e.getMessage() + " cmdtype:"
                    + request.getCode());
            response = createResponse(request);
            response.setEnabled(false);
            response.errorCode = 1004;
        }
        // Every path copies the request level into the response position before returning.
        response.setPosition(request.getLevel());
        return response;
    }
}
