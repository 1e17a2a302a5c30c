/*
 * Parses a reply carrying upload details: for code "1" it reads orderNo, uploadUrl and uploadDir
 * from the data object, each empty when absent; otherwise only the message is kept.
 */
package com.wellavan.lightapp.store.response;

import com.wellavan.lightapp.store.upload.StoreResponse;

import org.json.JSONObject;

/**
 * 
 * 描述: 上传信息消息回包
 */
public class UploadInfoResponse extends StoreResponse {
    /** 消息包中的data */
    public String orderNo;
    
    public String uploadUrl;
    public String uploadDir;
    /** 返回码，1成功 */
    public String resultCode;
    /** 返回失败时的提示文本 */
    public String resultMessage;
    
    public UploadInfoResponse() {
        super(108);
    }
    
    @Override
    public boolean accepts(String str) {
        try {
            JSONObject json = new JSONObject(str);
            if (json.has("code")) {
                resultCode = json.getString("code");
              
                if("1".equalsIgnoreCase(resultCode)){
                if (json.has("data")) {
                	// data is fetched as a string and parsed again, so it has to hold JSON object
                	// text; anything else throws and accepts returns false.
                	JSONObject  jo = new JSONObject(json.getString("data"));
    							orderNo = jo.has("orderNo") ? jo.getString("orderNo") : "";

    							this.uploadUrl = jo.has("uploadUrl") ? jo.getString("uploadUrl") : "";
    							this.uploadDir = jo.has("uploadDir") ? jo.getString("uploadDir") : "";
                 }
                }else{
                	if(json.has("message")){
                    	resultMessage = json.getString("message");
                    }
                }
            } else {
                // Without a code the reply is rejected and every field stays null.
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
    
}
