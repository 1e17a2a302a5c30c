/*
 * Builds the form-encoded scan search request, or the detail request when needDetail is true; both
 * carry the auth code as a header and every caller field as params.
 */
package com.wellavan.lightapp.scan.request;

import com.wellavan.lightapp.scan.query.BaseRequest;

import java.util.HashMap;

/**
 * 搜索扫码数据或获取详情
 */
public class SearchDataRequest extends BaseRequest  {

    public SearchDataRequest(String authCode, HashMap<String, String> body,boolean needDetail){
        super(1);
        if( needDetail ){
            url = "/app/scancode_search/gaea/v1/getDetailData.action";
        }else{
            url = "/app/scancode_search/gaea/v1/searchData.action";
        }

        headers.put("Content-Type", "application/x-www-form-urlencoded");

        // A failed header put is ignored, and the request is still built.
        try{
            headers.put("auth-code", authCode);
        }catch(Exception e){
        }
        params.putAll(body);
    }
}
