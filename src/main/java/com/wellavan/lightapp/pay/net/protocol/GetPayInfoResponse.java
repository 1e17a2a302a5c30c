/*
 * Parses the pay-info reply: on code "1" it reads appcode and iboxMchtNo from the data object, and
 * otherwise it reads message.
 */
package com.wellavan.lightapp.pay.net.protocol;

import com.wellavan.lightapp.pay.net.PayResponse;

import org.json.JSONObject;

public class GetPayInfoResponse extends PayResponse {
    public String returnCode;
    public String message;

    /**
     * Both start empty and stay empty when data or the matching key is absent.
     */
    public String appCode = "";
    public String mchtNo = "";

    public GetPayInfoResponse() {
        super(101);
    }

    @Override
    public boolean accepts(String respXML) {
        boolean ok = false;
        try {
            JSONObject sss_jsonobj = new JSONObject(respXML);
            String tpStr2 = "";
            // The reply is accepted once code is present. For example,
            // {"code":"1","data":{"appcode":"A"}} sets appCode "A", leaves mchtNo "" and returns
            // true, and a success reply with no data also returns true. If data is not an object,
            // the exception is caught and the method returns false, but returnCode has already
            // been set.
            if (sss_jsonobj.has("code")) {
                tpStr2 = sss_jsonobj.getString("code");
                returnCode = tpStr2;
                if ("1".equalsIgnoreCase(tpStr2)) {
                    if (sss_jsonobj.has("data")) {
                        tpStr2 = "";
                        JSONObject data = sss_jsonobj.getJSONObject("data");
                        if (data.has("appcode")) {
                            tpStr2 = data.getString("appcode");
                            appCode = tpStr2;
                        }

                        if (data.has("iboxMchtNo")) {
                            tpStr2 = data.getString("iboxMchtNo");
                            mchtNo = tpStr2;
                        }
                    }
                } else {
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
