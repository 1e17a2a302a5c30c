/*
 * Reads up to seven optional string fields from a JSON object reply for code 23, and any field the
 * reply omits stays null. code, message and opCodes are private and reached through getters, while
 * url, tenantId, uploadHandler and uploadDir are public.
 */
package com.wellavan.lightapp.kaoqin.response;

import com.wellavan.lightapp.kaoqin.data.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 上传文件的响应类
 *
 */
public class UploadConfigResponse extends BaseResponse{
	
	private String code;
	private String message;
	private String opCodes;
	public String url;
	public String tenantId;
	public String uploadHandler;
	public String uploadDir;
	
	public UploadConfigResponse(){
		super(123);
	}

	public String getCode() {
		return code;
	}

	@Override
	public boolean accepts(String content) {
		try {
			JSONObject obj = new JSONObject(content);
			if(obj.has("code")){
				code = obj.getString("code");
			}
			if(obj.has("message")){
				message = obj.getString("message");
			}
			if(obj.has("opCodes")){
				opCodes = obj.getString("opCodes");
			}
			if(obj.has("url")){
				url = obj.getString("url");
			}
			if(obj.has("tenantId")){
				tenantId = obj.getString("tenantId");
			}
			if(obj.has("uploadHandler")){
				uploadHandler = obj.getString("uploadHandler");
			}
			if(obj.has("uploadDir")){
				uploadDir = obj.getString("uploadDir");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	public String getMessage() {
		return message;
	}
	
	public String getOpCodes(){
		return opCodes;
	}
}
