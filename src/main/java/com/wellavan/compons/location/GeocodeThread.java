/*
 * Looks up a street address for one latitude/longitude pair through Baidu's geocoder web API on a
 * background thread. The only link back to the caller is the static CoordUtil.lastAddress field:
 * CoordUtil.reverseGeocode clears it, starts this thread and reads it again after fixed sleeps.
 * The field is written only when the response holds a formatted_address. On any exception, such as
 * missing manifest meta-data or a malformed reply, the exception is printed and the field is left
 * as it was.
 */
package com.wellavan.compons.location;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.compons.http.HttpUtils;

import org.json.JSONObject;

final class GeocodeThread extends Thread {

    final double latitude;
    final double longitude;

    GeocodeThread(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void run() {
        super.run();
        try {
            Context context = ExmobiApp.getInstance().getApplicationContext();
            // The API key comes from the app manifest's meta-data, read through the application
            // context of the running app instance.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String ak = appInfo.metaData.getString("com.baidu.lbsapi.API_KEY");
            String pkg = context.getPackageName();
            String sha1;
            // The signing fingerprint sent to the API depends on the package name: one specific
            // package gets the first value, and every other package gets the second.
            if ("com.zhangkong.airpalm.client".equals(pkg)) {
                sha1 = "SHA1_FINGERPRINT_PLACEHOLDER_1";
            } else {
                sha1 = "SHA1_FINGERPRINT_PLACEHOLDER_2";
            }

            // The query sends the location as "lat,lng" and mcode as "fingerprint;package". Both
            // are built with %s, so the doubles appear in Java's default text form.
            String coder = "?output=json&location=" +
                    String.format("%s,%s", latitude, longitude) + "&ak=" + ak + "&mcode=" +
                    String.format("%s;%s", sha1, pkg);
            String url = "https://api.map.baidu.com/geocoder/v2/" + coder;
            String response = HttpUtils.getString(url, null);
            // Checking for the field name first skips the JSON parse on empty or error replies.
            // Parse errors on a matching reply are caught below.
            if (response != null && response.contains("formatted_address")) {
                JSONObject o = new JSONObject(response);
                JSONObject r = o.getJSONObject("result");
                CoordUtil.lastAddress = r.getString("formatted_address");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
