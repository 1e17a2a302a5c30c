/*
 * Builds the clock-record query, a form-encoded request with an auth-code header and nine
 * "conditions." parameters read from a CheckRecord whose fields carry other meanings.
 */
package com.wellavan.lightapp.kaoqin.request;

import com.wellavan.lightapp.kaoqin.data.BaseRequest;
import com.wellavan.lightapp.kaoqin.entity.CheckRecord;

/**
 * 员工打卡记录查询
 */
public class AttendanceQueryRequest extends BaseRequest {

	public AttendanceQueryRequest(String authCode, CheckRecord queryRecord) {
		super(11);
		url = "/app/kaoqin/kehuduan/v2/attHuoQuYuanGongDaKaJiLu.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
		// remark carries the start date and location the end date; queryRecord must be non-null.
		params.put("conditions.startDate", queryRecord.remark);
		params.put("conditions.endDate", queryRecord.location);
		params.put("conditions.type", String.valueOf(queryRecord.type));
		params.put("conditions.userIds", queryRecord.time);
		params.put("conditions.status", queryRecord.name);
		params.put("conditions.createTime", String.valueOf(queryRecord.date));
		// String.valueOf turns any field holding a null object into the text "null" instead of
		// leaving it out.
		params.put("conditions.dataType", String.valueOf(queryRecord.department));
		params.put("conditions.userNameOrCode", String.valueOf(queryRecord.imageUrl));
		params.put("conditions.empId", String.valueOf(queryRecord.extra));
	}

}
