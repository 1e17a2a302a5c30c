/*
 * Reads upload settings (url, tenantId, uploadHandler and uploadDir) plus code and message from a
 * JSON reply. Each field is left as an empty string when its key is absent.
 */
package com.wellavan.lightapp.visit.api;

import org.json.JSONObject;

import com.wellavan.lightapp.visit.net.VisitResponse;

/**
 * 获取上传信息的返回结果
 */
public class UploadInfoResponse extends VisitResponse{
	public String code = "";
	public String message = "";
	public String url = "";
	public String tenantId = "";
	public String uploadHandler = "";
	public String uploadDir = "";
	
	public UploadInfoResponse() {
		super(102);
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
			if(json.has("url")){
				url = json.getString("url");
			}
			if(json.has("tenantId")){
				tenantId = json.getString("tenantId");
			}
			if(json.has("uploadHandler")){
				uploadHandler = json.getString("uploadHandler");
			}
			if(json.has("uploadDir")){
				uploadDir = json.getString("uploadDir");
			}
			// true means only that the text parsed. For example, {"code":"0"} returns true with
			// url still empty, so code and url need checking afterwards.
			return true;
		}catch(Exception e){
		}
		return false;
	}

}
