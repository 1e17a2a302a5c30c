package com.wellavan.lightapp.kehu.api.model;

/**
 * The share request under the name the department screen imports it by.
 */
public class ShareRequest extends com.wellavan.lightapp.kehu.api.request.ShareRequest {

	public ShareRequest(String authCode, String cmId, String employeeIds) {
		super(authCode, cmId, employeeIds);
	}
}
