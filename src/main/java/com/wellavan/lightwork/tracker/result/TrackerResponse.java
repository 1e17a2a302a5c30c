/*
 * Base response; errorCode holds the failure code RequestExecutor sets, which SummaryHandler
 * passes to the network error toast.
 */
package com.wellavan.lightwork.tracker.result;

import com.wellavan.compons.model.Option;

/** 客户定位基本的响应 */
public class TrackerResponse extends Option
{    
    public int errorCode;

    public TrackerResponse(int code)
    {
        super(code);
    }

}
