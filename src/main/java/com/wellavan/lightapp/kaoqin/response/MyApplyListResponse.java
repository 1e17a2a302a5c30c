/*
 * Parses a list reply for code 12: top-level code, message and recPerPage are read when present,
 * and each entry of myAttendanceApplyInfos becomes an ApplyItem. accepts returns true once the
 * object parses and false on any JSONException, which execute turns into resultCode 1005. The
 * parsed values are exposed through getters.
 */
package com.wellavan.lightapp.kaoqin.response;

import com.wellavan.lightapp.kaoqin.data.BaseResponse;
import com.wellavan.lightapp.kaoqin.data.model.ApplyItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 我的申请列表的响应类
 *
 */
public class MyApplyListResponse extends BaseResponse {
	/**
	 * Appended to and never cleared, so one instance should parse only one reply.
	 */
	private List<ApplyItem> records = new ArrayList<ApplyItem>();
	
	public String code;
	public String message;
	private int recPerPage;

	public MyApplyListResponse(){
		super(112);
	}
	
	public String getCode() {
		return code;
	}

	@Override
	public boolean accepts(String content) {
		try {
			JSONObject obj = new JSONObject(content);
			if(obj.has("code")){
				code = obj.getString("code");
			}
			if(obj.has("message")){
				message = obj.getString("message");
			}
			if(obj.has("recPerPage")){
				// getInt throws if recPerPage is not readable as an int, which fails the whole
				// parse.
				recPerPage = obj.getInt("recPerPage");
			}
			if (obj.has("myAttendanceApplyInfos")) {
				JSONArray array = obj.getJSONArray("myAttendanceApplyInfos");
				for (int i = 0; i < array.length(); i++) {
					ApplyItem item = new ApplyItem();
					JSONObject json = array.getJSONObject(i);
					// Each missing key becomes an empty string rather than null.
					item.id = json.has("id") ? json.getString("id") : "";
					item.dateTimeDesc = json.has("date_time_desc") ? json.getString("date_time_desc") : "";
					item.createTimeDesc = json.has("create_time_desc") ? json.getString("create_time_desc") : "";
					item.countTimeDesc = json.has("count_time_desc") ? json.getString("count_time_desc") : "";
					item.reason = json.has("reason") ? json.getString("reason") : "";
					item.trAddr = json.has("tr_addr") ? json.getString("tr_addr") : "";
					item.type = json.has("type") ? json.getString("type") : "";
					item.missionStatus = json.has("mission_status") ? json.getString("mission_status") : "";
					item.isCanDel = json.has("is_can_del") ? json.getString("is_can_del") : "";
					item.createTimeStr = json.has("create_time_str") ? json.getString("create_time_str") : "";
					// optString gives the same empty-string default as the has checks above.
					item.travelType = json.optString("travel_type", "");
					if (item != null)
						item.shareNames();
						records.add(item);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// Items parsed before the failure stay in records.
			return false;
		}
		return true;
	}

	public String getMessage() {
		return message;
	}
	
	public int getRecPerPage(){
		return recPerPage;
	}

	/**
	 * Returns the live list, so changes made by the caller alter this response's records.
	 */
	public List<ApplyItem> getRecords() {
		return records;
	}

}
