/*
 * Sends a pay request as a form POST and turns the reply body into a typed PayResponse. The URL is
 * the base URL plus the request's label. createResponse maps each request code to its response
 * class. sendRequest builds that response on the success path and on each failure path, so
 * failures come back as errorCode values and flag on a disabled response instead of as exceptions,
 * for the codes createResponse knows. PayRequestThread calls sendRequest again with isResolve set
 * when the first response's flag asks for it.
 */
package com.wellavan.lightapp.pay.net;

import android.text.TextUtils;
import android.util.Log;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.pay.net.protocol.CheckPayResultResponse;
import com.wellavan.lightapp.pay.net.protocol.GetPayInfoResponse;
import com.wellavan.lightapp.pay.net.protocol.GetPayOutcomeResponse;
import com.wellavan.lightapp.pay.net.protocol.GetPayQrCodeResponse;
import com.wellavan.lightapp.pay.net.protocol.PayBillResponse;
import com.wellavan.lightapp.pay.net.protocol.PayRecordListResponse;
import com.wellavan.lightapp.pay.net.protocol.SubmitPayOrderRequest;
import com.wellavan.lightapp.pay.net.protocol.SubmitPayOrderResponse;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class PayRequestHelper {

    /**
     * Codes 1000 to 1006 each map to one response type, and any other code returns null.
     */
    public static PayResponse createResponse(PayRequest request) {
        PayResponse response = null;
        switch (request.getCode()) {
        case 1000: {
            // Code 1000 is cast to SubmitPayOrderRequest, so any other class using that code
            // throws here. The copied amount, channel and callback let whoever gets the result
            // finish the order.
            SubmitPayOrderRequest req = (SubmitPayOrderRequest) request;
            SubmitPayOrderResponse res = new SubmitPayOrderResponse();
            res.payChannel = req.payChannel;
            res.callback = req.callback;
            res.amount = req.amount;
            response = res;
        }
            break;
        case 1001: {
            response = new GetPayInfoResponse();
        }
            break;
        case 1002: {
            response = new CheckPayResultResponse();
        }
            break;
        case 1003: {
            response = new PayRecordListResponse();
        }
            break;
        case 1004: {
            response = new GetPayQrCodeResponse();
        }
            break;
        case 1005: {
            response = new PayBillResponse();
        }
            break;
        case 1006: {
            response = new GetPayOutcomeResponse();
        }
            break;
        default:
            break;
        }
        return response;
    }

    public static PayResponse sendRequest(PayRequest request, boolean isResolve) {
        ExmobiApp.getInstance().getApplicationContext();
        PayResponse response;
        try {
            // The label is appended with no separator, so it must begin with a slash, as every
            // protocol request's label does.
            String url = String.format("%s%s", GlobalSettings.getBaseUrl(), request.getLabel());
            if (isResolve) {
                // replace the host name with its resolved address
                String ip = HttpUtils.resolveHost(GlobalSettings.getSettings().locale);
                // A null or empty resolve result keeps the original URL.
                if (!TextUtils.isEmpty(ip)) {
                    // replace swaps every occurrence of the locale string in the URL, not only the
                    // host part.
                    url = url.replace(GlobalSettings.getSettings().locale, ip);
                }
            }
            System.out.println("盒子支付接口=" + url);
            // Requests put Content-Type and auth-code into extras and their form fields into
            // attributes.
            String result = HttpUtils.postFormWithCookie(url, request.getExtras(), request.getAttributes());
            Log.d("盒子支付", result);
            response = createResponse(request);
            // accepts returns false when the body has no code key or cannot be parsed. errorCode
            // 1005 marks a reply that arrived but could not be read.
            boolean ok = response.accepts(result);
            if(!ok){
                response.errorCode = 1005;
            }
            System.out.println("盒子支付接口=" + result);
            response.setEnabled(ok);
        } catch (SocketTimeoutException ste) {
            FileLog.writeErrorLog("盒子支付接口通信超时异常=" + ste.getMessage() + " cmdtype:" + request.getCode());
            response = createResponse(request);
            response.setEnabled(false);
            response.errorCode = 1002;
            response.flag = true;
        } catch (UnknownHostException uhe) {
            FileLog.writeErrorLog("盒子支付接口通信位置域名异常=" + uhe.getMessage() + " cmdtype:" + request.getCode());
            response = createResponse(request);
            response.setEnabled(false);
            response.errorCode = 1001;
            response.flag = true;
        } catch (Exception e) {
            FileLog.writeErrorLog("盒子支付接口通信异常=" + e.getMessage() + " cmdtype:" + request.getCode());
            response = createResponse(request);
            response.setEnabled(false);
            response.errorCode = 1004;
        }
        // Every path copies the request's level onto the response as its position.
        response.setPosition(request.getLevel());
        return response;
    }
}
