/*
 * Request keyed by an integer code that RequestApi uses to choose the response type.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou.net;

import com.wellavan.compons.model.BaseInfo;

public class CommandRequest extends BaseInfo
{
    public CommandRequest(int code)
    {
        super(code);
    }
}
