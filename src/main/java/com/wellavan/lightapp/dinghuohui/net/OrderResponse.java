/*
 * Base for order responses; adds errorCode, which execute sets to tell failure causes apart.
 */
package com.wellavan.lightapp.dinghuohui.net;

import com.wellavan.compons.model.Option;

/**
 * 客户订货会数据通信响应
 *
 */
public class OrderResponse extends Option
{

    public int errorCode;

    public OrderResponse(int reqCode)
    {
        super(reqCode);
    }
}
