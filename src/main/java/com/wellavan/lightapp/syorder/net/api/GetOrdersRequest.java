/*
 * Builds an order-list query from an OrderQuery. Order number, date range, status, creation time,
 * direction (sent as condition.dataType), customer, submitter and remark all become condition.*
 * form fields, and the auth code travels as the auth-code header. enabled is not sent;
 * createResponse copies it into OrdersResponse.loadMore.
 */
package com.wellavan.lightapp.syorder.net.api;

import com.wellavan.lightapp.syorder.net.OrderRequest;
import com.wellavan.lightapp.syorder.model.OrderQuery;

import java.util.HashMap;
import java.util.Map;

/**
 * 1002：查询订单列表
 *
 */
public class GetOrdersRequest extends OrderRequest {

    public boolean enabled = true;

    public GetOrdersRequest(String code, OrderQuery query) {
        super(OrderRequest.GET_ORDERS);
        super.label = "/app/suyanorder/client/v1/getOrders.action";
        super.extras.put("Content-Type", "application/x-www-form-urlencoded");

        try {
            super.extras.put("auth-code", code);
        } catch (Exception e) {
        }
        Map<String, String> values = new HashMap<String, String>();
        values.put("condition.order_no", query.orderNo); // 订单编号
        values.put("condition.order_date_begin", query.startDate); // 订单时间
        values.put("condition.order_date_end", query.endDate); // 订单时间
        values.put("condition.order_status", query.orderStatus);
        // createTimeStr and direction pass through String.valueOf, so they are sent as text
        // whatever their declared type.
        values.put("condition.createTime", String.valueOf(query.createTimeStr));
        values.put("condition.dataType", String.valueOf(query.direction));
        values.put("condition.cm_id", query.cmId);
        values.put("condition.submit_emp_id", query.submitEmpId);
        values.put("condition.remark", query.remark);

        super.attributes.putAll(values);
    }
}
