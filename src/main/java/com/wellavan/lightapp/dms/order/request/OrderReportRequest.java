/*
 * Passes the request type to BaseInfo; subclasses fill label, headers and form fields.
 */
package com.wellavan.lightapp.dms.order.request;

import com.wellavan.compons.model.BaseInfo;

/**
 * 订单相关接口请求的基类
 */
public class OrderReportRequest extends BaseInfo {

    public OrderReportRequest(int type) {
        super(type);
    }

}
