package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.net.CmRequest;

/**
 * 客户头像上传
 */
public class CustomerPhotoUpdateRequest extends CmRequest {

	/**
	 * Unlike the other requests here, no Content-Type header is set. The image is sent as a file
	 * entry rather than as a form field.
	 */
	public CustomerPhotoUpdateRequest(String authCode, String cmId, String imgUpload) {
		super(1 << 5 | 1 << 2 | 1 << 1);
		url = "/app/cm/client/v2/cm_updateCmPhoto.action";
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {}
		
		params.put("param.cmId", cmId);
			
		// The image is registered under the file key "imgUpload", and the customer id goes under
		// "param.cmId".
		files.put("imgUpload", imgUpload);
	}
	
}
