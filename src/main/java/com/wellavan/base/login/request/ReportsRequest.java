package com.wellavan.base.login.request;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.net.LoginRequest;

/**
 * 首次运行上报客户端信息（code 31），应答为 UserInfoUploadResponse。
 */
public class ReportsRequest extends LoginRequest {

    public ReportsRequest() {
        super(31);
        url = "/client/v1/saveReports.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("auth-code", LoginConfig.getInstance().getToken(ExmobiApp.getInstance()));
        params.put("params.clientVer", com.welmerex.gaea.client.storage.GlobalSettings.getInstance().getSoftVersion());
    }
}
