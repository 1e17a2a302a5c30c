/*
 * Turns a bill detail reply into a DuiFuFeiYongItem. accepts fails when the body is not JSON or
 * lacks "code", reads "data" only for code "1", and keeps "message" for other codes. The item is
 * filled in two passes: first a raw copy of every key of data into its values map, then the named
 * fields.
 */
package com.wellavan.lightapp.chexiao.response;

import java.util.Iterator;

import com.wellavan.lightapp.chexiao.model.DuiFuFeiYongItem;
import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class BillDetailResponse extends ChexiaoResponse {
	public String code;
	public String message;
	/**
	 * Stays null unless code is "1" and "data" is present.
	 */
	public DuiFuFeiYongItem bill;
	
	public BillDetailResponse() {
		super(127);
	}
	
	/**
	 * Any JSON error returns false; bill may be left half filled and should not be used then.
	 */
	@Override
	public boolean accepts(String result) {
		boolean isSucc = true;
		try {
			JSONObject json = new JSONObject(result);
			if (!json.isNull("code")) {
				code = json.getString("code");
				if ("1".equalsIgnoreCase(code)) {
					// bill detail
					if(!json.isNull("data")){
						JSONObject data = json.getJSONObject("data");
						bill = new DuiFuFeiYongItem();
						// Every key of data, including ones with no matching field, is copied as a
						// string, so callers can look up values that the named fields below do not
						// cover.
						Iterator keys = data.keys();
						while(keys.hasNext()){
							String key = keys.next().toString();
							bill.values.put(key, data.getString(key));
						}
						// Each named field falls back to an empty string when its key is absent or
						// JSON null, so these fields are never null once bill exists.
						bill.id = !data.isNull("id") ? data.getString("id") : "";
						bill.code = !data.isNull("code") ? data.getString("code") : "";
						bill.contactEntityName = !data.isNull("contact_entity_name") ? data.getString("contact_entity_name") : "";
						bill.typeName = !data.isNull("type_name") ? data.getString("type_name") : "";
						bill.amount = !data.isNull("amount") ? data.getString("amount") : "";
						// "date" is the business date; "create_time" below is the time the bill was made.
						bill.businessDate = !data.isNull("date") ? data.getString("date") : "";
						bill.empName = !data.isNull("emp_name") ? data.getString("emp_name") : "";
						bill.confirmStatus = !data.isNull("confirm_status") ? data.getString("confirm_status") : "";
						bill.creatorName = !data.isNull("creator_name") ? data.getString("creator_name") : "";
						bill.createTime = !data.isNull("create_time") ? data.getString("create_time") : "";
						bill.modifyTime = !data.isNull("modify_time") ? data.getString("modify_time") : "";
						bill.remark = !data.isNull("remark") ? data.getString("remark") : "";
					}
				} else if (!json.isNull("message")) {
					message = json.getString("message");
				}
			} else
				isSucc = false;
		} catch (JSONException e) {
			e.printStackTrace();
			isSucc = false;
		}
		return isSucc;
	}

}
