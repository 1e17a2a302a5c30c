package com.wellavan.lightapp.kehu.response;

import java.util.HashMap;

import com.wellavan.lightapp.kehu.net.CmRequest;

/**
 * 查询客户经营品项
 */
public class CustomerTradingQueryRequest extends CmRequest {

    /**
     * The flag value is 32+16 = 48.
     */
    public CustomerTradingQueryRequest(String authCode, HashMap<String, String> params) {
        super(1 << 5 | 1 << 4);
        url = "/app/cm/v2/manage/cmEdit_queryCustomerTrading.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            headers.put("auth-code", authCode);
        } catch (Exception e) {
        }
        // Caller parameters are copied as given into the request.
        this.params.putAll(params);
    }

}
