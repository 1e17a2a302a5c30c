/*
 * Parses the extension-column reply into DMCustomField items, one per element of the data array,
 * after the optional code and message. The JSON keys differ from the field names: name fills
 * label, type fills fieldType, extParams fills options, is_required fills mustInput.
 */
package com.wellavan.lightapp.deptmanager.api.request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.lightapp.deptmanager.api.ApiResponse;
import com.wellavan.lightapp.deptmanager.model.DMCustomField;

public class EmpExtColumnsResponse extends ApiResponse{

	public String code="0";
	public String message = "";
	/**
	 * items is never cleared, so calling accepts twice on one instance appends the second list
	 * after the first.
	 */
	public List<DMCustomField> items = new ArrayList<DMCustomField>();
	
	public EmpExtColumnsResponse() {
		super(109);
	}
	
	@Override
	public boolean accepts(String result) {
		
		boolean bParseData = false;
		try {
			JSONObject json = new JSONObject(result);
			if(json.has("code")) {
				code = json.getString("code");
			}
			if(json.has("message")) {
				message = json.getString("message");
			}
			if(json.has("data")){
				// optJSONArray gives null when data is not an array, so such a value is skipped
				// and the parse still succeeds.
				JSONArray dataJson = json.optJSONArray("data");
				if(dataJson != null && dataJson.length() > 0){
					for(int i=0;i<dataJson.length();i++){
						DMCustomField column = new DMCustomField();
						// An element that is not an object throws here. accepts then returns
						// false, while items keeps the columns already added.
						JSONObject columnListJson = dataJson.getJSONObject(i);
						// optString returns "" for a missing key, so every string field of a
						// column is non-null.
						column.id = columnListJson.optString("id","");
						column.code = columnListJson.optString("code","");
						column.label = columnListJson.optString("name","");
						column.fieldType = columnListJson.optString("type","");
						column.positionType = columnListJson.optString("position_type","");
						column.displayValue = columnListJson.optString("displayvalue","");
						column.value = columnListJson.optString("value","");
						column.options = columnListJson.optString("extParams","");
						column.isInner = columnListJson.optString("is_inner","");
						column.mustInput = columnListJson.optString("is_required","");
						column.sCompId = columnListJson.optString("sCompId","");
						column.extParamsOrigin = columnListJson.optString("extParamsOrigin","");
						items.add(column);
					}
				}
			}
			bParseData = true;
		} catch (Exception e) {
		}
		
		return bParseData;
	}
		
}
