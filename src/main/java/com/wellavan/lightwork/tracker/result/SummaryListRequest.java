/*
 * Builds the trip list request with base code 4, which RequestExecutor answers with a
 * NodeListResponse, sending the token as auth-code and the caller's params as form fields.
 */
package com.wellavan.lightwork.tracker.result;

import java.util.HashMap;

/** 执行行程列表的请求 */
public class SummaryListRequest extends TrackerRequest
{
    public SummaryListRequest(String authCode, HashMap<String, String> params)
    {
        super(4);

        label = "/app/location/client/v569/list.action";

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
