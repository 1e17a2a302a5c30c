/*
 * Builds the order-save request from a SalesOrder. Header fields become data.* form fields, and
 * every order line is serialised into one JSON array sent as the data.products string. The event
 * argument is sent as data.location_type and the submit token as data.token. order and
 * order.products must not be null, since both are dereferenced while the request is built.
 */
package com.wellavan.lightapp.syorder.net.api;

import com.wellavan.lightapp.syorder.net.OrderRequest;
import com.wellavan.lightapp.syorder.model.OrderLine;
import com.wellavan.lightapp.syorder.model.SalesOrder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1008：保存订单
 */
public class SaveOrderRequest extends OrderRequest {

    public SaveOrderRequest(String code, SalesOrder order, String event, String submitToken) {
        super(SAVE_ORDER);
        super.label = "/app/suyanorder/client/v1/savrOrder.action";
        super.extras.put("Content-Type", "application/x-www-form-urlencoded");

        try {
            super.extras.put("auth-code", code);
        } catch (Exception e) {
        }
        super.attributes.put("data.id", order.id);
        super.attributes.put("data.modify_time_str", order.modifyTimeStr);
        // productChangeFlag() is evaluated once here, and its result is sent as
        // data.is_chg_amount.
        super.attributes.put("data.is_chg_amount", order.productChangeFlag()); //是否有改价商品

        super.attributes.put("data.cm_id", order.cmId);
        // Concatenation with "" turns orderAmount into its text form before it goes in the form
        // fields.
        super.attributes.put("data.order_amount", order.orderAmount + "");
        super.attributes.put("data.visit_implement_id", order.visitImplementId);
        super.attributes.put("data.pictures", order.pictures);
        super.attributes.put("data.delivery_date", order.deliveryDate);
        super.attributes.put("data.remark", order.remark);
        super.attributes.put("data.is_open_bill", order.isOpenBill);
        super.attributes.put("data.open_bill_cm_id",
                order.openBillCmId);
        super.attributes.put("data.business_type_source_code",
                order.businessTypeSourceCode);
        super.attributes.put("data.business_type_name", order.businessTypeName);

        super.attributes.put("data.pay_type", order.payType);
        super.attributes.put("data.pay_type_source_code",
                order.payTypeSourceCode);
        super.attributes.put("data.zycb_source_code", order.zycbSourceCode);
        super.attributes.put("data.zycb_name", order.zycbName);

        super.attributes.put("data.is_jj", order.isJj);
        super.attributes.put("data.is_ps", order.isPs);

        super.attributes.put("data.location_type", event);
        super.attributes.put("data.locationStr", order.locationStr); // 位置描述
        // One JSON object per order line, in list order; an empty product list sends "[]". In
        // Android's org.json, put with a null value stores no key, so null line fields are left
        // out of the object.
        JSONArray array = new JSONArray();
        for (int i = 0; i < order.products.size(); i++) {
            JSONObject object = new JSONObject();
            OrderLine orderLine = order.products.get(i);
            try {
                object.put("id", orderLine.id);
                object.put("name", orderLine.name);
                object.put("init_price", orderLine.disPrice);
                object.put("price", orderLine.orderPrice);
                object.put("hs_price", orderLine.baseQuantity);
                object.put("order_count", orderLine.orderCount);
                object.put("order_amount", orderLine.orderAmount);
                object.put("actual_amount", orderLine.actualAmount);
                object.put("unit", orderLine.unit);
                object.put("unit_source_code", orderLine.orderUnitSourceCode);
                object.put("discount_rate", orderLine.discountRate);
                object.put("discount_amount", orderLine.discountAmount);

                // The storehouse source code and name come from the order, so every line carries
                // the same storehouse.
                object.put("storehouse_source_code",
                        order.storehouseSourceCode);
                object.put("storehouse_name", order.storehouseName);
                object.put("remark", orderLine.getRemark());
            } catch (JSONException e) {
                // If a put fails, the stack trace is printed and the partly filled object is still
                // added to the array.
                e.printStackTrace();
            }
            array.put(object);
        }
        super.attributes.put("data.products", array.toString());
        super.attributes.put("data.token", submitToken);
    }
}
