/*
 * Posts the caller's attributes as form fields, with the auth-code header, to an attendance
 * endpoint.
 */
package com.wellavan.lightapp.kaoqin.response;

import com.wellavan.lightapp.kaoqin.data.BaseRequest;

import java.util.HashMap;

public class BusinessTripRequest extends BaseRequest {
    public BusinessTripRequest(String authcode , HashMap<String, String> attributes){
        // Code 23 makes execute parse the reply as UploadConfigResponse, reading only its fields.
        super(23);
        label = "/app/kaoqin/kehuduan/v2/attChuChaiDengJi.action";
        extras.put("Content-Type", "application/x-www-form-urlencoded");
        try{
            extras.put("auth-code",  authcode);
        }catch(Exception e){}
        this.attributes.putAll(attributes);
    }
}
