/*
 * One history row parsed from JSON; the keys dstr and data_date map to displayText and dataDate,
 * and absent keys leave the empty-string default.
 */
package com.wellavan.lightwork.tracker.model;

import org.json.JSONObject;

public class HistoryItem {
	
	public String distance = "";
	public String displayText = ""; 
	public String locationStatus = ""; 
	public String dataDate = ""; 

	public static HistoryItem parse(JSONObject srcJson) {
		HistoryItem retEntity = new HistoryItem();
		try {
			if (srcJson.has("distance")) {
				retEntity.distance = srcJson.getString("distance");
			}
			if (srcJson.has("dstr")) {
				retEntity.displayText = srcJson.getString("dstr");
			}			
			if (srcJson.has("location_status")) {
				retEntity.locationStatus = srcJson.getString("location_status");
			}			
			if (srcJson.has("data_date")) {
				retEntity.dataDate = srcJson.getString("data_date");
			}			
			
		} catch(Exception e) {
			// Any failure, including a null srcJson, yields null rather than a partly filled item.
			retEntity = null;
		}
		return retEntity;
	}
}
