/*
 * Transfers the admin role under a different path prefix and with the form key empId. Code 7 maps
 * the reply to SimpleResponse.
 */
package com.wellavan.lightapp.deptmanager.api.request;

import com.wellavan.lightapp.deptmanager.api.ApiRequest;

/**
 * 转让超管
 *
 */
public class TransferAdminRequest extends ApiRequest 
{
	public TransferAdminRequest(String authCode, String empId) {
		super(7);
		
		label = "/platform/sm/appadmin/client/v1/transferAdmin.action";
		
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		attributes.put("empId", empId);
	}
}
