/*
 * Builds the detail request for one order, identified by number, by id, or by both.
 */
package com.wellavan.lightapp.sales.request.command;

import android.text.TextUtils;

import com.wellavan.lightapp.sales.request.SalesRequest;
import com.wellavan.lightapp.sales.model.SalesQueryParams;

import java.util.HashMap;
import java.util.Map;

public class SalesDetailRequest extends SalesRequest{

    public SalesDetailRequest(String authCode, SalesQueryParams condition) {
        super(1022);
        
        label = "/app/xlsb/client/v1/getSalesDetail.action";
        extras.put("Content-Type", "application/x-www-form-urlencoded");
        try{
            extras.put("auth-code", authCode);
        } catch(Exception e){
        }
        
        Map<String, String> val = new HashMap<String, String>();
        // Each key is added only when its value is non-empty (null counts as empty), so with both
        // empty the request carries no condition fields; condition itself must not be null.
        if (!TextUtils.isEmpty(condition.sodNo))
            val.put("condition.sod_no", condition.sodNo);
        if(!TextUtils.isEmpty(condition.id))
        	val.put("condition.id", condition.id);
        attributes.putAll(val);
    }

}
