/*
 * Turns the payment-records reply into a list of PayInfo entries that PayListAdapter can show. On
 * code "1" it rebuilds records from the data array, one entry per item. Otherwise it keeps the
 * message and leaves records as they were. Each entry takes its id, a shortened pay time as
 * payName, the amount, a remark and a card-or-cash type.
 */
package com.wellavan.lightapp.pay.net.protocol;

import java.util.ArrayList;
import java.util.List;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.pay.net.PayResponse;
import com.wellavan.lightapp.pay.payment.PayInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayRecordListResponse extends PayResponse {
    public String returnCode;
    public String message;

    /**
     * Created in the constructor and never reassigned, so it is never null; a fresh response that
     * fails parsing keeps it empty.
     */
    public List<PayInfo> records;

    public PayRecordListResponse() {
        super(103);

        records = new ArrayList<PayInfo>();
    }

    @Override
    public boolean accepts(String respXML) {
        boolean ok = false;

        try {
            JSONObject sss_jsonobj = new JSONObject(respXML);
            String tpStr2 = "";
            if (sss_jsonobj.has("code")) {
                tpStr2 = sss_jsonobj.getString("code");
                returnCode = tpStr2;
                if ("1".equalsIgnoreCase(tpStr2)) {
                    if (sss_jsonobj.has("data")) {
                        JSONArray jar = sss_jsonobj.getJSONArray("data");
                        if (jar != null) {
                            // Cleared just before filling. If a later item throws, the list keeps
                            // the items parsed so far, and accepts returns false with returnCode
                            // already set.
                            records.clear();
                            for (int i = 0; i < jar.length(); i++) {
                                JSONObject item = jar.getJSONObject(i);
                                if (item != null) {
                                    PayInfo info = new PayInfo();
                                    info.id = item.has("id") ?
                                            item.getString("id") : "";
                                    info.payName = item.has("payTime") ?
                                            item.getString("payTime") : "";
                                    // A pay time of 16 or more characters keeps only its first 16,
                                    // so a "yyyy-MM-dd HH:mm:ss" value becomes "yyyy-MM-dd HH:mm";
                                    // shorter values are kept whole.
                                    if (!StringUtils.isEmpty(info.payName)
                                            && info.payName.length() >= 16) {
                                        info.payName = info.payName.substring(0, 16);
                                    }
                                    // amount is delivered in cents
                                    info.amount = StringUtils.toDouble(
                                            (item.has("orderAdmount") ? item.getString("orderAdmount") : ""),
                                            0.0) / 100.0D;
                                    info.remark = item.has("extContent") ?
                                            item.getString("extContent") : "";
                                    // payType "2" maps to TYPE_XJ, any other present value such as
                                    // "1" maps to TYPE_SK, and a missing payType falls back to
                                    // TYPE_XJ. PayListAdapter shows TYPE_SK as card and every
                                    // other type as cash.
                                    if (item.has("payType")) {
                                        tpStr2 = item.getString("payType");
                                        if ("2".equals(tpStr2 + ""))
                                            info.type = PayInfo.PayType2.TYPE_XJ;
                                        else
                                            info.type = PayInfo.PayType2.TYPE_SK;
                                    } else {
                                        info.type = PayInfo.PayType2.TYPE_XJ;
                                    }
                                    records.add(info);
                                }
                            }
                        }
                    }
                } else {
                    if (sss_jsonobj.has("message")) {
                        tpStr2 = sss_jsonobj.getString("message");
                        message = tpStr2;
                    }
                }
                // Accepted whenever code is present, even when data is absent, which leaves
                // records untouched.
                ok = true;
            }
        } catch (Exception e) {
        }
        return ok;
    }
}
