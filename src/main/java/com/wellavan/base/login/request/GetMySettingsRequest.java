package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginRequest;

/**
 * 取拜访计划提醒设置（code 40），应答为 SendSettingResponse。
 */
public class GetMySettingsRequest extends LoginRequest {

    public GetMySettingsRequest(String authCode) {
        super(40);
        url = "/app/customer_visit/client/visit_message/getSettings.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            headers.put("auth-code", authCode);
        } catch (Exception e) {
        }
    }
}
