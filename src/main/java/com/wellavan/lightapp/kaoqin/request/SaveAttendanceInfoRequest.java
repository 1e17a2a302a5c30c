/*
 * Builds the form-encoded request that saves clock-in data, renaming every key of the caller's map
 * under a "data." prefix.
 */
package com.wellavan.lightapp.kaoqin.request;

import com.wellavan.lightapp.kaoqin.data.BaseRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存考勤信息
 */
public class SaveAttendanceInfoRequest extends BaseRequest {

	public SaveAttendanceInfoRequest(String authCode,
			HashMap<String, String> params) {
		super(10);
		url = "/app/kaoqin/kehuduan/v2/attBaoCunDaKaXinXi.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
		
		//增加参数前缀"data."
		for (Map.Entry<String, String> entry : params.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			// For example "remark" becomes "data.remark"; "" + value turns a null value into the
			// text "null".
			this.params.put("data." + key, "" + value);
		}
	}

}
