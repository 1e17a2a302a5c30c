/*
 * Parses a distribution-list reply: two counters and a list of bills with delivery contacts.
 * message is read whatever the code. The counters and bills are filled only when code is "1", and
 * elements without an "id" are skipped. Any exception, such as a non-object element, returns false
 * while bills already added remain. The list is never cleared between calls.
 */
package com.wellavan.lightapp.chexiao.response;

import java.util.ArrayList;
import java.util.List;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.chexiao.model.Bill;
import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class DistributeListResponse extends ChexiaoResponse {
    public String message = "";
    public String code;
    /**
     * The counters are kept as strings exactly as sent. They start at "0", so an absent field
     * reads as zero rather than null.
     */
    public String hasDistributeNum = "0";
    public String waitingDistributeNum = "0";
    public List<Bill> bills = new ArrayList<Bill>();

    public DistributeListResponse() {
        super(143);
    }

    @Override
    public boolean accepts(String result) {
        boolean flag = false;
        try {
            JSONObject jsonObj = new JSONObject(result);
            if (!jsonObj.isNull("code")) {
                flag = true;
                code = jsonObj.getString("code");
                if (!jsonObj.isNull("message")) {
                    message = jsonObj.getString("message");
                }
                if ("1".equalsIgnoreCase(code)) {
                    if (!jsonObj.isNull("has_distribute_num")) {
                        hasDistributeNum = jsonObj.getString("has_distribute_num");
                    }
                    if (!jsonObj.isNull("waiting_distribute_num")) {
                        waitingDistributeNum = jsonObj.getString("waiting_distribute_num");
                    }

                    // 获取data数据
                    if (!jsonObj.isNull("data")) {
                        JSONArray dataJsonArr = jsonObj.getJSONArray("data");
                        if (dataJsonArr != null) {
                            for (int i = 0; i < dataJsonArr.length(); i++) {
                                JSONObject dataJson = dataJsonArr.getJSONObject(i);
                                // An element is kept only if it is an object with a non-null "id",
                                // which is stored as empId below.
                                if (dataJson != null && !dataJson.isNull("id")) {
                                    Bill bill = new Bill();
                                    bill.address = dataJson.isNull("address") ? ""
                                        : dataJson.getString("address");
                                    bill.billId = dataJson.isNull("bill_id") ? ""
                                        : dataJson.getString("bill_id");
                                    bill.billNo = dataJson.isNull("bill_no") ? ""
                                        : dataJson.getString("bill_no");
                                    bill.billType = dataJson.isNull("bill_type") ? ""
                                        : dataJson.getString("bill_type");
                                    bill.cmName = dataJson.isNull("cm_name") ? ""
                                        : dataJson.getString("cm_name");
                                    // isNull is tested first, so getString is reached only for a
                                    // present value. An empty distance gives "", and any other
                                    // value gets "m" appended: "350" becomes "350m".
                                    bill.distance = (dataJson.isNull("distance") || StringUtils.isEmpty(
                                        dataJson.getString("distance"))) ? ""
                                        : dataJson.getString("distance") + "m";
                                    bill.distributeStatus = dataJson.isNull("distribute_status") ? ""
                                        : dataJson.getString("distribute_status");
                                    // The distributor's name comes from "emp_name", while empId is
                                    // taken from "id" rather than an emp field.
                                    bill.distributeEmpName = dataJson.isNull("emp_name") ? ""
                                        : dataJson.getString("emp_name");
                                    bill.empId = dataJson.isNull("id") ? ""
                                        : dataJson.getString("id");
                                    bill.linkman = dataJson.isNull("linkman") ? ""
                                        : dataJson.getString("linkman");
                                    bill.linkmanMobile = dataJson.isNull("linkman_mobile") ? ""
                                        : dataJson.getString("linkman_mobile");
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
