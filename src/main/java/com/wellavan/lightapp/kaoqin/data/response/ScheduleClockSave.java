/*
 * Builds the scheduled clock-in save request, with the token in the auth-code header.
 */
package com.wellavan.lightapp.kaoqin.data.response;

import com.wellavan.lightapp.kaoqin.data.BaseRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 排班打卡
 */
public class ScheduleClockSave extends BaseRequest {

    public ScheduleClockSave(String token, HashMap<String, String> params) {
        super(39);
        path = "/app/kaoqin/kehuduan/v2/attBaoCunPaiBanDaKa.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            headers.put("auth-code", token);
        } catch (Exception ignored) {
        }

        // Each key is sent as "data." plus the key, so time becomes data.time; val + "" turns a
        // null value into the text "null".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Object key =  entry.getKey();
            Object val = entry.getValue();
            this.params.put("data." + key, val + "");
        }
    }

}
