/*
 * Builds the query request with base code 2, which RequestExecutor answers with a
 * TrackerDataResult, sending the token as auth-code and the caller's params as form fields.
 */
package com.wellavan.lightwork.tracker.result;

import java.util.HashMap;

/** 执行定位请求 */
public class QueryRequest extends TrackerRequest
{
    public QueryRequest(String authCode, HashMap<String, String> params)
    {
        super(2);

        label = "/app/location/client/v569/query.action";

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
