/*
 * A code 1 request, answered as PersonnelDetailResponse, that posts params.id with an auth-code
 * header to the link card detail action.
 */
package com.wellavan.lightwork.directory.net.detail;

import com.wellavan.lightwork.directory.net.DirectoryRequest;

public class LinkCardDetailRequest extends DirectoryRequest {
	
	public LinkCardDetailRequest(String auth_code,String id) {
		super(1);
		label = "/client/getLinkCardDetail.action";
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", auth_code);
        } catch (Exception e) {
        }
		attributes.put("params.id", id);
	}
}
