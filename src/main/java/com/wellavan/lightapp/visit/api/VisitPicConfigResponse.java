/*
 * Reads the visit photo settings, upload URL and visit id from a JSON reply. It returns true once
 * every key present has been read.
 */
package com.wellavan.lightapp.visit.api;

import org.json.JSONObject;

import com.wellavan.lightapp.visit.net.VisitResponse;

public class VisitPicConfigResponse extends VisitResponse {

	public String resultCode = "";
	public String resultMessage = "";
	/** 与 resultMessage 相同 */
	public String message = "";
	public String saveTime ="";
	public String uploadUrl ="";
	public String visitId ="";
	public String picWidth ="";
	public boolean picIsSelect =false;
	public String picDir ="";
	public int picNum = 0;
	
	public VisitPicConfigResponse() {
		super(808);
	}
	
	@Override
	public boolean accepts(String result) {
		boolean isOk = false;
		try {
			JSONObject jsonObject = new JSONObject(result);
			
			// Unlike the other fields, uploadUrl is reset to "" when its key is missing, rather
			// than keeping its old value.
			uploadUrl = jsonObject.has("uploadUrl") ? jsonObject.getString("uploadUrl") : "";
			if(jsonObject.has("code")){
				resultCode = jsonObject.getString("code");
			}
			if(jsonObject.has("message")){
				resultMessage = message = jsonObject.getString("message");
			}
			if(jsonObject.has("saveTime")){
				saveTime = jsonObject.getString("saveTime") == null ? "" : jsonObject.getString("saveTime");
			}
			if(jsonObject.has("visitId")){
				visitId =jsonObject.getString("visitId") == null?"":jsonObject.getString("visitId");
			}
			if(jsonObject.has("picWidth")){
				picWidth = jsonObject.getString("picWidth");
			}
			if(jsonObject.has("picIsSelect")){
				// optBoolean treats true and the string "true" in any case as true, and anything
				// else as false.
				picIsSelect = jsonObject.optBoolean("picIsSelect");
			}
			if(jsonObject.has("picDir")){
				picDir = jsonObject.getString("picDir");
			}
			if(jsonObject.has("picNum")){
				// optInt gives 0 when picNum cannot be read as a number.
				picNum = jsonObject.optInt("picNum");
			}
			// Any exception above, including a non-JSON body, skips this step and the method
			// returns false.
			isOk = true;
		} catch (Exception e) {
		}
		return isOk;
	}

}
