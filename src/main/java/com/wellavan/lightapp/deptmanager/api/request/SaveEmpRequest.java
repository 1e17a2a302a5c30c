/*
 * Builds the add, update or mobile-reset request for one employee. The code is 2 in all three
 * cases, so the reply is always parsed as DeptSaveResponse. bResetMobile only picks the path; the
 * same employee fields are posted either way. These include the selected product, location group,
 * attendance group and role ids, the country code and the extension values.
 */
package com.wellavan.lightapp.deptmanager.api.request;

import com.wellavan.lightapp.deptmanager.api.ApiRequest;
import com.wellavan.lightapp.deptmanager.model.DMEmployee;

public class SaveEmpRequest extends ApiRequest 
{
	public enum EmpSaveType {
		ADD, MODIFY
	}
	
	
	public SaveEmpRequest(String authCode, DMEmployee emp, EmpSaveType saveType, boolean bResetMobile) {    //新增或者修改员工，或者重置手机   bResetMobile :true表示重置
		super(2);
		if(bResetMobile){
			label = "/sysapp/org/client/v1/resetMobile.action";
		}else{
			label = "/sysapp/org/client/v1/saveEmp.action";
		}
		
		
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		
		// saveType is still sent when resetting the mobile: ADD gives "add" and anything else
		// gives "update".
		attributes.put("saveType", saveType == EmpSaveType.ADD ? "add" : "update");
		attributes.put("emp.id", emp.id);
		attributes.put("emp.name", emp.name);
		attributes.put("emp.mobile", emp.mobile);                   
		attributes.put("emp.imsiBinding", String.valueOf(emp.isBound));
		attributes.put("emp.deptId", emp.deptId);
		attributes.put("emp.superiorId", emp.superiorId);
		attributes.put("emp.isLeader", String.valueOf(emp.isLeader));
		attributes.put("selectedProductIds", emp.versionIds);
		attributes.put("selectedLocGroup", emp.locGroupIds);
		attributes.put("selectedAttendGroup", emp.kqIds);
		attributes.put("selectedRoleIds", emp.roleIds);
		
		
		attributes.put("emp.countryCode", emp.countryCode);
		attributes.put("emp.extdata", emp.extValues);
	}
}
