/*
 * Parses the sales list reply into one SalesOrder per data entry, along with the limit and
 * approvCount values. Only code "1" reads the payload; any other code keeps just the message.
 * accepts reports parse success, not server success.
 */
package com.wellavan.lightapp.sales.request.command;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.lightapp.sales.request.SalesResponse;
import com.wellavan.lightapp.sales.model.SalesOrder;

public class SalesListResponse extends SalesResponse {

    public String code;
    public String message;
    /**
     * limit stays 0 and approvCount stays "" when the reply omits them.
     */
    public int limit;
    public String approvCount = "";
    /**
     * Entries are appended, so parsing a second reply with the same instance adds to the earlier
     * orders.
     */
    public List<SalesOrder> orders = new ArrayList<SalesOrder>();

    public SalesListResponse() {
        super(102);
    }

    /**
     * Returns false when the body is not JSON, lacks code, or a getter throws, such as on a
     * non-numeric limit, data that is not an array, or an entry that is not an object; orders
     * added before the failure remain in the list.
     */
    @Override
    public boolean accepts(String strResponse) {

        try {
            JSONObject obj = new JSONObject(strResponse);
            if (obj.has("code")) {// code
                code = obj.getString("code");
                // Code "1" with an empty data array gives an accepted reply with no orders.
                if ("1".equalsIgnoreCase(code)) {
                    if (obj.has("limit")) {
                        limit = obj.getInt("limit");
                    }
                    if (obj.has("approvCount")) {
                        approvCount = obj.getString("approvCount");
                    }
                    if (obj.has("data")) {
                        JSONArray array = obj.getJSONArray("data");
                        if (null != array) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject items = array.getJSONObject(i);
                                SalesOrder order = new SalesOrder();

                                // Missing string fields become ""; unlike the detail reply, no
                                // products are read and prodNum is copied as sent.
                                order.id = items.has("id") ? items.getString("id") : "";
                                order.sodNo = items.has("sodNo") ? items.getString("sodNo") : "";
                                order.submitDate = items.has("submitDate") ? items.getString("submitDate") : "";
                                order.submitTime = items.has("submitTime") ? items.getString("submitTime") : "";
                                order.empId = items.has("empId") ? items.getString("empId") : "";
                                order.empName = items.has("empName") ? items.getString("empName") : "";
                                order.cmId = items.has("cmId") ? items.getString("cmId") : "";
                                order.cmName = items.has("cmName") ? items.getString("cmName") : "";
                                // A bad amount only zeroes that order's amount: "abc" or a missing
                                // key gives 0.0 and the entry is still added.
                                try {
                                    order.amount = items.has("amount") ? Double.valueOf(items.getString("amount")) : 0.0;
                                } catch (Exception e) {
                                    order.amount = 0.0;
                                }
                                order.locationC = items.has("locationC") ? items.getString("locationC") : "";
                                order.locationA = items.has("locationA") ? items.getString("locationA") : "";
                                order.pictures = items.has("pictures") ? items.getString("pictures") : "";
                                order.orderStatus = items.has("orderStatus") ? items.getString("orderStatus") : "";
                                order.remarks = items.has("remarks") ? items.getString("remarks") : "";
                                order.confirmEmpId = items.has("confirmEmpId") ? items.getString("confirmEmpId") : "";
                                order.confirmEmpName = items.has("confirmEmpName") ? items.getString("confirmEmpName") : "";
                                order.confirmTime = items.has("confirmTime") ? items.getString("confirmTime") : "";
                                order.cancelReason = items.has("cancelReason") ? items.getString("cancelReason") : "";
                                order.prodNum = items.has("prodNum") ? items.getString("prodNum") : "" ;
                                orders.add(order);
                            }
                        }
                    }
                } else {
                    if (obj.has("message")) {// message
                        message = obj.getString("message");
                    }
                }
            } else {
                // Without code the reply is rejected even if data is present.
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
