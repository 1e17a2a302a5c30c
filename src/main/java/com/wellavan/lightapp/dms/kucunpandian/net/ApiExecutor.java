/*
 * Runs one API request synchronously and turns the outcome into an ApiResponse. execute posts the
 * request's headers and form attributes to the base URL plus the request's label, gets the
 * matching response type from createResponse and lets it parse the reply. Network failures still
 * yield a disabled response with an error code. ApiThread calls execute from a worker thread and
 * retries once using the flag set here.
 */
package com.wellavan.lightapp.dms.kucunpandian.net;

import android.text.TextUtils;
import android.util.Log;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.dms.kucunpandian.message.ApproveResponse;
import com.wellavan.lightapp.dms.kucunpandian.message.InventoryDetailResponse;
import com.wellavan.lightapp.dms.kucunpandian.message.InventoryListResponse;
import com.wellavan.lightapp.dms.kucunpandian.message.ProductStockResponse;
import com.wellavan.lightapp.dms.kucunpandian.message.StatusResponse;
import com.wellavan.lightapp.dms.kucunpandian.message.StockItemMapResponse;
import com.wellavan.lightapp.dms.kucunpandian.message.StorehouseListResponse;
import com.wellavan.lightapp.dms.kucunpandian.message.SubmitResponse;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

public class ApiExecutor {

    /**
     * Maps a request code to the class that parses its reply: 33 storehouses, 34 submit, 35
     * inventory list, 36 inventory detail, 37 approve, 38 status, 39 product stock, 40 stock item
     * map; any other code returns null.
     */
    public static ApiResponse createResponse(ApiRequest request) {
        ApiResponse response = null;
        switch (request.getCode()) {
            case 33:
                response = new StorehouseListResponse();
                break;
            case 34:
                response = new SubmitResponse();
                break;
            case 35:
                response = new InventoryListResponse();
                break;
            case 36:
                response = new InventoryDetailResponse();
                break;
            case 37:
                response = new ApproveResponse();
                break;
            case 38:
                response = new StatusResponse();
                break;
            case 39:
                response = new ProductStockResponse();
                break;
            case 40:
                response = new StockItemMapResponse();
                break;

            default:
                break;
        }
        return response;
    }

    /**
     * HostResolve sends the request to the IP resolved for the configured host; ApiThread passes
     * the first response's flag, which is set here on a timeout or unknown host.
     */
    public static ApiResponse execute(ApiRequest request, boolean HostResolve) {
        ExmobiApp.getInstance().getApplicationContext();

        // Headers are copied into a new map, so adding Host below does not change the request's
        // own extras.
        HashMap<String, String> hm = new HashMap<String, String>();
        if (request.getExtras() != null) {
            hm.putAll(request.getExtras());
        }

        ApiResponse response = null;
        try {
            String url = String.format("%s%s", GlobalSettings.getBaseUrl(),
                    request.getLabel());
            if (HostResolve) {
                // Call the resolved IP directly and pass the original host name in the Host header
                String hostIP = HttpUtils.resolveHost(GlobalSettings
                        .getSettings().locale);
                // If resolution yields nothing, the URL keeps the host name and no Host header is
                // added; otherwise the name in the URL is replaced by the IP and sent in the Host
                // header so the server still sees it.
                if (!TextUtils.isEmpty(hostIP)) {
                    hm.put("Host", GlobalSettings.getSettings().locale);
                    url = url.replace(GlobalSettings.getSettings().locale,
                            hostIP);
                }
            }
            Log.d("httpok", "车销接口通信=" + url);
            String serial = HttpUtils.postFormWithCookie(url, hm,
                    request.getAttributes());

            response = createResponse(request);
            Log.d("httpok", "车销接口通信=" + serial);

            // A reply the response cannot parse counts as failure with error code 1005; enabled
            // follows the parse result.
            boolean bSuccess = response.accepts(serial);
            if (!bSuccess) {
                response.errorCode = 1005;
            }
            response.setEnabled(bSuccess);
        } catch (SocketTimeoutException e) {
            FileLog.writeErrorLog("车销接口通信超时异常=" + e.getMessage() + " cmdtype:"
                    + request.getCode());
            response = createResponse(request);
            response.setEnabled(false);
            response.errorCode = 1002;
            response.flag = true;
        } catch (UnknownHostException e) {
            FileLog.writeErrorLog("车销接口通信位置域名异常=" + e.getMessage() + " cmdtype:"
                    + request.getCode());
            response = createResponse(request);
            response.setEnabled(false);
            response.errorCode = 1001;
            response.flag = true;
        } catch (Exception e) {
            FileLog.writeErrorLog("车销接口通信异常=" + e.getMessage() + " cmdtype:"
                    + request.getCode());
            response = createResponse(request);
            response.setEnabled(false);
            response.errorCode = 1004;
        }
        // The request's level is passed on as the response's position.
        response.setPosition(request.getLevel());
        return response;
    }

}
