/*
 * Builds the order-detail request with code 1001, which createResponse answers with
 * OrderDetailResponse. It sends the detail endpoint path, a form-encoded content type, an
 * auth-code header from venueId, and the form fields id and appVer.
 */
package com.wellavan.lightapp.dinghuohui.response;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.wellavan.lightapp.dinghuohui.net.OrderRequest;

import java.util.HashMap;

/**
 * 接口参数释义 订单详情
 *
 */
public class OrderDetailRequest extends OrderRequest
{

    public OrderDetailRequest(String venueId, String orderId)
    {
        super(1001);
        label = "/app/esss/book_order/api/getBookOrderById.do";
        extras.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            // A failing put is swallowed, so construction goes on without the auth-code header.
            extras.put("auth-code", venueId);
        } catch (Exception localException) {
        }

        HashMap<String, String> attrs = new HashMap<String, String>();
        attrs.put("id", orderId);
        attrs.put("appVer", GlobalSettings.getInstance().getSoftVersion());

        attributes.putAll(attrs);
    }
}
