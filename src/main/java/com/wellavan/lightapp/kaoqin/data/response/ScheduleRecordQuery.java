/*
 * Builds the scheduled clock-in record query, filling its conditions from a CheckRecord whose
 * generic fields are reused as carriers.
 */
package com.wellavan.lightapp.kaoqin.data.response;

import com.wellavan.lightapp.kaoqin.data.BaseRequest;
import com.wellavan.lightapp.kaoqin.entity.CheckRecord;

/**
 * 排班打卡
 */
public class ScheduleRecordQuery extends BaseRequest {

    public ScheduleRecordQuery(String token, CheckRecord item) {
        super(43);
        path = "/app/kaoqin/kehuduan/v2/attHuoQuPaiBanDaKaJiLu.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            headers.put("auth-code", token);
        } catch (Exception e) {
        }

        // remark carries the start date, location the end date, type the type, time the user ids
        // and name the status; item must not be null.
        params.put("conditions.startDate", item.remark);
        params.put("conditions.endDate", item.location);
        params.put("conditions.type", String.valueOf(item.type));
        params.put("conditions.userIds", item.time);
        params.put("conditions.status", item.name);//status
        // Where these fields hold a null reference, String.valueOf sends the text "null".
        params.put("conditions.createTime", String.valueOf(item.date));
        params.put("conditions.dataType", String.valueOf(item.department));
        params.put("conditions.userNameOrCode", String.valueOf(item.imageUrl));
        params.put("conditions.empId", String.valueOf(item.extra));
    }


}
