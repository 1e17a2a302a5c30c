/*
 * Parses a field-selection reply whose "data" object holds two arrays, turning each entry into a
 * FieldOption and sorting them into unselectedFields (selected = 0) and selectedFields (selected =
 * 1). Both loops read the same keys, with "code" going into fieldKey.
 */
package com.wellavan.lightapp.kehu.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.kehu.model.FieldOption;
import com.wellavan.lightapp.kehu.net.CmResponse;

/**
 * @description 字段选择器
 */
public class FieldSelectionResponse extends CmResponse {

	public String code;
	public String message;
	
	/**
	 * 待选字段
	 */
	public ArrayList<FieldOption> unselectedFields;
	
	/**
	 * 已选字段
	 */
	public ArrayList<FieldOption> selectedFields;
	
	public FieldSelectionResponse() {
		super(119);
	}

	@Override
	public boolean accepts(String text) {
		try {
			JSONObject body = new JSONObject(text);
			
			code = body.optString("code");
			message = body.optString("message");
			
			// When "data" is missing or not an object, both lists stay null and accepts still
			// returns true, so callers must check for null.
			JSONObject dataObj = body.optJSONObject("data");
			if (dataObj != null) {
				JSONArray otherOptionsArray = dataObj.optJSONArray("unselect_fields");
				JSONArray selectedOptionsArray = dataObj.optJSONArray("selected_fields");
				
				// Both lists are created together, so when "data" is present each list exists even
				// if its own array is absent, leaving that list empty.
				unselectedFields = new ArrayList<FieldOption>();
				selectedFields = new ArrayList<FieldOption>();
				
				for (int i = 0; otherOptionsArray != null && i < otherOptionsArray.length(); i++) {
					// getJSONObject throws when an element is not an object; parsing stops,
					// accepts returns false and the lists keep the options added so far.
					JSONObject optionJs = otherOptionsArray.getJSONObject(i);
					FieldOption option = new FieldOption();
					option.fieldType = optionJs.optString("field_type");
					option.fieldKey = optionJs.optString("code");
					option.value =  optionJs.optString("value");
					option.selectItem = optionJs.optString("select_item");
					option.label = optionJs.optString("label");
					option.selected = 0;
					
					unselectedFields.add(option);
				}
				
				for (int i = 0; selectedOptionsArray != null && i < selectedOptionsArray.length(); i++) {
					JSONObject optionJs = selectedOptionsArray.getJSONObject(i);
					FieldOption option = new FieldOption();
					
					option.fieldType = optionJs.optString("field_type");
					option.fieldKey = optionJs.optString("code");
					option.value =  optionJs.optString("value");
					option.selectItem = optionJs.optString("select_item");
					option.label = optionJs.optString("label");
					option.selected = 1;
					
					selectedFields.add(option);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
