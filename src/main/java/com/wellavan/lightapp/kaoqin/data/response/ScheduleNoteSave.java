/*
 * Builds the request that saves a note for a scheduled clock-in, sending the given parameters
 * unchanged and the token as the auth-code header.
 */
package com.wellavan.lightapp.kaoqin.data.response;

import com.wellavan.lightapp.kaoqin.data.BaseRequest;

import java.util.HashMap;

/**
 * 排班打卡
 */
public class ScheduleNoteSave extends BaseRequest {

    public ScheduleNoteSave(String token, HashMap<String, String> params) {
        super(40);
        path = "/app/kaoqin/kehuduan/v2/attBaoCunPaiBanShuoMing.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            headers.put("auth-code", token);
        } catch (Exception e) {
        }
        this.params.putAll(params);
    }

}
