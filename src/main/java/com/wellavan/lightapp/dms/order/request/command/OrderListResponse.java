/*
 * Parses a paged order-list reply. It stores code and message, and when code is "1" also the
 * current page, total pages, the count waiting for approval, and a summary OrderInfo for each
 * element of "data". accepts returns false only when code is missing or null, or when a read
 * throws, such as on a non-integer page value.
 */
package com.wellavan.lightapp.dms.order.request.command;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.dms.order.model.OrderInfo;
import com.wellavan.lightapp.dms.order.request.OrderReportResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 进销存模块，请求订单列表返回结果类
 *
 */
public class OrderListResponse extends OrderReportResponse {
    public String code;
    public String message;
    public int curPage; // 返回当前页码
    public int totalPage;// 返回总页数
    public List<OrderInfo> orders; // 订单列表
    public int waitApprovalCount;// 返回待审批记录数

    public OrderListResponse() {
        super(102);
    }

    @Override
    public boolean accepts(String responseStr) {
        JSONObject joResult;
        try {
            joResult = new JSONObject(responseStr);

            // 1.code
            if (!joResult.isNull("code")) {
                code = joResult.getString("code");
            } else {
                return false;
            }

            // 2.message
            if (!joResult.isNull("message")) {
                // message is read before the code check, so it is kept for both success and error
                // replies, unlike the detail and data-string responses.
                message = joResult.getString("message");
            }

            if ("1".equalsIgnoreCase(code)) {
                // 3.解析分页信息
                if (!joResult.isNull("curPage")) {
                    // Absent paging values leave these fields as they were, which is 0 on a new
                    // instance.
                    curPage = joResult.getInt("curPage");
                }

                if (!joResult.isNull("totalPage")) {
                    totalPage = joResult.getInt("totalPage");
                }

                if (!joResult.isNull("waitApprovalOrderCount")) {
                    // The reply key is "waitApprovalOrderCount", which differs from the field
                    // name.
                    waitApprovalCount = joResult.getInt("waitApprovalOrderCount");
                }


                // orders is created only when data is present, so a success reply without data
                // leaves it null on a new instance.
                if (!joResult.isNull("data")) {
                    orders = new ArrayList();
                    JSONArray jo = joResult.getJSONArray("data");
                    if (jo != null) {
                        for (int i = 0; i < jo.length(); i++) {
                            JSONObject joOrder = jo.getJSONObject(i);
                            OrderInfo order = new OrderInfo();
                            order.id = !joOrder.isNull("id") ? joOrder
                                    .getString("id") : "";
                            order.cmName = !joOrder.isNull("cm_name") ? joOrder
                                    .getString("cm_name") : "";
                            order.purchaseNo = !joOrder.isNull("purchase_no") ? joOrder
                                    .getString("purchase_no") : "";
                            order.empName = !joOrder.isNull("emp_name") ? joOrder
                                    .getString("emp_name") : "";
                            // createTime takes the formatted "create_time_str" key here, whereas
                            // the detail reply reads "create_time" into it.
                            order.createTime = !joOrder.isNull("create_time_str") ? joOrder
                                    .getString("create_time_str") : "";
                            order.createName = !joOrder.isNull("create_name") ? joOrder
                                    .getString("create_name") : "";
                            order.orderAmount = StringUtils.toDouble(!joOrder
                                    .isNull("order_amount") ? joOrder
                                    .getString("order_amount") : "");
                            // "order_count" feeds productCount, with 0 passed to StringUtils.toInt
                            // alongside the text, or "" when the key is missing.
                            order.productCount = StringUtils.toInt(!joOrder
                                    .isNull("order_count") ? joOrder
                                    .getString("order_count") : "",0);
                            order.orderStatus = !joOrder.isNull("order_status") ? joOrder
                                    .getString("order_status") : "";
                            order.orderStatusName = !joOrder.isNull("order_status_name") ? joOrder
                                    .getString("order_status_name") : "";

                            orders.add(order);
                        }
                    }
                }
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
