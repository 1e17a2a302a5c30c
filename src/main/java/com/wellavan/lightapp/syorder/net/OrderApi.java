/*
 * Sends one order-service request over HTTP and turns the reply into the matching response object.
 * send builds the URL from the global base URL plus the request's label, copies the request's
 * extras into headers, optionally swaps the host for a resolved IP, posts the attributes as form
 * fields and hands the body to the response's accepts. createResponse picks the response subclass
 * from the request code and copies paging flags across, and send calls it on every path, including
 * each exception path. Failures are reported through setEnabled(false), an errorCode and, for
 * timeouts and unknown hosts, the flag field that OrderRequestTask reads to decide how to retry.
 */
package com.wellavan.lightapp.syorder.net;

import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.syorder.net.api.GetOrdersRequest;
import com.wellavan.lightapp.syorder.net.api.GetProdInfosRequest;
import com.wellavan.lightapp.syorder.net.api.CancelOrderResponse;
import com.wellavan.lightapp.syorder.net.api.ConfirmOrderResponse;
import com.wellavan.lightapp.syorder.net.api.DeleteOrderResponse;
import com.wellavan.lightapp.syorder.net.api.GetOneOrderResponse;
import com.wellavan.lightapp.syorder.net.api.ModifyOrderResponse;
import com.wellavan.lightapp.syorder.net.api.OrdersResponse;
import com.wellavan.lightapp.syorder.net.api.ProdInfosResponse;
import com.wellavan.lightapp.syorder.net.api.OrderSubmitResponse;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class OrderApi {

    /**
     * Network and parse errors do not escape as exceptions: each outcome ends in a response whose
     * enabled state, errorCode and position are set, so callers only inspect the returned object.
     */
    public static OrderResponse send(OrderRequest request,
                                     boolean changeHost) {
        OrderResponse response = null;
        ExmobiApp.getInstance()
                .getApplicationContext();
        final Map<String, String> headers = new HashMap<>();

        if (request.getExtras() != null) {
            headers.putAll(request.getExtras());
        }
        try {
            String url = String.format("%s%s", GlobalSettings.getBaseUrl(), request.getLabel());

            // When changeHost is true the locale setting is resolved to an IP. If that gives a
            // non-empty address, the host name in the URL is replaced by the IP and the original
            // name goes in the Host header so the server still sees it. An empty result leaves the
            // URL and headers untouched.
            if (changeHost) {
                String baseUrl = GlobalSettings.getSettings().locale;
                String targetIP = HttpUtils.resolveHost(baseUrl);
                if (!TextUtils.isEmpty(targetIP)) {
                    headers.put("Host", GlobalSettings.getSettings().locale);
                    url = url.replace(GlobalSettings.getSettings().locale, targetIP);
                }
            }
            System.out.println("海川订单上报接口=" + url);

            // The body goes out as form fields from the attributes, with the local headers map
            // (the extras plus any Host header) as headers.
            String res = HttpUtils.postFormLongTimeout(url, headers, request.getAttributes());

            // A body that accepts rejects, such as text that is not JSON or JSON without a code,
            // gives errorCode 1005. A body it accepts leaves errorCode at 0.
            response = createResponse(request);
            boolean success = response.accepts(res);
            if (!success) {
                response.errorCode = 1005;
            }
            System.out.println("海川订单上报接口=" + res);
            response.setEnabled(success);
        } catch (SocketTimeoutException e) {
            FileLog.writeErrorLog("海川订单上报接口通信超时异常=" + e.getMessage() + " cmdtype:" + request.getCode());
            response = createResponse(request);
            response.setEnabled(false);
            response.errorCode = 1002;
            response.flag = true;
        } catch (UnknownHostException e) {
            FileLog.writeErrorLog("海川订单上报接口通信位置域名异常=" + e.getMessage() + " cmdtype:" + request.getCode());
            response = createResponse(request);
            response.setEnabled(false);
            response.errorCode = 1001;
            response.flag = true;
        } catch (Exception e) {
            FileLog.writeErrorLog("海川订单上报接口通信异常=" + e.getMessage() + " cmdtype:" + request.getCode());
            response = createResponse(request);
            response.setEnabled(false);
            response.errorCode = 1004;
        }
        // The request's level is copied into the response on success and on failure alike.
        response.setPosition(request.getLevel());
        return response;
    }

    /**
     * Maps a request code to a fresh response subclass; a code not listed in the switch returns
     * null. The casts rely on GET_ORDERS requests being GetOrdersRequest and GET_PRODS requests
     * being GetProdInfosRequest.
     */
    public static OrderResponse createResponse(OrderRequest request) {
        OrderResponse response = null;
        switch (request.getCode()) {
            case OrderRequest.GET_ORDERS:
                OrdersResponse ordersResponse = new OrdersResponse();
                // The request's enabled value becomes the response's loadMore.
                ordersResponse.loadMore = ((GetOrdersRequest) request).enabled;
                response = ordersResponse;
                break;
            case OrderRequest.SAVE_ORDER:
                response = new OrderSubmitResponse();
                break;
            case OrderRequest.CONFIRM_ORDER:
                response = new ConfirmOrderResponse();
                break;
            case OrderRequest.CANCEL_ORDER:
                response = new CancelOrderResponse();
                break;
            case OrderRequest.MODIFY_ORDER:
                response = new ModifyOrderResponse();
                break;
            case OrderRequest.DELETE_ORDER:
                response = new DeleteOrderResponse();
                break;
            case OrderRequest.GET_ONE_ORDER:
                GetOneOrderResponse getOneOrderResponse = new GetOneOrderResponse();

                response = getOneOrderResponse;
                break;
            case OrderRequest.GET_PRODS:
                ProdInfosResponse prodsResponse = new ProdInfosResponse();
                // filterFlag is carried over as hasMore and searchFlag as isLastPage.
                prodsResponse.hasMore = ((GetProdInfosRequest) request).filterFlag;
                prodsResponse.isLastPage = ((GetProdInfosRequest) request).searchFlag;
                response = prodsResponse;
                break;
            default:
                break;
        }
        return response;
    }
}
