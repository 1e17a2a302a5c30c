/*
 * Parses a user list reply into AttentionItem objects appended to users, copying each optional
 * field only when its key is present. The constructor flag decides how every item's attended field
 * is set. total is read from the top level of the reply, so it can differ from the number of
 * parsed users.
 */
package com.wellavan.lightapp.dailyreport.request;

import com.wellavan.lightapp.dailyreport.model.AttentionItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttentionUserListResponse extends BaseResponse {

	public String code;
	public String message;
	
	/**
	 * users is never cleared, so a second parse on the same instance appends its users after the
	 * first set.
	 */
	public ArrayList<AttentionItem> users = new ArrayList<AttentionItem>();    ;
	public int total;
	public boolean isAttentionList;
	public AttentionUserListResponse(boolean isAttentionList) {
		super(211);
		this.isAttentionList = isAttentionList;
	}

	@Override
	public boolean parse(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			if(jsonObj.has("code")) {
				this.code = jsonObj.getString("code");
			} 
			
			if(jsonObj.has("message")) {
				this.message = jsonObj.getString("message");
			} 
			if(jsonObj.has("total")){
				this.total = jsonObj.getInt("total");
			}
			if(jsonObj.has("data")) {
				JSONObject jsonObjData = jsonObj.getJSONObject("data");
				if(jsonObjData.has("attention")) {
					JSONArray jsonArrayAttention = jsonObjData.getJSONArray("attention");
					for(int i = 0; i < jsonArrayAttention.length(); i++) {
						// getJSONObject throws if an array element is not an object, which ends
						// the loop through the catch below.
						JSONObject jsonObjUser = jsonArrayAttention.getJSONObject(i);
						AttentionItem item = new AttentionItem();
						if(jsonObjUser.has("id")) {
							item.id = jsonObjUser.getString("id");
						}
						
						if(jsonObjUser.has("name")) {
							item.name = jsonObjUser.getString("name");
						}
						if(jsonObjUser.has("depart_name")) {
							item.departName = jsonObjUser.getString("depart_name");
						}
						if(jsonObjUser.has("face")) {
							item.face = jsonObjUser.getString("face");
						}
						if(jsonObjUser.has("small_face")) {
							item.smallFace = jsonObjUser.getString("small_face");
						}
						if(jsonObjUser.has("reason")) {
							item.reason = jsonObjUser.getString("reason");
						}
						// Everyone in the attention list is followed; the fans list (the inverse of
						// the constructor flag) is not, the same value for every user in one response.
						if(isAttentionList) {
							item.attended = true;
						} else {
							item.attended = false;
						}
						users.add(item);
					}
				} 
			}
			
			
		} catch (Exception e ) {
			// Any exception returns false, and users keeps the items added before the failure.
			return false;
		}
		
		return true;
	}

}
