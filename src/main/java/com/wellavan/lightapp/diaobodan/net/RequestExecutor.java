/*
 * Sends an allocation request over HTTP and turns the reply into a typed response object.
 * createResponse maps the request code to its response subclass. execute posts the request's
 * attributes as a form, with its extras as headers, and then asks that response to parse the body
 * through accepts. Timeouts, unknown hosts and other exceptions become a response with enabled
 * false and a distinct errorCode. The first two also set flag, so RequestThread can retry through
 * a resolved address, and the response's position is then set from the request's level.
 */
package com.wellavan.lightapp.diaobodan.net;

import android.text.TextUtils;
import android.util.Log;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.diaobodan.MessageID;
import com.wellavan.lightapp.diaobodan.response.ActionResponse;
import com.wellavan.lightapp.diaobodan.response.AckResponse;
import com.wellavan.lightapp.diaobodan.response.AllocationDetailResponse;
import com.wellavan.lightapp.diaobodan.response.CreateIdResponse;
import com.wellavan.lightapp.diaobodan.response.ListResponse;
import com.wellavan.lightapp.diaobodan.response.ProductListResponse;
import com.wellavan.lightapp.diaobodan.response.SimpleResponse;
import com.wellavan.lightapp.diaobodan.response.StorehouseListResponse;
import com.wellavan.lightapp.diaobodan.response.StorehouseRequest;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class RequestExecutor {
    /**
     * Picks the response subclass by request code; a code with no case here yields null.
     */
    public static AllocationResponse createResponse(AllocationRequest request) {
        AllocationResponse resp = null;
        switch (request.getCode()) {
            case 1024:
                resp = new ListResponse();
                break;
            case MessageID.MSG_ID_DBD_DETAIL:
                resp = new AllocationDetailResponse();
                break;
            case MessageID.MSG_ID_DBD_APPROVE:
                resp = new SimpleResponse();
                break;
            case MessageID.MSG_ID_DBD_DELETE:
                resp = new ActionResponse();
                break;
            case 1028:
                resp = new CreateIdResponse();
                break;
            case 1029:
                // The cast assumes code 1029 comes from a StorehouseRequest, whose viewRight is
                // copied into the reply's curDateTime field.
                StorehouseRequest ssReq = (StorehouseRequest) request;
                StorehouseListResponse storehouseListResponse = new StorehouseListResponse();
                storehouseListResponse.curDateTime = ssReq.viewRight;
                resp = storehouseListResponse;
                break;
            case 1030:
            	resp = new ProductListResponse();
                break;
            case MessageID.MSG_ID_DBD_CANCEL:
            	resp = new AckResponse();
                break;
            default:
                resp = null;
                break;
        }
        return resp;
    }

    /**
     * isCover swaps the configured host in the URL for an address resolved by HttpUtils and keeps
     * the original name in the Host header; RequestThread passes true only on a retry after a
     * timeout or unknown host.
     */
    public static AllocationResponse execute(AllocationRequest request, boolean isCover) {
        ExmobiApp.getInstance().getApplicationContext();
        Map<String, String> headers = new HashMap<String, String>();
        // Request extras, such as Content-Type and auth-code, become the HTTP headers.
        if (request.getExtras() != null) {
            headers.putAll(request.getExtras());
        }

        AllocationResponse response = null;
        try {
            // The label is appended to the base URL with no separator, so each label starts with a
            // slash.
            String label = String.format("%s%s", GlobalSettings.getBaseUrl(), request.getLabel());
            if (isCover) {
                // 用解析出的地址替换域名，原域名放入 Host 头
                String host = HttpUtils.resolveHost(GlobalSettings.getSettings().locale);
                // If resolution gives an empty result, the URL stays unchanged and no Host header
                // is added.
                if (!TextUtils.isEmpty(host)) {
                    headers.put("Host", GlobalSettings.getSettings().locale);
                    // replace changes every occurrence of the locale string in the URL, not only
                    // the host part.
                    label = label.replace(GlobalSettings.getSettings().locale, host);
                }
            }
            
            Log.d("httpok","调拨单接口通信="+label);
            String result = HttpUtils.postFormWithCookie(label, headers, request.getAttributes());
            // The response object is made only after the POST returns, so a failed call gets its
            // object from one of the catch blocks instead.
            response = createResponse(request);
            Log.d("httpok","调拨单接口通信="+result);
            // accepts parses the body; false marks an unreadable reply with 0x3ed, a code kept
            // apart from the network failure codes below.
            boolean enabled = response.accepts(result);
            if (!enabled) {
                response.errorCode = 0x3ed;
            }
            response.setEnabled(enabled);
        } catch (SocketTimeoutException ste) {
            FileLog.writeErrorLog("调拨单接口通信超时异常="+ste.getMessage()+" cmdtype:"+request.getCode());
            response = createResponse(request);
            response.setEnabled(false);
            response.errorCode = 0x3ea;
            // flag makes RequestThread's retry use the resolved address.
            response.flag = true;
        } catch (UnknownHostException uhe) {
        	FileLog.writeErrorLog("调拨单接口通信位置域名异常="+uhe.getMessage()+" cmdtype:"+request.getCode());
            response = createResponse(request);
            response.setEnabled(false);
            response.errorCode = 0x3e9;
            // As with a timeout, flag asks the retry to go through the resolved address.
            response.flag = true;
        } catch (Exception e) {
        	FileLog.writeErrorLog("调拨单接口通信异常="+e.getMessage()+" cmdtype:"+request.getCode());
            response = createResponse(request);
            response.setEnabled(false);
            // Other exceptions leave flag unset, so the retry goes to the same host.
            response.errorCode = 0x3ec;
        }

        // Position comes from the request's level on every path that reaches this line.
        response.setPosition(request.getLevel());
        return response;
    }
}
