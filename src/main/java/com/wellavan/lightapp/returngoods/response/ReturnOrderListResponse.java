/*
 * Parses one page of the return-order list reply into CustomerReturnOrder summaries in
 * returnOrders, plus the reply's "approvCount" in approvalCount and "limit" in limit. On code "1"
 * each element of "data" becomes one order holding only list-level values such as number, times,
 * counts, amounts and people; other codes keep only message. Presence is tested with has(), so a
 * key holding JSON null is still read through getString rather than defaulted. Any exception, not
 * only a JSONException, makes accepts return false.
 */
package com.wellavan.lightapp.returngoods.response;

import android.text.TextUtils;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.returngoods.model.CustomerReturnOrder;
import com.wellavan.lightapp.returngoods.request.ReturnResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReturnOrderListResponse extends ReturnResponse {
    public String code;

    public String message;
    
    /**
     * Stays "" unless a successful reply carries "approvCount"; it is kept as text, not parsed.
     */
    public String approvalCount = "";

    /**
     * Cleared only when a successful reply has a non-empty data array, so an empty or missing
     * array leaves orders from an earlier call on the same instance in place.
     */
    public List<CustomerReturnOrder> returnOrders = new ArrayList<CustomerReturnOrder>();
    
    /**
     * Zero unless a successful reply has "limit"; getInt throws on a non-numeric value, which ends
     * the parse with false.
     */
    public int limit;

    public ReturnOrderListResponse() {
        super(501);
    }

    @Override
    public boolean accepts(String string) {
        try {
            JSONObject json = new JSONObject(string);
            if (json.has("code")) {
                code = json.getString("code");
            } else {
                return false;
            }

            if ("1".equalsIgnoreCase(code)) {
                if (json.has("message")) {
                    message = json.getString("message");
                }
                if (json.has("approvCount")) {
                    approvalCount = json.getString("approvCount");
                }
                if (json.has("limit")) {
                    limit = json.getInt("limit");
                }
                if (json.has("data")) {
                    JSONArray array = json.getJSONArray("data");
                    if (array != null && array.length() > 0) {
                        // Clearing happens before the loop, so an exception partway through leaves
                        // returnOrders holding only the elements read so far.
                        returnOrders.clear();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            CustomerReturnOrder returnOrder = new CustomerReturnOrder();
                            returnOrder.id = jsonObject.has("id") ? jsonObject.getString("id") : "";
                            returnOrder.hcStatus = jsonObject.has("hc_status") ? jsonObject
                                    .getString("hc_status") : "";
                           
                            returnOrder.returnNo = jsonObject.has("returnNo") ? jsonObject
                                    .getString("returnNo") : "";
                            returnOrder.returnDate = jsonObject.has("returnDate") ? jsonObject
                                    .getString("returnDate") : "";
                            returnOrder.returnEmpId = jsonObject.has("returnEmpId") ? jsonObject
                                    .getString("returnEmpId") : "";
                            returnOrder.returnEmpName = jsonObject.has("returnEmpName") ? jsonObject
                                    .getString("returnEmpName") : "";
                            // Keep only "yyyy-MM-dd HH:mm" of the return time.
                            returnOrder.returnTime = jsonObject.has("returnTime") ? (jsonObject
                                    .getString("returnTime").length() >= 16 ? jsonObject.getString("returnTime").substring(0,16) : jsonObject
                                    .getString("returnTime")) : "";

                            returnOrder.cmId = jsonObject.has("cmId") ? jsonObject
                                    .getString("cmId") : "";
                            returnOrder.cmName = jsonObject.has("cmName") ? jsonObject
                                    .getString("cmName") : "";
                            // A missing returnCount becomes "" and an empty one "0"; the "" case
                            // relies on the 0.0 fallback passed to StringUtils.parseDouble, and
                            // the int cast turns "2.9" into 2.
                            String rc = jsonObject.has("returnCount") ? (TextUtils
                                    .isEmpty(jsonObject.getString("returnCount")) ? "0"
                                    : jsonObject.getString("returnCount")) : "";
                            returnOrder.returnCount = (int) StringUtils.parseDouble(rc, 0.0);
                            returnOrder.returnAmount = jsonObject.has("returnAmount") ? jsonObject
                                    .getString("returnAmount") : "0";
                            returnOrder.pictures = jsonObject.has("pictures") ? jsonObject
                                    .getString("pictures") : "";
                            returnOrder.returnStatus = jsonObject.has("returnStatus") ? jsonObject
                                    .getString("returnStatus") : "";
                            returnOrder.remarks = jsonObject.has("remarks") ? jsonObject
                                    .getString("remarks") : "";
                            returnOrder.confirmEmpId = jsonObject.has("confirmEmpId") ? jsonObject
                                    .getString("confirmEmpId") : "";
                            returnOrder.confirmEmpName = jsonObject.has("confirmEmpName") ? jsonObject
                                    .getString("confirmEmpName") : "";
                            returnOrder.confirmTime = jsonObject.has("confirmTime") ? jsonObject
                                    .getString("confirmTime") : "";
                            returnOrder.cancelReason = jsonObject.has("cancelReason") ? jsonObject
                                    .getString("cancelReason") : "";
                            returnOrder.dealer = jsonObject.has("dealer") ? jsonObject
                                    .getString("dealer") : "";
                            returnOrder.dealerName = jsonObject.has("dealerName") ? jsonObject
                                    .getString("dealerName") : "";
                            // Here both a missing and an empty confirmCount become "0" before
                            // parsing.
                            String cc = jsonObject.has("confirmCount") ? (TextUtils
                                    .isEmpty(jsonObject.getString("confirmCount")) ? "0"
                                    : jsonObject.getString("confirmCount")) : "0";
                            returnOrder.confirmCount = (int) StringUtils.parseDouble(cc, 0.0);
                            returnOrder.confirmAmount = jsonObject.has("confirmAmount") ? jsonObject
                                    .getString("confirmAmount") : "0";
                            returnOrder.storehouseName = jsonObject.has("storehouseName") ? jsonObject
                                    .getString("storehouseName") : "";
                            // True only for the exact string "1"; a missing key compares "" and
                            // gives false.
                            returnOrder.isChangePrice = "1".equals(jsonObject.has("is_change_price") ? jsonObject
                                    .getString("is_change_price")
                                    : "");
                            returnOrder.storehouse = jsonObject.has("storehouse") ? jsonObject
                                    .getString("storehouse") : "";
                            // The product count is taken directly from "prodColNum", with 0 as the
                            // fallback argument to StringUtils.parseInt, while the detail reply
                            // derives it by counting distinct product ids.
                            returnOrder.productCount = StringUtils.parseInt(jsonObject.has("prodColNum")?jsonObject.getString("prodColNum"):"", 0);
                            returnOrders.add(returnOrder);
                        }
                    }
                }
            } else {
                if (json.has("message")) {
                    message = json.getString("message");
                }
            }
        } catch (Exception e) {
            // The exception is printed and not rethrown; callers learn of the failure only through
            // the false result.
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
