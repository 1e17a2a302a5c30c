/*
 * Enables or disables one employee. Code 4 maps the reply to SetEmpStatusResponse.
 */
package com.wellavan.lightapp.deptmanager.api.request;

import com.wellavan.lightapp.deptmanager.api.ApiRequest;

/**
 * 员工激活/禁用状态设置
 *
 */
public class SetEmpStatusRequest extends ApiRequest
{
	public enum EmpStatus {
		ENABLE/*激活*/,
		DISABLE/*禁用*/
	}
	
	public SetEmpStatusRequest(String authCode, String empId, EmpStatus status) {
		super(4);
		
		label = "/sysapp/org/client/v1/setEmpStatus.action";
		
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		attributes.put("emp.id", empId);
		// ENABLE sends "1". DISABLE, and also a null status, send "2".
		attributes.put("emp.status", status == EmpStatus.ENABLE ? "1" : "2");
	}
}
