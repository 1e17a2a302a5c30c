/*
 * Builds a form-encoded request to the confirmDistributeSchedule endpoint, putting the auth code
 * in a header and the five given values into the request parameters under fixed keys.
 */
package com.wellavan.lightapp.chexiao.response;

import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;

public class ConfirmDistributeScheduleRequest extends ChexiaoRequest {
    public ConfirmDistributeScheduleRequest(String authCode, String id,String prods,String visit_implement_id,String billModifyTime, String modifyTime){
        // The numeric argument is passed unchanged to the ChexiaoRequest base, whose path, headers
        // and params members are filled below.
        super(46);
        path = "/app/esss/carsale/client/v3/confirmDistributeSchedule.do";

        headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            headers.put("auth-code", authCode);
        } catch (Exception e) {
        }
        // 把值存放到http的参数列表中。
        params.put("id", id);
        params.put("prods",prods);
        params.put("visit_implement_id", visit_implement_id);
        params.put("billModifyTime", billModifyTime);
        params.put("modifyTime", modifyTime);
    }

}
