/*
 * Timer task body that reports the device's app list and then sends the extension parameter
 * request. When the login config's report-software flag is "1", it takes the app map from
 * LoginUtils.getSecurityApps and turns each entry into a JSON object. It encrypts the array's
 * string form with CryptoUtil and starts a RequestThread handed the activity's handler. Whatever
 * the flag, each run ends with sendExtParamRequest on the activity.
 */
package com.wellavan.base.login;

import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.MenuEntry;
import com.wellavan.base.login.net.RequestThread;
import com.wellavan.base.login.request.ReportSoftwareRequest;
import com.wellavan.base.login.util.CryptoUtil;
import com.wellavan.base.login.util.LoginUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按配置上报本机应用列表，然后发送扩展参数请求
 */
class AppListUploadTask extends TimerTask{

    final LoginMainActivity activity;
    AppListUploadTask(LoginMainActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any value other than the exact string "1", null included, skips the report and goes
        // straight to the extension request.
        if ("1".equals(LoginConfig.getInstance()
                .getReportSoftware(activity))) {
            HashMap<String, MenuEntry> securityAppList = LoginUtils
                    .getSecurityApps(activity);

            JSONArray appListJson = new JSONArray();

            JSONObject appItem;
            try {
                Set<Map.Entry<String, MenuEntry>> entryArray = securityAppList
                        .entrySet();
                Iterator<Map.Entry<String, MenuEntry>> iter = entryArray
                        .iterator();
                Map.Entry<String, MenuEntry> entry;
                MenuEntry appInfo;
                while (iter.hasNext()) {
                    appItem = new JSONObject();
                    entry = iter.next();
                    appInfo = entry.getValue();
                    // The entry's title, iconUrl and subtitle fill the name, version and package
                    // keys in that order; the map keys themselves are not written.
                    appItem.put("name", appInfo.title);
                    appItem.put("version", appInfo.iconUrl);
                    appItem.put("package", appInfo.subtitle);
                    appListJson.put(appItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If a put throws, the loop stops, and the array still holds the items added before
            // the failure and is sent as it is.
            String allAppJsonStr = appListJson.toString();
            try {
                CryptoUtil cryptoUtil = new CryptoUtil();
                String encodeStr = cryptoUtil.encrypt(allAppJsonStr);
                ReportSoftwareRequest softwaRreRequest = new ReportSoftwareRequest(encodeStr);
                // Replies to the report go to the activity's handler, not back to this task.
                RequestThread requestThread = new RequestThread(activity.handler, softwaRreRequest);
                requestThread.start();
            } catch (Exception e) {
            }
        }
        // Called whether or not the report was built or sent.
        activity.sendExtParamRequest();
    }
}
