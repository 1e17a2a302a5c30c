/*
 * Builds the per-employee statistics request with base code 3, which RequestExecutor answers with
 * a TrackerHistoryResult, sending the token as auth-code and the caller's params as form fields.
 */
package com.wellavan.lightwork.tracker.result;

import java.util.HashMap;

/** 执行员工统计的请求 */
public class EmployeeStatRequest extends TrackerRequest
{
    public EmployeeStatRequest(String authCode, HashMap<String, String> params)
    {
        super(3);

        label = "/app/location/client/v569/empstat.action";

        extras.put("Content-Type", "application/x-www-form-urlencoded");

        try
        {
            extras.put("auth-code", authCode);
        }
        catch (Exception e1)
        {
        }

        attributes.putAll(params);
    }
}
