/*
 * Builds the active report request with base code 7, which RequestExecutor answers with an
 * ActiveReportResponse, sending the login token as the auth-code header and the caller's params as
 * form fields.
 */
package com.wellavan.lightwork.tracker.result;

import java.util.HashMap;

/** 执行主动上报请求 */
public class ActiveReportRequest extends TrackerRequest
{
    public ActiveReportRequest(String authCode, HashMap<String, String> params)
    {
        super(7);

        label = "/app/activelocation/report.action";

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
