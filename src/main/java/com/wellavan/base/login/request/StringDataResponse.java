/*
 * Parses a reply carrying one string under data.s into dataValue, together with code and message,
 * after printing the raw reply to standard output.
 */
package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginResponse;

import org.json.JSONObject;

public class StringDataResponse extends LoginResponse {
    public String code, message, dataValue;

    public StringDataResponse() {
        super(133);
    }

    @Override
    public boolean accepts(String responseString) {
        
        try {
            // Runs before parsing, so replies that fail are echoed as well.
            System.out.println("返回时间："+responseString);
            JSONObject jsonObject = new JSONObject(responseString);
            if(jsonObject.has("code")){
                this.code = jsonObject.getString("code");
            }
            if(jsonObject.has("message")){
                this.message = jsonObject.getString("message");
            }
            if(jsonObject.has("data")){
                // Throws if data is not an object, leaving dataValue null and returning false.
                JSONObject subObject = jsonObject.getJSONObject("data");
                if(subObject.has("s")){
                    this.dataValue = subObject.getString("s");
                }
            }
            return true;
        } catch (Exception e) {
        }
        // Returns false when parsing fails.
        return false;
    }
}
