package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginRequest;

/**
 * 取拜访备忘提醒设置（code 38），应答为 ReminderSettingResponse。
 */
public class GetSettingRequest extends LoginRequest {

    public GetSettingRequest(String authCode) {
        super(38);
        url = "/sysapp/memo/setting/getSetting.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            headers.put("auth-code", authCode);
        } catch (Exception e) {
        }
    }
}
