/*
 * A request identified by an integer code, which selects the response type and the handler
 * message.
 */
package com.wellavan.lightapp.sku.http;

import com.wellavan.compons.model.BaseInfo;

public class SkuRequest extends BaseInfo
{
    public SkuRequest(int code)
    {
        super(code);
    }
}
