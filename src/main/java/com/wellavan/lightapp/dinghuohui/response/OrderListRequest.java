/*
 * Builds one page of the order-list query with code 1002, which createResponse answers with
 * OrderListResponse. It sends the list endpoint path, a form-encoded content type, an auth-code
 * header from venueId, and the OrderQuery filters as query-prefixed form fields.
 */
package com.wellavan.lightapp.dinghuohui.response;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.dinghuohui.model.OrderQuery;
import com.wellavan.lightapp.dinghuohui.net.OrderRequest;

import java.util.HashMap;

/**
 * 接口参数释义 订单列表
 *
 */
public class OrderListRequest extends OrderRequest
{

    public OrderListRequest(String venueId, OrderQuery query)
    {
        super(1002);
        label = "/app/esss/book_order/bookOrderAction_clientOrderDataList.action";
        extras.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            // A failing put is swallowed, so the request is still built without the auth-code
            // header.
            extras.put("auth-code", venueId);
        } catch (Exception localException) {
        }

        HashMap<String, String> attrs = new HashMap<String, String>();
        // Form names differ from the OrderQuery fields: code goes to bookNo, customerId to cmId,
        // status to confirmStatus, page to currentPage and salesManId to empId.
        attrs.put("query.bookNo", StringUtils.safeString(query.code));
        attrs.put("query.cmId", StringUtils.safeString(query.customerId));
        attrs.put("query.confirmStatus", StringUtils.safeString(query.status));
        attrs.put("query.currentPage", StringUtils.safeString(query.page));
        attrs.put("query.empId", StringUtils.safeString(query.salesManId));
        attrs.put("query.endDate", StringUtils.safeString(query.endDate));
        attrs.put("query.recPerPage", StringUtils.safeString(query.recPerPage));
        attrs.put("query.startDate", StringUtils.safeString(query.startDate));
        attrs.put("query.subject", StringUtils.safeString(query.subject));

        attributes.putAll(attrs);
    }
}
