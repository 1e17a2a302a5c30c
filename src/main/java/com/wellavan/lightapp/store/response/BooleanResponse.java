/*
 * Parses a server reply whose data field carries a boolean flag: accepts fills resultCode and
 * resultMessage from the JSON and sets success only for a code of "1" with data exactly equal to
 * "true".
 */
package com.wellavan.lightapp.store.response;

import com.wellavan.lightapp.store.upload.StoreResponse;

import org.json.JSONObject;

/**
 * 
 * 描述: 布尔结果消息回包
 */
public class BooleanResponse extends StoreResponse {
    /** 消息包中的data */
    public boolean success;
    /** 返回码，1成功 */
    public String resultCode;
    
    public String data;

    /** 返回失败时的提示文本 */
    public String resultMessage;
    
    public BooleanResponse() {
        super(124);
    }
    
    @Override
    public boolean accepts(String str) {
        // Malformed JSON or a failed lookup is caught and reported as false, the same as a missing
        // code.
        try {
            JSONObject json = new JSONObject(str);
            if (json.has("code")) {
                resultCode = json.getString("code");
               
                if(json.has("message")){
                	resultMessage = json.getString("message");
                }
                 if("1".equalsIgnoreCase(resultCode)){
                	  success = json.has("data") && "true".equals(json.getString("data"));
                 }
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
