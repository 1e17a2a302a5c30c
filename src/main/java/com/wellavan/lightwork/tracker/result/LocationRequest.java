/*
 * Builds the location request with base code 5, which RequestExecutor answers with a
 * LocationContactResult, sending the token as auth-code and the caller's params as form fields.
 */
package com.wellavan.lightwork.tracker.result;

import java.util.HashMap;

/** 执行行程定位的请求 */
public class LocationRequest extends TrackerRequest
{
    public LocationRequest(String authCode, HashMap<String, String> params)
    {
        super(5);

        label = "/app/location/client/v569/location.action";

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
