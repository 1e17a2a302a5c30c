/*
 * Builds a parameterless form-encoded request for the clock-in settings, authenticated only by the
 * auth-code header carrying the token.
 */
package com.wellavan.lightapp.kaoqin.attendance;

import com.wellavan.lightapp.kaoqin.data.BaseRequest;

/**
 * 考勤管理-普通打卡-打卡参数查询
 */
public class ClockParamsQuery extends BaseRequest {

    public ClockParamsQuery(String token) {
        super(30);
        path = "/app/ziyoudaka/kehuduan/v2/attHuoQuKaoQinCanShu.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            headers.put("auth-code", token);
        } catch (Exception e) {
        }
    }


}
