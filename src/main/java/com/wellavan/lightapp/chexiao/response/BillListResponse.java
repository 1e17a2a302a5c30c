/*
 * Parses a bill-list reply into Bill objects. message is taken whatever the code, and bills are
 * filled from the "data" array only when code is "1". Any exception, including an array element
 * that is not an object, makes accepts return false, but bills added before the failing element
 * remain. The list is never cleared, so calling accepts again appends to it.
 */
package com.wellavan.lightapp.chexiao.response;

import java.util.ArrayList;
import java.util.List;

import com.wellavan.lightapp.chexiao.model.Bill;
import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillListResponse extends ChexiaoResponse {
    public String message = "";
    public String code;
    /**
     * Filled only by accepts and never reset. Empty unless a code "1" reply carried elements with
     * an "id".
     */
    public List<Bill> bills = new ArrayList<Bill>();

    public BillListResponse() {
        super(144);
    }

    @Override
    public boolean accepts(String result) {
        boolean flag = false;
        try {
            JSONObject jsonObj = new JSONObject(result);
            if (!jsonObj.isNull("code")) {
                flag = true;
                code = jsonObj.getString("code");
                // Read before the code branch, so a success reply's message is kept as well. It
                // stays "" when absent.
                if (!jsonObj.isNull("message")) {
                    message = jsonObj.getString("message");
                }
                if ("1".equalsIgnoreCase(code)) {
                    // 获取data数据
                    if (!jsonObj.isNull("data")) {
                        JSONArray dataJsonArr = jsonObj.getJSONArray("data");
                        if (dataJsonArr != null) {
                            for (int i = 0; i < dataJsonArr.length(); i++) {
                                JSONObject dataJson = dataJsonArr.getJSONObject(i);
                                // Elements without an "id" are skipped entirely. That same "id"
                                // becomes empId below, and every other field falls back to "" when
                                // missing.
                                if (dataJson != null && !dataJson.isNull("id")) {
                                	Bill bill = new Bill();
                                	// The total comes from "amount" in this reply, while the
                                	// schedule detail reply reads "total_amount".
                                	bill.totalAmount = dataJson.isNull("amount") ? "" : dataJson.getString("amount");
                                	bill.billId = dataJson.isNull("bill_id") ? "" : dataJson.getString("bill_id");
                                	bill.billNo = dataJson.isNull("bill_no") ? "" : dataJson.getString("bill_no");
                                	bill.billType = dataJson.isNull("bill_type") ? "" : dataJson.getString("bill_type");
                                	bill.billTime = dataJson.isNull("bill_time") ? "" : dataJson.getString("bill_time");
                                	bill.distributeStatus = dataJson.isNull("distribute_status") ? "" : dataJson.getString("distribute_status");
                                	bill.empId = dataJson.isNull("id") ? "" : dataJson.getString("id");
                                	bills.add(bill);
                                }
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

}
