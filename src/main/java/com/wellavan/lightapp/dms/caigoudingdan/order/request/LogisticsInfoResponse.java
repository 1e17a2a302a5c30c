/*
 * Parses the JSON reply for a logistics detail request into public fields that the caller reads
 * after accepts returns true. accepts needs a non-null "code". When it equals "1", the carrier
 * name, status, update time and waybill number are read from "data", and each element of
 * "data.records" becomes an OrderItemInfo appended to records. For any other code only "message"
 * is kept.
 */
package com.wellavan.lightapp.dms.caigoudingdan.order.request;

import com.wellavan.lightapp.dms.caigoudingdan.model.OrderItemInfo;
import com.wellavan.lightapp.dms.caigoudingdan.order.OrderResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：物流详情请求Resp
 */
public class LogisticsInfoResponse extends OrderResponse {

    public String code;
    public String message;
    public String logisticsName;//	物流公司名称
    public String logisticsStatus;//	物流状态
    public String recordTime;//	物流更新时间
    public String sentNo;//	运单号

    /**
     * Created once per instance and never cleared by accepts, so calling accepts twice on the same
     * object appends the second reply's records after the first's.
     */
    public List<OrderItemInfo> records = new ArrayList<>();

    public LogisticsInfoResponse() {
        super(133);
    }

    @Override
    public boolean accepts(String response) {
        boolean result = true;

        // On a JSONException the method returns false; fields filled before the failure stay set.
        try {
            JSONObject jsonObject = new JSONObject(response);

            if (!jsonObject.isNull("code")) {
                code = jsonObject.getString("code");

                if ("1".equalsIgnoreCase(code)) {
                    if (!jsonObject.isNull("data")) {
                        JSONObject obj = jsonObject.getJSONObject("data");
                        // Each of these four strings falls back to "" when its key is missing or
                        // JSON null, so once "data" is parsed they are never null; without "data"
                        // they keep their earlier values.
                        logisticsName = !obj.isNull("logistics_name") ? obj.getString("logistics_name") : "";
                        logisticsStatus = !obj.isNull("logistics_status") ? obj.getString("logistics_status") : "";
                        recordTime = !obj.isNull("record_time") ? obj.getString("record_time") : "";
                        sentNo = !obj.isNull("sent_no") ? obj.getString("sent_no") : "";

                        JSONArray msgPropertyArray = null;

                        if (!obj.isNull("records")) {
                            msgPropertyArray = obj.getJSONArray("records");
                        }
                        if (msgPropertyArray != null) {
                            int length = msgPropertyArray.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject oo = msgPropertyArray.getJSONObject(i);
                                OrderItemInfo orderItemInfo = new OrderItemInfo();
                                // Each record fills OrderItemInfo slots by position:
                                // logistics_name goes to id, logistics_status to name, record_time
                                // to no and target_id to value, each defaulting to "" when absent.
                                orderItemInfo.id = !oo.isNull("logistics_name") ? oo.getString("logistics_name") : "";
                                orderItemInfo.name = !oo.isNull("logistics_status") ? oo.getString("logistics_status") : "";
                                orderItemInfo.no = !oo.isNull("record_time") ? oo.getString("record_time") : "";
                                orderItemInfo.value = !oo.isNull("target_id") ? oo.getString("target_id") : "";

                                records.add(orderItemInfo);
                            }
                        }
                    }
                } else {
                    // For any code other than "1" the reply is still accepted and result stays
                    // true; only message is captured, so callers must read code to tell success
                    // from failure.
                    if (!jsonObject.isNull("message"))
                        message = jsonObject.getString("message");
                }
            } else {
                // A reply with no "code" is rejected, as is one that fails to parse.
                result = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

}
