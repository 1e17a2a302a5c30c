/*
 * Parses the save reply, taking the new order number, amount, upload URL and upload directory from
 * data when the code is "1", or only the message otherwise.
 */
package com.wellavan.lightapp.sales.request.command;

import com.wellavan.lightapp.sales.request.SalesResponse;

import org.json.JSONObject;

public class SaveSalesResponse extends SalesResponse {

    public String code;
    public String message;
    public String sodNo;
    public String amount;
    public String uploadUrl;
    public String uploadDir;

    public SaveSalesResponse() {
        super(108);
    }

    @Override
    public boolean accepts(String strResponse) {

        try {
            JSONObject obj = new JSONObject(strResponse);
            if (obj.has("code")) {// code
                code = obj.getString("code");
                if ("1".equalsIgnoreCase(code)) {
                    if (obj.has("data")) {
                        // data is read as a string and parsed again, so data text that does not
                        // parse makes accepts return false; missing keys inside it become "",
                        // while with no data key these four fields stay null.
                        JSONObject pack = new JSONObject(obj.getString("data"));
                        sodNo = pack.has("sodNo") ? pack.getString("sodNo") : "";
                        amount = pack.has("amount") ? pack.getString("amount") : "";
                        uploadUrl = pack.has("uploadUrl") ? pack.getString("uploadUrl") : "";
                        uploadDir = pack.has("uploadDir") ? pack.getString("uploadDir") : "";
                    }
                } else {
                    if (obj.has("message")) {// message
                        message = obj.getString("message");
                    }
                }
            } else {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
