/*
 * Base for responses. resultCode holds the failure code RequestApi sets and stays 0 otherwise.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou.net;

import com.wellavan.compons.model.Option;

public class CommandResult extends Option
{
    public int resultCode = 0;
    public CommandResult(int code)
    {
        super(code);
    }
}
