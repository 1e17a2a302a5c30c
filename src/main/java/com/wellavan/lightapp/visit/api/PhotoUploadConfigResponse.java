/*
 * Reads the photo upload settings from a JSON reply into string fields. Each field changes only
 * when its key is present, so absent keys keep earlier values.
 */
package com.wellavan.lightapp.visit.api;

import org.json.JSONObject;

import com.wellavan.lightapp.visit.net.VisitResponse;

public class PhotoUploadConfigResponse extends VisitResponse {
	
	/**
	 * Every value is stored as a string, including the photo count and width, so callers must
	 * convert them themselves.
	 */
	public String url ="";
	public String tenantId = "";
	public String uploadHandler = "";
	public String uploadDir = "";
	public String maxPhoto = "";
	public String canSelectPhoto = "";
	public String maxWidth = "";
	
	public String resultCode = "";
	public String resultMsg = "";

	public PhotoUploadConfigResponse() {
		super(104);
	}
	
	@Override
	public boolean accepts(String result) {
		boolean isOk = false;
		try{
			JSONObject jsonObject = new JSONObject(result);
			jsonObject.has("url");
			// Keys map to fields by name, except that max_photo, is_can_select_photo and max_width
			// fill the camelCase fields and msg fills resultMsg.
			if(jsonObject.has("url")){
				url = jsonObject.getString("url");
			}
			if(jsonObject.has("tenantId")){
				tenantId = jsonObject.getString("tenantId");
			}
		
			if(jsonObject.has("uploadHandler")){
				uploadHandler = jsonObject.getString("uploadHandler");
			}
			if(jsonObject.has("uploadDir")){
				uploadDir = jsonObject.getString("uploadDir");
			}
			if(jsonObject.has("max_photo")){
				maxPhoto = jsonObject.getString("max_photo");
			}
			if(jsonObject.has("is_can_select_photo")){
				canSelectPhoto = jsonObject.getString("is_can_select_photo");
			}
			if(jsonObject.has("max_width")){
				maxWidth = jsonObject.getString("max_width");
			}
			
			if(jsonObject.has("code")){
				resultCode = jsonObject.getString("code");
			}
			if(jsonObject.has("msg")){
				resultMsg = jsonObject.getString("msg");
			}
			
			
			// Reached only when every read succeeded; any exception above skips this step and the
			// method returns false.
			isOk = true;
		} catch (Exception e) {
		}
		return isOk;
	}

}
