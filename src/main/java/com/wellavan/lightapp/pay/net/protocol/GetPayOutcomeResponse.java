/*
 * Reads the payment-outcome reply: on code "1" it copies the id, pay status, refund status and
 * third-party flow number from data, and otherwise it copies message.
 */
package com.wellavan.lightapp.pay.net.protocol;

import com.wellavan.lightapp.pay.net.PayResponse;

import org.json.JSONObject;

public class GetPayOutcomeResponse extends PayResponse {
    public String returnCode;
    public String message;
    
    /**
     * These four stay null unless the code is "1" and data is non-null. When data is read, each
     * missing or JSON-null key becomes "".
     */
    public String payId;
    public String thirdFlowNo;
    public String payStatus;
    public String refundStatus;
    
    public GetPayOutcomeResponse() {
        super(106);
    }
    
    @Override
    public boolean accepts(String respXML) {
        boolean ok = false;
        try {
            JSONObject jsonObj = new JSONObject(respXML);
            if (jsonObj.has("code")) {
                returnCode = jsonObj.getString("code");
                if ("1".equalsIgnoreCase(returnCode)) {
                    // isNull is true both for a missing data key and for a JSON null, so either
                    // case skips the read instead of throwing in getJSONObject.
                    if (!jsonObj.isNull("data")) {
                        JSONObject data = jsonObj.getJSONObject("data");
                        payId  = data.isNull("id") ? "" : data.getString("id");
                        payStatus = data.isNull("pay_status") ? "" : data.getString("pay_status");
                        refundStatus = data.isNull("refund_status") ? "" : data.getString("refund_status");
                        thirdFlowNo = data.isNull("pay_third_flow") ? "" : data.getString("pay_third_flow");
                    }
                } else {
                    if (jsonObj.has("message")) {
                        message = jsonObj.getString("message");
                    }
                }
                // Any reply with a code key returns true, for example {"code":"0"} with message
                // left null, so success is decided by returnCode.
                ok = true;
            }
        } catch (Exception e) {}
        return ok;
    }
}
