/*
 * Requests the department tree and employee list. It sends only headers and no form fields, and
 * code 1 maps to DeptTreeResponse.
 */
package com.wellavan.lightapp.deptmanager.api.request;

import com.wellavan.lightapp.deptmanager.api.ApiRequest;

/**
 * 获取公司结构和员工数据
 *
 */
public class GetDeptAndEmpRequest extends ApiRequest
{

	public GetDeptAndEmpRequest(String authCode) {
		super(1);
		
		label = "/sysapp/org/client/v1/getDeptAndEmp.action";
		
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
	}
}
