/*
 * Adds or updates a department. The code is 5, so ApiDispatcher parses the reply as
 * DeptDetailResponse. ADD sends saveType "add", and any other value, MODIFY included, sends
 * "update". The dept.* form fields are filled from the given DeptGroup.
 */
package com.wellavan.lightapp.deptmanager.api.request;

import com.wellavan.lightapp.deptmanager.api.ApiRequest;
import com.wellavan.lightapp.deptmanager.model.DeptGroup;

/**
 * 保存部门(添加/修改)
 *
 */
public class SaveDeptRequest extends ApiRequest 
{
	public enum DeptSaveType {
		ADD, MODIFY
	}
	
	public SaveDeptRequest(String authCode, DeptGroup dept, DeptSaveType saveType) {
		super(5);
		
		label = "/sysapp/org/client/v1/saveDept.action";
		
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		attributes.put("saveType", saveType == DeptSaveType.ADD ? "add" : "update");
		attributes.put("dept.id", dept.id);
		attributes.put("dept.name", dept.remark);
		attributes.put("dept.parentId", dept.name);
	}
}
