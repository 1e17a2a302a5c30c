package com.wellavan.base.login.request;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.net.LoginRequest;

/**
 * 我的积分（code 29），用当前会话的 auth-code，应答为 PointsResponse（data.myPoints）。
 */
public class MyInfoRequest extends LoginRequest {

    public MyInfoRequest() {
        super(29);
        url = "/client/v1/getMyPoints.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("auth-code", LoginConfig.getInstance().getToken(ExmobiApp.getInstance()));

    }
}
