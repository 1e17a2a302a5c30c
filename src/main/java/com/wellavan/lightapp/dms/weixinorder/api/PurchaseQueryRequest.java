/*
 * Builds the form-encoded POST request with command code 1002 that queries purchase orders using
 * the filter in an OrderListQuery. OrderReporter maps code 1002 to PurchaseQueryResponse. The auth
 * key is sent as the auth-code header and the filter as "query."-prefixed form fields.
 */
package com.wellavan.lightapp.dms.weixinorder.api;

import com.wellavan.lightapp.dms.weixinorder.model.OrderListQuery;
import com.wellavan.lightapp.dms.weixinorder.net.OrderRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单查询接口
 */
public class PurchaseQueryRequest extends OrderRequest {

    public PurchaseQueryRequest(String key, OrderListQuery query) {
        super(1002);
        label = "/app/dms/client/v1/ordermanage_queryPurchasesForWeixin.action";

        extras.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            extras.put("auth-code", key);
        } catch (Exception e) {
        }

        // Every filter field is copied as-is, empty or null ones included, and a null query throws
        // NullPointerException here before anything is sent.
        Map<String, String> data = new HashMap<String, String>();
        data.put("query.s_cmId", query.customerName);
        data.put("query.purchase_no", query.orderCode);
        data.put("query.order_date_begin", query.startDate);
        data.put("query.order_date_end", query.endDate);
        data.put("query.purchase_status", query.orderStatus);
        data.put("query.emp_id", query.submitterId);
        data.put("query.remark", query.remark);
        data.put("query.menu_id", query.menuId);
        data.put("query.page", query.page);
        data.put("query.recPerPage", query.recPerPage);
        attributes.putAll(data);
    }

}
