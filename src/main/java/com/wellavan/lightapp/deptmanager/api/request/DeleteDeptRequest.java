/*
 * Posts the dept.id form field with the auth-code header. Code 6 makes ApiDispatcher parse the
 * reply as DeleteDeptResponse.
 */
package com.wellavan.lightapp.deptmanager.api.request;

import com.wellavan.lightapp.deptmanager.api.ApiRequest;

/**
 * 删除部门
 *
 */
public class DeleteDeptRequest extends ApiRequest 
{
	public DeleteDeptRequest(String authCode, String deptId) {
		super(6);
		
		label = "/sysapp/org/client/v1/deleteDept.action";
		
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		attributes.put("dept.id", deptId);
	}
}
