/*
 * Sends emp.id and the auth-code header. Code 9 makes ApiDispatcher parse the reply as
 * EmpExtColumnsResponse.
 */
package com.wellavan.lightapp.deptmanager.api.request;

import com.wellavan.lightapp.deptmanager.api.ApiRequest;

/**
 * 获取扩展字段列表
 *
 */
public class EmpExtColumnsRequest extends ApiRequest 
{
	public EmpExtColumnsRequest(String authCode, String empId) {
		super(9);
		
		label = "/sysapp/org/client/v1/getEmpExtColumns.action";
		
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		
		attributes.put("emp.id", empId);
	}
}
