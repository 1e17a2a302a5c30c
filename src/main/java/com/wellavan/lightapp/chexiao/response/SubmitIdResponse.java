/*
 * Parses the JSON reply to a submit request into a status code and, on code "1", the returned id,
 * otherwise the message. parse returns false only for an absent or null code, or when a
 * JSONException is thrown while reading.
 */
package com.wellavan.lightapp.chexiao.response;

import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;

/**
 *                  提交获取ID响应
 */
public class SubmitIdResponse extends ChexiaoResponse {
    public String code="0";
    public String message="";
    public String id="";

    public SubmitIdResponse() {
        super(261);
    }

    @Override
    public boolean parse(String response) {
        try {
            JSONObject jo=new JSONObject(response);
            if(!jo.isNull("code")){
                code=jo.getString("code");
                if("1".equalsIgnoreCase(code)){
                    // An absent or null id leaves id as an empty string.
                    id=!jo.isNull("id") ? jo.getString("id"):"";
                }else{
                    if(!jo.isNull("message")){
                        message=jo.getString("message");
                    }
                }
            }else {
                return false;
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
