/*
 * Builds the form-encoded POST request with command code 1042 that asks the server to approve,
 * cancel or send back one order. OrderReporter maps code 1042 to OrderApproveResponse. The auth
 * key is sent as the auth-code header and the order fields as form fields.
 */
package com.wellavan.lightapp.dms.weixinorder.api;

import com.wellavan.lightapp.dms.weixinorder.net.OrderRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单审核/取消/退回接口
 */
public class OrderApproveRequest extends OrderRequest {

    public OrderApproveRequest(String key, String orderId, String operateType,
            String reason, String fromPad) {
        super(1042);
        label = "/app/dms/client/v1/ordermanage_orderApproveOrCancelOrBack.action";

        extras.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            extras.put("auth-code", key);
        } catch (Exception e) {
        }

        // Form field names carry a "data." prefix, and each argument is stored as given, since
        // HashMap also accepts null values.
        Map<String, String> data = new HashMap<String, String>();
        data.put("data.order_id", orderId);
        data.put("data.operate_type", operateType);
        data.put("data.confirm_reason", reason);
        data.put("data.come_from", fromPad);
        attributes.putAll(data);
    }

}
