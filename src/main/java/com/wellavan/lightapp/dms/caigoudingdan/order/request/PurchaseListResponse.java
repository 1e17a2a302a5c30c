/*
 * Parses one page of a purchase-order list reply into PurchaseOrder summaries plus paging numbers.
 * accepts rejects a reply with no "code" or with any parsing exception. With code "1" it reads
 * curPage and totalPage from the top level and turns each element of the "data" array into a
 * PurchaseOrder holding only list-level fields. With any other code it keeps "message" and still
 * returns true.
 */
package com.wellavan.lightapp.dms.caigoudingdan.order.request;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.dms.caigoudingdan.model.PurchaseOrder;
import com.wellavan.lightapp.dms.caigoudingdan.order.OrderResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：采购单列表请求Resp
 */
public class PurchaseListResponse extends OrderResponse {
    public String code;
    public String message;
    /**
     * totalPage and curPage keep their previous values (0 on a new instance) when the reply omits
     * them.
     */
    public int totalPage;
    public int curPage;

    /**
     * Stays null unless a successful reply has a non-null "data". Each such reply replaces the
     * list rather than appending to it, so pages are not merged here.
     */
    public List<PurchaseOrder> orders;

    public PurchaseListResponse() {
        super(102);
    }

    @Override
    public boolean accepts(String response) {
        boolean result = true;
        try {
            JSONObject jsonObject = new JSONObject(response);

            if (!jsonObject.isNull("code")) {
                code = jsonObject.getString("code");

                if ("1".equalsIgnoreCase(code)) {
                    if (!jsonObject.isNull("curPage"))
                        curPage = jsonObject.getInt("curPage");
                    if (!jsonObject.isNull("totalPage"))
                        totalPage = jsonObject.getInt("totalPage");

                    if (!jsonObject.isNull("data")) {
                        orders = new ArrayList<>();

                        JSONArray msgPropertyArray = jsonObject.getJSONArray("data");
                        if (msgPropertyArray != null) {
                            int length = msgPropertyArray.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject oo = msgPropertyArray.getJSONObject(i);

                                PurchaseOrder order = new PurchaseOrder();

                                order.id = !oo.isNull("id") ? oo.getString("id") : "";
                                order.cmName = !oo.isNull("cm_name") ? oo.getString("cm_name") : "";
                                order.purchaseNo = !oo.isNull("purchase_no") ? oo.getString("purchase_no") : "";
                                // createTime is filled from create_time_str here, whereas the
                                // detail reply keeps create_time and create_time_str in separate
                                // fields.
                                order.createTime = !oo.isNull("create_time_str") ? oo.getString("create_time_str") : "";
                                order.createName = !oo.isNull("create_name") ? oo.getString("create_name") : "";
                                order.date = !oo.isNull("date") ? oo.getString("date") : "";
                                order.empName = !oo.isNull("emp_name") ? oo.getString("emp_name") : "";
                                // Amount and count go through StringUtils with "" passed for an
                                // absent key. order_count feeds productCount with 0 passed as the
                                // default.
                                order.orderAmount = StringUtils.toDouble(!oo.isNull("order_amount") ? oo.getString("order_amount") : "");
                                order.productCount = StringUtils.toInt(!oo.isNull("order_count") ? oo.getString("order_count") : "", 0);
                                order.purchaseStatus = !oo.isNull("purchase_status") ? oo.getString("purchase_status") : "";//订单状态CG_DRK/CG_DFH
                                order.purchaseStatusName = !oo.isNull("purchase_status_name") ? oo.getString("purchase_status_name") : "";
                                order.purchaseBusinessStatusName = !oo.isNull("purchase_business_status_name") ? oo.getString("purchase_business_status_name") : "";
                                order.purchaseBusinessStatus = !oo.isNull("purchase_business_status") ? oo.getString("purchase_business_status") : "";//订单进度状态

                                orders.add(order);
                            }
                        }
                    }
                } else {
                    if (!jsonObject.isNull("message"))
                        message = jsonObject.getString("message");
                }
            } else {
                result = false;
            }
        } catch (Exception e) {
            result = false;
        }

        return result;
    }


}
