/*
 * Reads the QR-code reply: on code "1" it copies the bill id, amount, QR content, pay type,
 * refresh interval and cm_name from data into string fields, and otherwise it copies message.
 */
package com.wellavan.lightapp.pay.net.protocol;

import com.wellavan.lightapp.pay.net.PayResponse;

import org.json.JSONObject;

public class GetPayQrCodeResponse extends PayResponse {
    public String returnCode;
    public String message;
    
    /**
     * Each of these keeps its "" default when its key is missing or JSON null. All of them,
     * refreshInterval included, are kept as strings for the caller to parse.
     */
    public String billId = "";
    public String amount = "";
    public String qrCodeInfo = "";
    public String payType = "";
    public String refreshInterval = "";
    public String merchantName = "";
    
    public GetPayQrCodeResponse() {
        super(104);
    }
    
    @Override
    public boolean accepts(String respXML) {
        boolean ok = false;
        try {
            JSONObject jsonObj = new JSONObject(respXML);
            if (jsonObj.has("code")) {
                returnCode = jsonObj.getString("code");
                if ("1".equalsIgnoreCase(returnCode)) {
                    // Here data is tested with has, not isNull, so a data value of JSON null makes
                    // getJSONObject throw. The exception is caught and the method returns false,
                    // with returnCode already set.
                    if (jsonObj.has("data")) {
                        JSONObject data = jsonObj.getJSONObject("data");
                        if (!data.isNull("bill_id")) {
                            billId  = data.getString("bill_id");
                        }
                        if (!data.isNull("amount")) {
                            amount  = data.getString("amount");
                        }
                        if (!data.isNull("qrcode_info")) {
                            qrCodeInfo = data.getString("qrcode_info");
                        }
                        if (!data.isNull("pay_type")) {
                            payType = data.getString("pay_type");
                        }
                        if (!data.isNull("refresh_interval")) {
                            refreshInterval = data.getString("refresh_interval");
                        }
                        if (!data.isNull("cm_name")) {
                            merchantName = data.getString("cm_name");
                        }
                    }
                } else {
                    if (jsonObj.has("message")) {
                        message = jsonObj.getString("message");
                    }
                }
                // Reaching here means code was present, so a failure code such as "0" still
                // returns true.
                ok = true;
            }
        } catch (Exception e) {}
        return ok;
    }
}
