/*
 * Parses the JSON reply to a purchase-order query into paging numbers, a waiting-approval count
 * and a list of OrderListItem rows of the kind WeixinOrderSearchAdapter displays. OrderReporter
 * creates it for code 1002 and passes the raw body to accepts. The paging, count and row fields
 * are filled only when 'code' is "1". A JSON error part-way through makes accepts return false but
 * keeps any fields already set.
 */
package com.wellavan.lightapp.dms.weixinorder.api;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.dms.weixinorder.model.OrderListItem;
import com.wellavan.lightapp.dms.weixinorder.net.OrderResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单查询响应数据
 */
public class PurchaseQueryResponse extends OrderResponse {

    /**
     * Copied from the reply's 'code' and 'message'; resultMessage stays null when 'message' is
     * absent or null.
     */
    public String resultCode;
    public String resultMessage;
    /**
     * Both stay at their default of 0 when the reply omits them or the code isn't "1".
     */
    public int totalPages;
    public int currentPage;
    /**
     * Stays null unless the code is "1" and 'data' is present and non-null; an empty array gives
     * an empty list, so null (no data) and empty must be told apart.
     */
    public List<OrderListItem> orders;
    /**
     * Starts as an empty string and, unlike the other keys, is read whenever the key exists (has
     * rather than isNull).
     */
    public String waitApproveCount = "";


    public PurchaseQueryResponse() {
        super(102);
    }

    @Override
    public boolean accepts(String rsp) {
        try {
            JSONObject json = new JSONObject(rsp);
            if (!json.isNull("code")) {
                resultCode = json.getString("code");
            } else
                return false;

            if (!json.isNull("message")) {
                resultMessage = json.getString("message");
            }

            // Everything in this branch is read only for success code "1"; any other code leaves
            // paging, count and rows at their defaults.
            if ("1".equalsIgnoreCase(resultCode)) {
                if (!json.isNull("curPage")) {
                    currentPage = json.getInt("curPage");
                }

                if (!json.isNull("totalPage")) {
                    totalPages = json.getInt("totalPage");
                }

                if(json.has("waitapprovecount")){
                    waitApproveCount = json.getString("waitapprovecount");
                }
                
                if (!json.isNull("data")) {
                    // 采购单数据
                    orders = new ArrayList<OrderListItem>();
                    // getJSONArray throws when 'data' isn't an array, which ends in the catch with
                    // orders already set to an empty list.
                    JSONArray array = json.getJSONArray("data");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            // Each element must be an object or getJSONObject throws, ending the
                            // parse with only the rows added so far. Every string field falls back
                            // to "" when its key is missing or null. orderAmount goes through
                            // StringUtils.normalize, and orderCount through StringUtils.toInt with
                            // default 0.
                            JSONObject item = array.getJSONObject(i);
                            OrderListItem order = new OrderListItem();

                            // 采购单ID
                            order.id = !item.isNull("id") ? item
                                    .getString("id") : "";
                                    
                            // 经销商企业名称
                            order.cmName = !item.isNull("cm_name") ? item
                                    .getString("cm_name") : "";
                                    
                            // 采购单号
                            order.purchaseNo = !item.isNull("purchase_no") ? item
                                    .getString("purchase_no") : "";

                           // 企业员工名称
                                    order.empName = !item.isNull("emp_name") ? item
                                       .getString("emp_name") : "";

                            // 经销商联系人ID
                            order.linkmanId = !item.isNull("cm_linkman_id") ? item
                                            .getString("cm_linkman_id") : "";


                           // 经销商联系人名称
                            order.linkmanName = !item.isNull("cm_linkman_name") ? item
                                 .getString("cm_linkman_name") : "";


                            // 创建时间
                            order.createTime = !item.isNull("create_time_str") ? item
                                    .getString("create_time_str") : "";

                            // 创建人
                            order.createName = !item.isNull("create_name") ? item
                                    .getString("create_name") : "";
                                    
                            // 订单总额	
                            order.orderAmount = StringUtils.normalize(!item.isNull("order_amount") ? 
                                item.getString("order_amount") : "");
                                
                            // 下单品项个数
                            order.orderCount = StringUtils.toInt(!item.isNull("order_count") ? 
                                item.getString("order_count") : "", 0);
                                
                            // 订单状态
                            order.orderStatus = !item.isNull("order_status") ? 
                                item.getString("order_status") : "";
                            
                            // 下单时间
                            order.date = !item.isNull("date") ? 
                                item.getString("date") : "";                

                            // Rows are appended in the array's order, so the list keeps the
                            // server's ordering.
                            orders.add(order);
                        }
                    }

                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
