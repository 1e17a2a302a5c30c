/*
 * Builds the verify request with code 1005, which createResponse answers with VerifyResponse. It
 * sends the verify endpoint path, a form-encoded content type, an auth-code header and four form
 * fields.
 */
package com.wellavan.lightapp.dinghuohui.response;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.dinghuohui.net.OrderRequest;

import java.util.HashMap;

/**
 * 接口参数释义 请求验证
 */
public class OrderVerifyRequest extends OrderRequest
{

    public OrderVerifyRequest(String authCode, String bookType,
                              String confirmStatus, String orderId, String remark)
    {
        super(1005);

        label = "/app/esss/book_order/bookOrderAction_verify.action";
        extras.put("Content-Type", "application/x-www-form-urlencoded");

        try {
            extras.put("auth-code", authCode);
        } catch (Exception localException) {
        }

        HashMap<String, String> attrs = new HashMap<String, String>();
        // bookType is sent at the top level, while the other three carry the query. prefix.
        attrs.put("bookType", StringUtils.safeString(bookType));
        attrs.put("query.confirmStatus", StringUtils.safeString(confirmStatus));
        attrs.put("query.id", StringUtils.safeString(orderId));
        attrs.put("query.remark", StringUtils.safeString(remark));

        attributes.putAll(attrs);
    }
}
