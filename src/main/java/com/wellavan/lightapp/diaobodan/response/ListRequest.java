/*
 * Turns a ListQuery into form fields for the order list call. Each filter is added only when its
 * value is non-empty, so unset filters are left out of the request entirely.
 */
package com.wellavan.lightapp.diaobodan.response;

import android.text.TextUtils;

import com.wellavan.lightapp.diaobodan.model.ListQuery;
import com.wellavan.lightapp.diaobodan.net.AllocationRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 调拨单列表查询
 */
public class ListRequest extends AllocationRequest {
    public ListRequest(String authCode, ListQuery param) {
        super(1024);
        this.label = "/app/esss/carsale/client/v2/huoQuDiaoBoDan.action";
        this.extras.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            this.extras.put("auth-code", authCode);
        } catch (Exception e) {
        }

        Map<String, String> paramsMap = new HashMap<String, String>();
        // param must be non-null, because each of its fields is read directly.
        if (!TextUtils.isEmpty(param.managerId)) {
            paramsMap.put("conditions.emp", param.managerId);
        }
        if (!TextUtils.isEmpty(param.startDate)) {
            paramsMap.put("conditions.startDate", param.startDate);
        }
        if (!TextUtils.isEmpty(param.endDate)) {
            paramsMap.put("conditions.endDate", param.endDate);
        }
        if(!TextUtils.isEmpty(param.queryType)) {
        	paramsMap.put("conditions.type", param.queryType);
        }
        if(!TextUtils.isEmpty(param.status)) {
        	// Status "2" is sent as is_enable=0 with no confirm_status. Any other status, for
        	// example "1", becomes is_enable=1 plus confirm_status=1.
        	if("2".equals(param.status)) {
        		//已作废
        		paramsMap.put("conditions.is_enable", "0");
        	} else {
        		paramsMap.put("conditions.is_enable", "1");
        		paramsMap.put("conditions.confirm_status", param.status);
        	}
        }
        // Paging values pass through as strings unchanged; for example, pageNo "3" becomes
        // conditions.curPage=3.
        if(!TextUtils.isEmpty(param.pageNo)) {
        	paramsMap.put("conditions.curPage", param.pageNo);
        }
        if(!TextUtils.isEmpty(param.pageSize)) {
        	paramsMap.put("conditions.recPerPage", param.pageSize);
        }
        this.attributes.putAll(paramsMap);
    }
}
