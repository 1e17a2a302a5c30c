/*
 * Builds the form-encoded request for one page of the full result list, sending the auth code as a
 * header and copying every caller field into the params.
 */
package com.wellavan.lightapp.scan.request;

import com.wellavan.lightapp.scan.query.BaseRequest;

import java.util.HashMap;

/**
 * 分页获取完整的结果列表接口
 */
public class GetListDataRequest extends BaseRequest {

    public GetListDataRequest(String authCode, HashMap<String,String> body){
        super(2);
        url = "/app/scancode_search/gaea/v1/getListData.action";

        headers.put("Content-Type", "application/x-www-form-urlencoded");

        try{
            headers.put("auth-code", authCode);
        }catch(Exception e){
        }
        params.putAll(body);
    }
}
