/*
 * Parses a points query reply: code and message come from optString, and myPoints from the data
 * object when present; any exception makes accepts return false.
 */
package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginResponse;

import org.json.JSONObject;

/**
 * 获取积分查询Response
 */
public class PointsResponse  extends LoginResponse{
         
    public String code, message, myPoints;

    public PointsResponse() {
        super(129);
    }

    @Override
    public boolean accepts(String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
           
            this.code = jsonObject.optString("code");
            
            this.message = jsonObject.optString("message");
            
            if (jsonObject.has("data")) {
                // If data is not an object this throws, leaving myPoints null and failing the
                // response.
                JSONObject subObject = jsonObject.getJSONObject("data");
                this.myPoints = subObject.optString("myPoints");
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }
}
