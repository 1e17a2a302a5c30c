package com.wellavan.base.login.request;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.net.LoginRequest;

/**
 * 上报手机上安装的安全类软件（code 21），列表已由 CryptoUtil 加密，应答为 InstallApkResponse。
 */
public class ReportSoftwareRequest extends LoginRequest {

    public ReportSoftwareRequest(String software) {
        super(21);
        url = "/client/v1/reportSoftware.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("auth-code", LoginConfig.getInstance().getToken(ExmobiApp.getInstance()));
        params.put("params.software", software);
    }
}
