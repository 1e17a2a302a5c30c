/*
 * Builds the request that saves a remark on a clock-in record and keeps the remark id, text and
 * type for the caller.
 */
package com.wellavan.lightapp.kaoqin.attendance;

import com.wellavan.lightapp.kaoqin.data.BaseRequest;

import java.util.HashMap;

/**
 * 考勤管理-普通打卡-保存打卡备注
 */
public class RemarkUpdate extends BaseRequest {

    public int type;
    public String remarkId;
    public String remarks;

    public RemarkUpdate(String token, HashMap<String, String> params, int type) {
        super(33);
        // Both values are read from params before it is copied, so params must not be null; absent
        // keys leave the fields null.
        this.remarkId = params.get("conditions.id");
        this.remarks = params.get("conditions.remarks");
        this.type = type;

        path = "/app/ziyoudaka/kehuduan/v2/attUpdateRemark.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            headers.put("auth-code", token);
        } catch (Exception e) {
        }

        this.params.putAll(params);
    }

}
