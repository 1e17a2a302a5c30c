/*
 * Request whose integer code selects both the response type and the handler message.
 */
package com.wellavan.lightapp.visit.net;

import com.wellavan.compons.model.BaseInfo;

public class VisitRequest extends BaseInfo
{
    public VisitRequest(int code)
    {
        super(code);
    }
}
