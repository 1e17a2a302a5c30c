package com.wellavan.base.login.request;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.net.LoginRequest;

/**
 * 令牌剩余有效期不足一半时用 zk_retoken 换新令牌（code 36），应答为 TokenRefreshResponse。
 */
public class RetokenRequest extends LoginRequest {

    public RetokenRequest() {
        super(36);
        url = "/client/v1/retoken.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("auth-code", LoginConfig.getInstance().getToken(ExmobiApp.getInstance()));
        params.put("params.retoken", LoginConfig.getInstance().getZkRetoken(ExmobiApp.getInstance()));
    }
}
