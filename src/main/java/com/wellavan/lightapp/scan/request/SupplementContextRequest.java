/*
 * Builds the form-encoded request that posts extra context for a scan, with the auth code as a
 * header and the caller's body copied into the params.
 */
package com.wellavan.lightapp.scan.request;

import com.wellavan.lightapp.scan.query.BaseRequest;

import java.util.HashMap;

/**
 * 补充额外信息
 */
public class SupplementContextRequest extends BaseRequest {

    public SupplementContextRequest(String authCode, HashMap<String, String> body){
        super(3);
        url = "/app/scancode_search/gaea/v1/supplementContext.action";

        headers.put("Content-Type", "application/x-www-form-urlencoded");

        try{
            headers.put("auth-code", authCode);
        }catch(Exception e){
        }
        params.putAll(body);
    }
}
