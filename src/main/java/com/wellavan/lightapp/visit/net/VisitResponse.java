/*
 * Response base whose errorCode stays 0 unless VisitRequests sets 1001, 1002, 1004 or 1005.
 */
package com.wellavan.lightapp.visit.net;

import com.wellavan.compons.model.Option;

public class VisitResponse extends Option
{
    public int errorCode = 0;
    
    public VisitResponse(int code)
    {
        super(code);
    }

}
