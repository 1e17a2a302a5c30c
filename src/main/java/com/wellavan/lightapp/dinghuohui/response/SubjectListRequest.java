/*
 * Builds the subject-list request with code 1003, which createResponse answers with
 * GoodsListResponse. It carries only the endpoint path and headers, with no form fields.
 */
package com.wellavan.lightapp.dinghuohui.response;

import com.wellavan.lightapp.dinghuohui.net.OrderRequest;

/**
 * 接口参数释义 请求活动主题列表
 *
 */
public class SubjectListRequest extends OrderRequest
{

    public SubjectListRequest(String venueId)
    {
        super(1003);
        label = "/app/esss/book_order/bookOrderAction_querySubjectNameForClient.action";
        extras.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            extras.put("auth-code", venueId);
        } catch (Exception localException) {
        }
    }
}
