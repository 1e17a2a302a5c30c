/*
 * Posts the caller's attributes as form fields, with the auth-code header, to a flow endpoint.
 */
package com.wellavan.lightapp.kaoqin.response;

import com.wellavan.lightapp.kaoqin.data.BaseRequest;

import java.util.HashMap;

/**
 * 批量审批
 * 
 *
 */
public class BatchApprovalRequest extends BaseRequest {

	public BatchApprovalRequest(String authcode , HashMap<String, String> attributes){
		// Code 37 makes execute parse the reply as CodeMessageResponse.
		super(37);
		label = "/app/user_defined/v2/gaea/flow/exe_batchApproval.action";
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try{
			extras.put("auth-code",  authcode);
		}catch(Exception e){}
		this.attributes.putAll(attributes);		
	}
}
