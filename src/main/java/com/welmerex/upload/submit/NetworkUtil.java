package com.welmerex.upload.submit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 上传用网络工具
 */
public class NetworkUtil {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * 当前连接是否为移动网络或WIFI
     */
    public static boolean isMobileOrWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected()
                && (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isWifiOr3g(Context context) {
        return isMobileOrWifi(context);
    }

    /**
     * 任务参数(JSON对象文本)转为表单参数，不是JSON时为空
     */
    public static HashMap<String, String> parseParams(String params) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (params == null || params.trim().length() == 0) {
            return map;
        }
        try {
            JSONObject jo = new JSONObject(params);
            Iterator<String> keys = jo.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, jo.optString(key));
            }
        } catch (Exception e) {
        }
        return map;
    }

    public static HashMap<String, String> buildParams(String params) {
        return parseParams(params);
    }
}
