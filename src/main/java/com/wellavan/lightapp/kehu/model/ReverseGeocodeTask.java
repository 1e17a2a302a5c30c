/*
 * Looks up a street address for a coordinate string on a background thread and writes it into a
 * TextView. doInBackground passes the first argument to geocode. geocode converts the coordinate
 * with CoordUtil, calls the Baidu geocoder web API with the API key read from the manifest
 * metadata, and takes formatted_address from the JSON reply. onPostExecute then hands the result
 * to showResult on the main thread.
 */
package com.wellavan.lightapp.kehu.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.http.HttpUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ReverseGeocodeTask extends AsyncTask {
    private TextView textView;

    public ReverseGeocodeTask(TextView view) {
        super();
        textView = view;
    }

    @Override
    protected void onPreExecute() {
    }

    protected String geocode(String... coord) {
        String address = "";
        // The argument is expected as two comma-separated numbers. It is split and parsed before
        // the try block, so a malformed string throws here instead of producing an empty result.
        ArrayList<String> loc = StringUtils.split(coord[0], ',');

        double[] baidu_coord = CoordUtil.convertToBaidu(Double.parseDouble(loc.get(0)), Double.parseDouble(loc.get(1)), LocationInfo.LOC_TYPE_3);

        try {
            Context ctx = ExmobiApp.getInstance().getApplicationContext();
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            String api = info.metaData.getString("com.baidu.lbsapi.API_KEY");
            String package_name = ctx.getPackageName();
            // The mcode parameter pairs a signing fingerprint, chosen by package name, with the
            // package name itself.
            String SHA1 = "org.example.partnerapp".equals(package_name)? "YOUR_PARTNER_SHA1_FINGERPRINT" : "YOUR_SHA1_FINGERPRINT";
            String url = String.format("http://api.map.baidu.com/geocoder/v2/?output=json&location=%s", String.format("%s,%s", baidu_coord[0], baidu_coord[1]));
            url += "&ak=" + api + "&mcode=" + String.format("%s;%s", SHA1, package_name);

            String response = HttpUtils.getString(url, null);
            // A reply without formatted_address leaves the address empty. Any metadata, network or
            // JSON failure is caught below and does the same.
            if (null != response && response.contains("formatted_address")) {
                JSONObject obj = new JSONObject(response);
                address = obj.getJSONObject("result").getString("formatted_address");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }


    protected void showResult(String result) {
        // An empty result leaves the TextView's existing text unchanged.
        if (!TextUtils.isEmpty(result)) {
            textView.setText(result);
        }
    }


    @Override
    protected Object doInBackground(Object[] params) {
        return geocode((String) params[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((String)result);
    }

}
