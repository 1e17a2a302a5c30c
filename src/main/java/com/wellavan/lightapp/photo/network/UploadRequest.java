package com.wellavan.lightapp.photo.network;

import com.wellavan.compons.model.BaseInfo;

/**
 * BASE CLASS, Common features only can be retrieved from this base class. Such
 * as the extra data holder。
 * 
 */
public class UploadRequest extends BaseInfo {

	/**
	 * The code picks the response type in PhotoUploadApi.createResponse.
	 */
	public UploadRequest(int code) {
		super(code);
	}

}
