/*
 * Posts the caller's attributes as form fields, with the auth-code header, to an attendance
 * endpoint.
 */
package com.wellavan.lightapp.kaoqin.response;

import com.wellavan.lightapp.kaoqin.data.BaseRequest;

import java.util.HashMap;

/**
 * Description
 *     批量审批请求
 */

public class BatchApproveRequest extends BaseRequest {
    public BatchApproveRequest(String authcode , HashMap<String, String> attributes){
        // Code 22 selects the ResultResponse in this package, not the one that code 13 uses.
        super(22);
        label = "/app/kaoqin/kehuduan/v2/attPiLiangShenPi.action";
        extras.put("Content-Type", "application/x-www-form-urlencoded");
        try{
            extras.put("auth-code",  authcode);
        }catch(Exception e){}
        this.attributes.putAll(attributes);
    }
}
