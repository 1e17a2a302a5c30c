/*
 * Parses the order-list reply. With code "1" it reads the page size from recPerPage and the
 * pending-approval count from approvCount, and builds orders from the data array through
 * SalesOrder.fromJson; other codes only store message. loadMore is not read from the reply but
 * copied from the request by createResponse.
 */
package com.wellavan.lightapp.syorder.net.api;

import java.util.ArrayList;
import java.util.List;

import com.wellavan.lightapp.syorder.model.SalesOrder;
import com.wellavan.lightapp.syorder.net.OrderResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 1002
 */
public class OrdersResponse extends OrderResponse {

    public OrdersResponse() {
        super(102);
    }

    public String code, message;
    public int pageSize;
    public int count;
    /**
     * Stays "" when the reply lacks approvCount.
     */
    public String approvalCount = ""; // 等待审批订单的个数
    /**
     * Null until a successful reply contains data, so callers get null rather than an empty list
     * when data is absent.
     */
    public List<SalesOrder> orders;
    public boolean loadMore = true;

    @Override
    public boolean accepts(String json) {
        boolean flag = true;
        try {
            JSONObject response = new JSONObject(json);

            if (response.has("code")) {
                this.code = response.getString("code");

                if ("1".equalsIgnoreCase(code)) {
                    if (response.has("recPerPage")) {
                        this.pageSize = response.getInt("recPerPage");
                    }
                    if (response.has("approvCount")) {
                        this.approvalCount = response.getString("approvCount");
                    }
                    if (response.has("data")) {
                        this.orders = new ArrayList<SalesOrder>();
                        // getJSONArray throws if data is not an array, which makes accepts return
                        // false.
                        JSONArray array = response.getJSONArray("data");

                        if (array != null) {
                            // count is the raw array length, including entries for which fromJson
                            // returned null, so it can exceed orders.size(). With five entries and
                            // one null result, count is 5 and orders holds 4.
                            this.count = array.length();
                            for (int i = 0; i < array.length(); i++) {
                                SalesOrder order = SalesOrder.fromJson(array
                                        .getJSONObject(i));
                                if (order != null) {
                                    this.orders.add(order);
                                }
                            }
                        }
                    }
                } else {
                    if (response.has("message")) {
                        this.message = response.getString("message");
                    }
                }
            } else {
                flag = false;
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }
}
