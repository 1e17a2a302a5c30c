/*
 * Parses a reply holding label entries and per-customer memo groups into lists of maps and
 * MemoPushInfo objects. It always returns true; a JSON error only resets the code and message to
 * their defaults.
 */
package com.wellavan.lightapp.visit.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.visit.model.MemoPushInfo;
import com.wellavan.lightapp.visit.net.VisitResponse;

public class LabelMemoResponse extends VisitResponse {

	public String resultCode = "0";
	public String resultMessage = "";
	/**
	 * Each map holds exactly two keys, code and name, and is empty-string filled when either is
	 * missing.
	 */
	public List<Map<String,String>> labels = new ArrayList<Map<String,String>>();
	/**
	 * Each entry has an address from location_a, a company name from cm_name and details taken
	 * from the memos array.
	 */
	public List<MemoPushInfo> customerMemos = new ArrayList<MemoPushInfo>();

	public LabelMemoResponse() {
		super(153);
	}

	@Override
	public boolean accepts(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			resultCode = jsonObject.optString("code", "0");
			resultMessage = jsonObject.optString("message", "");
			JSONArray list = jsonObject.optJSONArray("labels");
			// Clearing first means repeated accepts calls replace the labels instead of piling
			// them up.
			if (labels != null) {
				labels.clear();
			} else {
				labels = new ArrayList<Map<String,String>>();
			}
			if (list != null && list.length() > 0) {
				for (int i = 0; i < list.length(); i++) {
					JSONObject obj = list.optJSONObject(i);
					Map<String,String> mm = new HashMap<String,String>();
					mm.put("code", obj.optString("code", ""));
					mm.put("name", obj.optString("name", ""));
					labels.add(mm);
				}
			}
			
			JSONObject memos = jsonObject.optJSONObject("memos");
			// When the reply has no memos object, customerMemos is not cleared and keeps the
			// entries from the previous call.
			if (null != memos) {
				JSONArray customer = memos.optJSONArray("customer");
				if (customerMemos != null) {
					customerMemos.clear();
				} else {
					customerMemos = new ArrayList<MemoPushInfo>();
				}
				if (customer != null && customer.length() > 0) {
					for (int i = 0; i < customer.length(); i++) {
						JSONObject obj = customer.optJSONObject(i);
						MemoPushInfo mm = new MemoPushInfo();
						if (null == mm.details) {
							mm.details = new ArrayList<String>();
						}
						mm.address = obj.optString("location_a", "");
						mm.companyName = obj.optString("cm_name", "");
						// A customer object without a memos key gets an empty details list, not
						// null.
						if (obj.has("memos")) {
							JSONArray array = obj.optJSONArray("memos");
							List<String> memo = new ArrayList<String>();
							if (array != null && array.length() > 0) {
								for (int j = 0; j < array.length(); j++) {
									// optString turns non-string elements to their text form, so
									// [1,"a"] gives "1" and "a".
									memo.add(array.optString(j));
								}
							}
							mm.details.addAll(memo);
						}
						customerMemos.add(mm);
					}
				}
			}

		} catch (JSONException e) {
			// The lists are not reset here, so they may hold entries parsed before the error.
			resultCode = "0";
			resultMessage = "";
			e.printStackTrace();
		}
		return true;
	}

}
