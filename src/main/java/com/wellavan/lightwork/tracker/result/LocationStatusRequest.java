/*
 * Builds the current-status request with base code 9, answered by a LocationListResponse; it sends
 * only the form content type and auth-code headers, with no form fields.
 */
package com.wellavan.lightwork.tracker.result;

/** 执行当前行程统计的请求 */
public class LocationStatusRequest extends TrackerRequest
{
    public LocationStatusRequest(String authCode)
    {
        super(9);

        label = "/app/location/client/v569/locationstatus.action";

        extras.put("Content-Type", "application/x-www-form-urlencoded");
        try
        {
            extras.put("auth-code", authCode);
        }
        catch (Exception e1)
        {
        }
    }
}
