/*
 * Fetches either the job list or the position list, both parsed as KeyValueListResponse (code 10).
 * paramMap goes into the form as is and must be non-null, because HashMap.putAll rejects null.
 */
package com.wellavan.lightapp.deptmanager.api.request;

import java.util.HashMap;

import com.wellavan.lightapp.deptmanager.api.ApiRequest;

public class GetJobsOrPositionsRequest extends ApiRequest{
    /**
     * 获取职务列表或岗位列表
     */
	public GetJobsOrPositionsRequest(String authCode, HashMap<String,String> paramMap,boolean ifjobs) {
		super(10);
		
		if(ifjobs){
			label = "/sysapp/org/client/v1/getJobs.action";
		}else{
			label = "/sysapp/org/client/v1/getPositions.action";
		}
		
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		
		attributes.putAll(paramMap);
		
	}
}
