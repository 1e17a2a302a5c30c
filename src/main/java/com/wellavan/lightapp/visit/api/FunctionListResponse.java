/*
 * Parses a reply whose data object holds a functions array into VisitFlowItem objects, collects
 * them in functions, and sorts them with SubmitTimeComparator. accepts returns false on any
 * exception; fields and items set before the failure keep their values.
 */
package com.wellavan.lightapp.visit.api;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.lightapp.visit.model.VisitFlowItem;
import com.wellavan.lightapp.visit.net.VisitResponse;

public class FunctionListResponse extends VisitResponse {
	public String code;
	public String message;
	public ArrayList<VisitFlowItem> functions;

	public FunctionListResponse() {
		super(807);

		this.code = "";
		this.message = "";
		// Starts empty, so callers can iterate it even when the reply has no data or functions
		// key. accepts appends without clearing, so a second call adds to the items from the
		// first.
		this.functions = new ArrayList<VisitFlowItem>(0);
	}

	@Override
	public boolean accepts(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			
			if (jsonObj.has("code")) {
				this.code = jsonObj.getString("code");
			}
			
			if (jsonObj.has("message")) {
				this.message = jsonObj.getString("message");
			}
			
			if (jsonObj.has("data")) {
				JSONObject dataObj = jsonObj.getJSONObject("data");
				
				if (dataObj.has("functions")) {
					JSONArray jsonArr = dataObj.getJSONArray("functions");
					
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject obj = jsonArr.getJSONObject(i);
						VisitFlowItem item = new VisitFlowItem();
						
						if (obj.has("id")) {
							// The id key fills both id and dataId; likewise, submit_time below
							// fills both time and submitTime.
							item.id = item.dataId = obj.getString("id");
						}
						
						if (obj.has("function_id")) {
							item.funcId = obj.getString("function_id");
						}
						
						if (obj.has("function_name")) {
							item.funcName = obj.getString("function_name");
						}
						
						if (obj.has("form_url")) {
							item.url = obj.getString("form_url");
						}
						
						if (obj.has("content")) {
							item.content = obj.getString("content");
						}
						
						if (obj.has("type")) {
							item.formFlag = obj.getString("type");
						}
						
						if (obj.has("submit_time")) {
							item.time = item.submitTime = obj.getString("submit_time");
						}
						
						this.functions.add(item);
					}
					
					// Sorts only after every item is added, in plain String order of submitTime,
					// so "09:30" comes before "10:00" but "9:30" comes after it.
					Collections.sort(this.functions, new SubmitTimeComparator());
				}
			}
			
		} catch (Exception e) {
			return false;
		}
		
		return true;
	}

}
