/*
 * Base for order requests; passes the request code to BaseInfo for dispatch.
 */
package com.wellavan.lightapp.dinghuohui.net;

import com.wellavan.compons.model.BaseInfo;

/**
 * 客户订货会数据通信请求
 *
 */
public class OrderRequest extends BaseInfo
{

    /**
     * 根据请求码创建请求实例
     */
    public OrderRequest(int reqCode)
    {
        super(reqCode);
    }
}
