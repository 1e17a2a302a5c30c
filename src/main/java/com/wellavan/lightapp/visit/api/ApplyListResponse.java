/*
 * Parses a paged JSON list reply, reading code, message, page, limit and freWeek from the top
 * level and turning each data element into a RecordInfo. accepts returns true once the text parses
 * and false on any exception, keeping values assigned before the failure.
 */
package com.wellavan.lightapp.visit.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.lightapp.visit.model.RecordInfo;
import com.wellavan.lightapp.visit.net.VisitResponse;

/**
 * 获取申请列表
 * 
 * @name ApplyListResponse
 * @package com.wellavan.lightapp.visit.net.api
 * @description 获取申请列表
 */
public class ApplyListResponse extends VisitResponse {
	
	/**
	 * page and limit stay 0 when the reply omits them.
	 */
	public int page;
	public int limit;
	public String freWeek;
	public String code = "";//错误代码
	public String message = "";//错误信息
	/**
	 * accepts only appends to this list and never clears it, so a second call adds its entries
	 * after the first call's.
	 */
	public ArrayList<RecordInfo> items = new ArrayList<RecordInfo>();
	
	public ApplyListResponse() {
		super(908);
	}

	@Override
	public boolean accepts(String string) {
		
		try {
			JSONObject object = new JSONObject(string);
			
			if (object.has("code")) code = object.getString("code");
			if (object.has("message")) message = object.getString("message");
			if (object.has("page")) page = object.getInt("page");
			if (object.has("limit")) limit = object.getInt("limit");
			if (object.has("freWeek")) freWeek = object.getString("freWeek");
			if (object.has("data")) {
				JSONArray item = null;
				
				item = object.getJSONArray("data");
				
				RecordInfo info = null;
				JSONObject tmp = null;
				for (int i = 0; i < item.length(); i++) {
					tmp = item.getJSONObject(i);
					
					info = new RecordInfo();
					
					// apply_id, emp_name and line_name go into title, subtitle and detail; absent
					// keys leave the RecordInfo defaults.
					if (tmp.has("apply_id")) info.title = tmp.getString("apply_id");
					if (tmp.has("emp_name")) info.subtitle = tmp.getString("emp_name");
					if (tmp.has("line_name")) info.detail = tmp.getString("line_name");
					
					items.add(info);
				}
			}
			
			return true;
		} catch (Exception e) {
			return false;
		}
	}

}
