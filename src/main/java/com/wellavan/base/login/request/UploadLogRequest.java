/*
 * Prepares an UPLOADLOG command for the location service: the log text is kept in logInfo, and the
 * device is described in request headers.
 */
package com.wellavan.base.login.request;

import android.os.Build;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.login.net.LoginRequest;

public class UploadLogRequest extends LoginRequest {
    public String logInfo;

    public UploadLogRequest(String authCode, String logInfo) {
        super(5);
        this.logInfo = logInfo;

        url = "/services/xLocService";

        String osVersion = "Android " + Build.VERSION.RELEASE;
        String mobile = GlobalSettings.getInstance().getModel();
        String versionCode = String.valueOf(AppHelper.getVersionCode(ExmobiApp.getInstance().getApplicationContext()));

        // For example, with OS release 13, model M1 and version code 42, the param header becomes
        // os="Android 13";mobile="M1";versioncode="42".
        String param = String.format("%s;%s;%s", "os=\"" + osVersion + "\"", "mobile=\"" + mobile
                + "\"", "versioncode=\"" + versionCode + "\"");
        headers.put("param", param);
        try{
        	headers.put("auth-code", authCode);
        }catch(Exception e){
        }

        // The key header joins the IMSI and IMEI with three fixed -1 fields, as in
        // imsi|imei|-1|-1|-1, and the result is passed through StringUtils.encode before it is
        // sent.
        String keyStr = GlobalSettings.getInstance().getImsi() + "|" + GlobalSettings.getInstance().getImei()
                + "|-1|-1|-1";
        headers.put("key", StringUtils.encode(keyStr));
        headers.put("cmd", "UPLOADLOG");

    }
}
