/*
 * Parses a data array of option records into TypedOption objects, mapping id to key, name to label
 * and code to description.
 */
package com.wellavan.lightapp.dailyreport.request;

import com.wellavan.lightapp.dailyreport.model.TypedOption;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OptionListResponse extends BaseResponse {

	public String code = "";
	public String message = "";
	public ArrayList<TypedOption> options;

	public OptionListResponse() {
		super(215);
	}

	@Override
	public boolean parse(String json) {
		try {
			
			// options is recreated before parsing, so it is empty rather than null when data is
			// absent.
			options = new ArrayList<TypedOption>();
			JSONObject jsonObj = new JSONObject(json);
			if(jsonObj.has("code")) {
				this.code = jsonObj.getString("code");
			} 
			
			if(jsonObj.has("message")) {
				this.message = jsonObj.getString("message");
			} 
			
			
			if(jsonObj.has("data")) {
				JSONArray jsonArrayData = jsonObj.getJSONArray("data");
				for(int i = 0; i < jsonArrayData.length(); i++) {
					JSONObject jsonObjData = jsonArrayData.getJSONObject(i);
					TypedOption option = new TypedOption();
					// id, name and code are required in each element; a missing one throws and
					// ends the parse.
					option.key = jsonObjData.getString("id");
					option.label = jsonObjData.getString("name");
					option.description = jsonObjData.getString("code");
					// Every option gets the same fixed type constant, whatever the record holds.
					option.type = 40964;
					
					options.add(option);
				}
			}
			
			
		} catch (Exception e ) {
			// Any failure returns false, and options keeps the entries added before it.
			return false;
		}
		return true;
	}

}
