/*
 * Builds the clock-in record query, copying its search conditions out of a CheckStat whose generic
 * fields are reused as carriers.
 */
package com.wellavan.lightapp.kaoqin.attendance;

import com.wellavan.lightapp.kaoqin.data.BaseRequest;
import com.wellavan.lightapp.kaoqin.entity.CheckStat;

/**
 * 打卡记录查询
 */
public class ClockRecordQuery extends BaseRequest {

    public ClockRecordQuery(String token, CheckStat item) {
        super(32);
        path = "/app/ziyoudaka/kehuduan/v2/attHuoQuYuanGongDaKaJiLu.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            headers.put("auth-code", token);
        } catch (Exception e) {
        }

        // title carries the start date, subtitle the end date, total the type, remark the
        // name-or-code filter and done the page number; item must not be null.
        params.put("conditions.startDate", item.title);
        params.put("conditions.endDate", item.subtitle);
        params.put("conditions.type", String.valueOf(item.total));
        params.put("conditions.userNameOrCode", item.remark);
        params.put("conditions.page", String.valueOf(item.done));

    }


}
