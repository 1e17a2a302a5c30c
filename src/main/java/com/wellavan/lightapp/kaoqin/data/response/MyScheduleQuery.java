/*
 * Builds the request for the user's own schedule, copying the given parameter map as is and
 * sending the token in the auth-code header, form-encoded.
 */
package com.wellavan.lightapp.kaoqin.data.response;

import com.wellavan.lightapp.kaoqin.data.BaseRequest;

import java.util.Map;

/**
 * 排班打卡
 */
public class MyScheduleQuery extends BaseRequest {

    public MyScheduleQuery(String token,Map<String, String> params) {
        super(41);
        path = "/app/kaoqin/kehuduan/v2/attHuoQuWoDePaiBan.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            headers.put("auth-code", token);
        } catch (Exception e) {
        }
        this.params.putAll(params);
    }


}
