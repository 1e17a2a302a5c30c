/*
 * Reads code, message and the cus_id of each cus_infos entry, and joins the ids into one
 * comma-separated string.
 */
package com.wellavan.lightapp.visit.api;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.lightapp.visit.net.VisitResponse;

public class CustomerIdsResponse extends VisitResponse{
	public String code = "";
	public String message = "";
	public String customerIds = "";
	
	public CustomerIdsResponse() {
		super(108);
	}

	@Override
	public boolean accepts(String result) {
		try{
			JSONObject json = new JSONObject(result);
			if(json.has("code")){
				code = json.getString("code");
			}
			if(json.has("message")){
				message = json.getString("message");
			}
			// getJSONArray throws when cus_infos is missing, so such a reply returns false with
			// code and message already set.
			JSONArray array = json.getJSONArray("cus_infos");
			if(array != null){
				for(int i = 0; i < array.length(); i ++){
					JSONObject info = array.getJSONObject(i);
					customerIds += info.getString("cus_id") + ",";
				}
				// This drops the trailing separator. For example, ids 7 and 9 build "7,9," and end
				// as "7,9", while an empty array leaves the string empty.
				if(customerIds.endsWith(",")){
					customerIds = customerIds.substring(0, customerIds.length() - 1);
				}
			}
			return true;
		}catch(Exception e){
		}
		return false;
	}

}
