/*
 * Sends emp.id with the auth-code header. Code 8 makes ApiDispatcher parse the reply as
 * DeleteEmpResponse.
 */
package com.wellavan.lightapp.deptmanager.api.request;

import com.wellavan.lightapp.deptmanager.api.ApiRequest;

public class DeleteEmpRequest extends ApiRequest{
	/**
     * 删除人员请求
     */
	public DeleteEmpRequest(String authCode, String empId) 
	{
		super(8);
		
		label = "/sysapp/org/client/v1/deleteEmp.action";
		
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		
		attributes.put("emp.id", empId);
	}
}
