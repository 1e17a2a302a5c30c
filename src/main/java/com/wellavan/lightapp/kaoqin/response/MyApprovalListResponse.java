/*
 * Parses a list reply for code 20: top-level code, message and recPerPage are read when present,
 * and each entry of myAttendanceApprovInfos becomes a CopytoItem. accepts returns true once the
 * object parses and false on any JSONException, which execute turns into resultCode 1005.
 */
package com.wellavan.lightapp.kaoqin.response;

import com.wellavan.lightapp.kaoqin.data.BaseResponse;
import com.wellavan.lightapp.kaoqin.data.model.CopytoItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的审批列表的响应类
 * 
 *
 */
public class MyApprovalListResponse extends BaseResponse {
	/**
	 * Appended to and never cleared, so one instance should parse only one reply.
	 */
	public List<CopytoItem> approvals = new ArrayList<CopytoItem>();
	public String code;
	public String message;
	public int recPerPage;

	public MyApprovalListResponse(){
		super(120);
	}

	@Override
	public boolean accepts(String content) {
		boolean success = false;
		try {
			JSONObject obj = new JSONObject(content);
			if (obj.has("code")) {
				code = obj.getString("code");
			}
			if (obj.has("message")) {
				message = obj.getString("message");
			}
			if (obj.has("recPerPage")) {
				// getInt throws if recPerPage is not readable as an int, which fails the whole
				// parse.
				recPerPage = obj.getInt("recPerPage");
			}
			if (obj.has("myAttendanceApprovInfos")) {
				JSONArray array = obj.getJSONArray("myAttendanceApprovInfos");
				for (int i = 0; i < array.length(); i++) {
					CopytoItem item = new CopytoItem();
					JSONObject json = array.getJSONObject(i);
					// Unlike the copy-to list, this reads aprov_time_desc; each missing key
					// becomes an empty string.
					item.aprovTimeDesc = json.has("aprov_time_desc") ? json.getString("aprov_time_desc") : "";
					item.countTimeDesc = json.has("count_time_desc") ? json.getString("count_time_desc") : "";
					item.createTimeDesc = json.has("create_time_desc") ? json.getString("create_time_desc") : "";
					item.dateTimeDesc = json.has("date_time_desc") ? json.getString("date_time_desc") : "";
					item.id = json.has("id") ? json.getString("id") : "";
					item.missionStatus = json.has("mission_status") ? json.getString("mission_status") : "";
					item.type = json.has("type") ? json.getString("type") : "";
					item.userFaceSmall = json.has("user_face_small") ? json.getString("user_face_small") : "";
					item.userId = json.has("user_id") ? json.getString("user_id") : "";
					item.userName = json.has("user_name") ? json.getString("user_name") : "";
					item.createTimeStr = json.has("create_time_str") ? json.getString("create_time_str") : "";
					if (item != null)
						item.shareNames();
						approvals.add(item);
				}
			}
			success =  true;

		} catch (JSONException e) {
			// Items parsed before the failure stay in approvals while false is returned.
			e.printStackTrace();
		}
		return success;
	}
}
