package com.wellavan.base.login.request;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.login.net.LoginRequest;

/**
 * 登录认证（code 1）：企业编码、账号、加密后的密码和登录方式（1 企业、2 手机、3 邮箱/其他），
 * 以及客户端版本号和设备信息。应答为 ClientAuthLoginResponse。
 */
public class ClientAuthRequest extends LoginRequest {

    public ClientAuthRequest(String companyCode, String account, String password,
            String versionCode, String loginType) {
        super(1);
        url = "/client/client_auth.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        params.put("params.companyCode", companyCode);
        params.put("params.account", account);
        params.put("params.password", password);
        params.put("params.loginType", loginType);
        params.put("params.version", versionCode);

        GlobalSettings settings = GlobalSettings.getInstance();
        params.put("params.clientId", "gaeaclient-android-" + settings.getSeriesNumber());
        params.put("params.clientVer", settings.getSoftVersion());
        params.put("params.appId", settings.appId);
        params.put("params.appVer", settings.getAppVersion());
        params.put("params.screenwidth", String.valueOf(settings.getScreenWidth()));
        params.put("params.screenheight", String.valueOf(settings.getScreenHeight()));
        params.put("params.imsi", settings.getImsi());
        params.put("params.esn", settings.getImei());
        params.put("params.os", "Android " + settings.getOsVersion());
        params.put("params.phoneModel", settings.getModel());
        params.put("params.language", StringUtils.getLanguage());
    }
}
