/*
 * Base request whose code selects the response type in RequestExecutor and the message what in
 * RequestThread.
 */
package com.wellavan.lightwork.tracker.result;

import com.wellavan.compons.model.BaseInfo;

/** 定位行程请求 */
public class TrackerRequest extends BaseInfo
{
   public TrackerRequest(int code)
    {
        super(code);
    }
}
