/*
 * Builds a parameterless request for the scheduled clock-in reminder settings, sent form-encoded
 * with the token as the auth-code header.
 */
package com.wellavan.lightapp.kaoqin.data.response;

import com.wellavan.lightapp.kaoqin.data.BaseRequest;

/**
 * 排班打卡
 */
public class ScheduleReminderParamsQuery extends BaseRequest {

    public ScheduleReminderParamsQuery(String token) {
        super(44);
        path = "/app/kaoqin/kehuduan/v2/attHuoQuPanBanTiXingCanShu.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            headers.put("auth-code", token);
        } catch (Exception e) {
        }
    }


}
