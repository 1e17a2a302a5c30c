/*
 * Parses an order-list page into BookOrder summaries plus paging and pending-approval info. When
 * code is "1", it sets hasMore from curPage and totalPage, copies waitApprovalCount, and builds
 * orders from each element of the data array; otherwise only code and message are set. Only a few
 * list fields are copied, with null or missing ones becoming empty strings.
 */
package com.wellavan.lightapp.dinghuohui.response;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.DingHuoHui;
import com.wellavan.lightapp.dinghuohui.model.BookOrder;
import com.wellavan.lightapp.dinghuohui.net.OrderResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接口返回值格式说明 订单列表
 *
 */
public class OrderListResponse extends OrderResponse
{

    public String code; // 错误代码
    public String message; // 错误信息
    // 订单列表
    public List<DingHuoHui> orders;
    // 待审核数目
    public String pendingApprovalCount = "";
    // 是否还有更多页
    public boolean hasMore = true;

    public OrderListResponse()
    {
        super(102);
    }

    @Override
    public boolean accepts(String data)
    {
        try {
            JSONObject jobj = new JSONObject(data); // 根节点
            if (jobj.has("code")) {
                code = jobj.getString("code");
                if (jobj.has("message"))
                    message = jobj.getString("message");

                if ("1".equalsIgnoreCase(code)) {
                    int curPage = jobj.isNull("curPage") ? 0 : jobj.getInt("curPage");
                    int totalPage = jobj.isNull("totalPage") ? 0 : jobj.getInt("totalPage");
                    // Missing page fields count as 0. Example: curPage 1 with totalPage 3 gives
                    // true, curPage 3 with totalPage 3 gives false, and totalPage 0 gives false
                    // for any page.
                    hasMore = curPage != totalPage && totalPage > 0;

                    if (jobj.has("waitApprovalCount"))
                        pendingApprovalCount = jobj.getString("waitApprovalCount");
                    if (jobj.has("data")) {
                        // orders stays null unless code is "1" and data is present; an empty array
                        // gives an empty list.
                        orders = new ArrayList<DingHuoHui>();
                        JSONArray jarray = jobj.getJSONArray("data");
                        if (jarray != null) {
                            for (int index = 0; index < jarray.length(); index++) {
                                // jobj is reused for each element, since the root is no longer
                                // needed.
                                jobj = jarray.getJSONObject(index);
                                BookOrder order =
                                        new BookOrder();
                                order.setAmount(StringUtils.parseDecimal(
                                        jobj.isNull("amount") ? "" : jobj.getString("amount")));
                                order.setBookNo(
                                        jobj.isNull("book_no") ? "" : jobj.getString("book_no"));
                                order.setCmName(
                                        jobj.isNull("cm_name") ? "" : jobj.getString("cm_name"));
                                order.setConfirmStatus(
                                        jobj.isNull("confirm_status") ? "" : jobj.getString("confirm_status"));
                                // Unlike the detail reply, the list fills creatorName from
                                // emp_name and submitTime from submit_date.
                                order.setCreatorName(
                                        jobj.isNull("emp_name") ? "" : jobj.getString("emp_name"));
                                order.setId(
                                        jobj.isNull("id") ? "" : jobj.getString("id"));
                                order.setSubject(
                                        jobj.isNull("subject") ? "" : jobj.getString("subject"));
                                order.setSubmitTime(
                                        jobj.isNull("submit_date") ? "" : jobj.getString("submit_date"));
                                orders.add(order);
                            }
                        }
                    }
                }

                // True whenever code exists, even when it is not "1" and orders was never built.
                return true;
            }

            return false;
        } catch (Exception localException) {
        }

        return false;
    }
}
