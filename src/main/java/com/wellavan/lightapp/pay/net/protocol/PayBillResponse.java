/*
 * Reads the pay-bill reply, taking bill_id and amount from data on code "1", or message otherwise.
 */
package com.wellavan.lightapp.pay.net.protocol;

import com.wellavan.lightapp.pay.net.PayResponse;

import org.json.JSONObject;

public class PayBillResponse extends PayResponse {
    public String returnCode;
    public String message;
    
    /**
     * Both keep "" when their key is missing or JSON null, or when the reply is not a success.
     */
    public String billId = "";
    public String amount = "";
    
    public PayBillResponse() {
        super(105);
    }
    
    @Override
    public boolean accepts(String respXML) {
        boolean ok = false;
        try {
            JSONObject jsonObj = new JSONObject(respXML);
            if (jsonObj.has("code")) {
                returnCode = jsonObj.getString("code");
                if ("1".equalsIgnoreCase(returnCode)) {
                    // A data value of JSON null makes getJSONObject throw. The method then returns
                    // false, but returnCode keeps the value already read.
                    if (jsonObj.has("data")) {
                        JSONObject data = jsonObj.getJSONObject("data");
                        if (!data.isNull("bill_id")) {
                            billId = data.getString("bill_id");
                        }
                        if (!data.isNull("amount")) {
                            amount = data.getString("amount");
                        }
                    }
                } else {
                    if (jsonObj.has("message")) {
                        message = jsonObj.getString("message");
                    }
                }
                // True for any reply with a code key, so "0" with a message also counts as
                // accepted.
                ok = true;
            }
        } catch (Exception e) { }
        return ok;
    }
}
