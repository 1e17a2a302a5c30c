/*
 * Sets an employee's binding: emp.id and emp.imsiBinding go in the form body. Code 3 maps the
 * reply to SetEmpBindResponse.
 */
package com.wellavan.lightapp.deptmanager.api.request;

import android.text.TextUtils;

import com.wellavan.lightapp.deptmanager.api.ApiRequest;

/**
 * 员工绑定
 *
 */
public class SetEmpBindRequest extends ApiRequest 
{
	public SetEmpBindRequest(String authCode, String empId, boolean imsiBinding,String sUnBindFlag) 
	{
		super(3);
		
		label = "/sysapp/org/client/v1/setEmpBind.action";
		
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		attributes.put("emp.id", empId);
		// Concatenating a boolean with "" yields "true" or "false".
		attributes.put("emp.imsiBinding", imsiBinding+""); 
		// TextUtils.isEmpty treats null and "" as empty. Otherwise the flag is appended to the
		// label as a query string, so it reaches the URL and not the form body.
		if(!TextUtils.isEmpty(sUnBindFlag))
			label += "?unBindFlag="+sUnBindFlag;
	}
}
