/*
 * Builds the request for the scheduled clock-in settings, authenticated by the auth-code header.
 */
package com.wellavan.lightapp.kaoqin.data.response;

import com.wellavan.lightapp.kaoqin.data.BaseRequest;

import java.util.Map;

/**
 * 排班打卡
 */
public class ScheduleParamsQuery extends BaseRequest {

    public ScheduleParamsQuery(String token, Map<String, String> params) {
        super(42);
        path = "/app/kaoqin/kehuduan/v2/attHuoQuPaiBanCanShu.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            headers.put("auth-code", token);
        } catch (Exception e) {
        }
        // params may be null, in which case the request carries no form parameters from the
        // caller.
        if (params != null)
            this.params.putAll(params);
    }


}
