package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginRequest;

/**
 * 扫码登录：确认电脑端二维码登录（code 30），应答为 CodeMessageResponse。
 */
public class AuthQrCodeRequest extends LoginRequest {

    public AuthQrCodeRequest(String authCode, String qrCode) {
        super(30);
        url = "/client/v1/authQrCode.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            headers.put("auth-code", authCode);
        } catch (Exception e) {
        }
        params.put("params.qrCode", qrCode);
    }
}
