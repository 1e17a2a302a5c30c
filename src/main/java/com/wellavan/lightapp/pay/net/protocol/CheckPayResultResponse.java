/*
 * Reads the check-pay-result reply, keeping its code and, when that code is not "1", its message.
 */
package com.wellavan.lightapp.pay.net.protocol;

import com.wellavan.lightapp.pay.net.PayResponse;

import org.json.JSONObject;

public class CheckPayResultResponse extends PayResponse {
    public String returnCode;
    public String message;
    public String appCode = "";
    public String mchtNo = "";
    
    public CheckPayResultResponse() {
        super(102);
    }

    @Override
    public boolean accepts(String respXML) {
        boolean ok = false;
        try {
            JSONObject sss_jsonobj = new JSONObject(respXML);
            String tpStr2 = "";
            // Any reply with a code key is accepted, whatever the code says, so callers must test
            // returnCode for "1". For example, {"code":"0","message":"busy"} gives ok true,
            // returnCode "0" and message "busy", while a body without code gives false.
            if (sss_jsonobj.has("code")) {
                tpStr2 = sss_jsonobj.getString("code");
                returnCode = tpStr2;
                if (!"1".equalsIgnoreCase(tpStr2)) {
                    if (sss_jsonobj.has("message")) {
                        tpStr2 = sss_jsonobj.getString("message");
                        message = tpStr2;
                    }
                }
                ok = true;
            }
        } catch (Exception e) {
        }
        return ok;
    }
}
