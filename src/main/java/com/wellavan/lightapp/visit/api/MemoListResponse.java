/*
 * Parses a paged memo list: the code and message, an optional addition object with the next page
 * date, and the list of MemoInfo entries. The method always returns true.
 */
package com.wellavan.lightapp.visit.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.visit.model.MemoInfo;
import com.wellavan.lightapp.visit.net.VisitResponse;

public class MemoListResponse extends VisitResponse {

	public String resultCode = "0";
	public String resultMessage = "";
	public JSONObject addition = null;
	public String nextDate = "";
	public List<MemoInfo> memoList = new ArrayList<MemoInfo>();

	public MemoListResponse() {
		super(152);
	}

	@Override
	public boolean accepts(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			resultCode = jsonObject.optString("code", "0");
			resultMessage = jsonObject.optString("message", "");
			addition = jsonObject.optJSONObject("addition");
			// nextDate changes only when addition is present; otherwise it keeps the value from an
			// earlier call.
			if (addition != null) {
				nextDate = addition.optString("next_date", "");
			}
			JSONArray list = jsonObject.optJSONArray("list");

			// Clearing first makes each call replace the previous list.
			if (memoList != null) {
				memoList.clear();
			} else {
				memoList = new ArrayList<MemoInfo>();
			}
			if (list != null && list.length() > 0) {
				for (int i = 0; i < list.length(); i++) {
					JSONObject obj = list.optJSONObject(i);
					MemoInfo mm = new MemoInfo();
					mm.createTime = obj.optString("create_time", "");
					// The memo's id is stored in its status field; the other three keys map by
					// name to createTime, content and noticeTime.
					mm.status = obj.optString("id", "");
					mm.content = obj.optString("remarks", "");
					mm.noticeTime = obj.optString("remind_time", "");
					memoList.add(mm);
				}
			}

		} catch (JSONException e) {
			// Only the code and message are reset after a JSON error; memos already added stay in
			// the list.
			resultCode = "0";
			resultMessage = "";
			e.printStackTrace();
		}
		return true;
	}

}
