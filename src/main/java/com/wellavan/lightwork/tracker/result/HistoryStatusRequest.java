/*
 * Builds the history-summary request with base code 1, answered by a LocationMapResponse and
 * matched by SummaryHandler, sending the token as auth-code and params such as qdate as form
 * fields.
 */
package com.wellavan.lightwork.tracker.result;

import java.util.HashMap;

/** 执行历史行程统计的请求 */
public class HistoryStatusRequest extends TrackerRequest
{
    public HistoryStatusRequest(String authCode, HashMap<String, String> params)
    {
        super(1);

        label = "/app/location/client/v569/historystatus.action";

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
