/*
 * Builds the sales list query, posting only the filters that are set.
 */
package com.wellavan.lightapp.sales.request.command;

import android.text.TextUtils;

import com.wellavan.lightapp.sales.request.SalesRequest;
import com.wellavan.lightapp.sales.model.SalesQueryParams;

import java.util.HashMap;
import java.util.Map;

public class SalesListRequest extends SalesRequest{

    /**
     * params must not be null; an empty params object yields a query with no condition fields.
     */
    public SalesListRequest(String authCode, SalesQueryParams params) {
        super(1002);
        label = "/app/xlsb/client/v1/getSalesData.action";
        extras.put("Content-Type", "application/x-www-form-urlencoded");
        try{
            extras.put("auth-code", authCode);
        } catch(Exception e){
        }
        // Filters are collected in a separate map and then merged, so each of the nine condition
        // keys appears only when its value is non-empty (TextUtils.isEmpty treats null as empty);
        // for example setting just empId and submitDateBegin sends exactly condition.emp_id and
        // condition.submit_date_begin.
        Map<String, String> val = new HashMap<String, String>();
        if (!TextUtils.isEmpty(params.sodNo))
            val.put("condition.sod_no", params.sodNo);
        if (!TextUtils.isEmpty(params.submitDateBegin))
            val.put("condition.submit_date_begin", params.submitDateBegin);
        if (!TextUtils.isEmpty(params.submitDateEnd))
            val.put("condition.submit_date_end", params.submitDateEnd);
        if (!TextUtils.isEmpty(params.orderStatus))
            val.put("condition.order_status", params.orderStatus);
        if (!TextUtils.isEmpty(params.actionStatus))
            val.put("condition.action_status", params.actionStatus);
        if (!TextUtils.isEmpty(params.currTime))
            val.put("condition.curr_time", params.currTime);
        if (!TextUtils.isEmpty(params.cmId))
            val.put("condition.cm_id", params.cmId);
        if (!TextUtils.isEmpty(params.empId))
            val.put("condition.emp_id", params.empId);
        if(!TextUtils.isEmpty(params.remarks))
        	val.put("condition.remarks", params.remarks);
        attributes.putAll(val);
    }

}
