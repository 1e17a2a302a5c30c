/*
 * Builds the form-encoded request that saves one clock-in record, sending the caller's pairs
 * unchanged with the token as the auth-code header.
 */
package com.wellavan.lightapp.kaoqin.attendance;

import com.wellavan.lightapp.kaoqin.data.BaseRequest;

import java.util.HashMap;

/**
 * 考勤管理-普通打卡-保存打卡Info
 */
public class  ClockInfoSave extends BaseRequest {

    public ClockInfoSave(String token, HashMap<String, String> params) {
        super(31);
        path = "/app/ziyoudaka/kehuduan/v2/attBaoCunDaKaInfo.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        // Any exception from adding the header is swallowed, so the request is still built.
        try {
            headers.put("auth-code", token);
        } catch (Exception e) {
        }
        this.params.putAll(params);
    }


}
