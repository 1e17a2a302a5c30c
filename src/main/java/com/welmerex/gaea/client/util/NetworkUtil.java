/*
 * Network helpers: connectivity and Wi-Fi checks through ConnectivityManager, a strict dotted-quad
 * IPv4 string check, rotation of the server host stored in GlobalSettings, and turning mobile data
 * on by reflection into the connectivity service. switchServerHost rewrites the given URL and also
 * updates the shared settings, so later requests and other users of GlobalSettings see the new
 * host. isNetworkAvailable and isWifi are aliases for the longer-named checks.
 */
package com.welmerex.gaea.client.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.welmerex.gaea.client.storage.GlobalSettings;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NetworkUtil {

    // 在几个服务器地址之间轮换，并替换url中的地址
    public static String switchServerHost(Context context, String url) {
        // Rotation happens only when the host in settings.locale ends with the shown suffix. It
        // then cycles app1 to app2, app3, app4 and back to app1; any other prefix returns the URL
        // unchanged.
        if (GlobalSettings.getSettings().locale.endsWith(".fieldservice.example")) {
            String newHost = "";
            if (GlobalSettings.getSettings().locale.startsWith("app1")) {
                newHost = "app2.fieldservice.example";
            } else if (GlobalSettings.getSettings().locale.startsWith("app2")) {
                newHost = "app3.fieldservice.example";
            } else if (GlobalSettings.getSettings().locale.startsWith("app3")) {
                newHost = "app4.fieldservice.example";
            } else if (GlobalSettings.getSettings().locale.startsWith("app4")) {
                newHost = "app1.fieldservice.example";
            } else {
                return url;
            }
            FileLog.writeErrorLog("切换后ip:" + newHost);
            // Every occurrence of the old host in the URL is replaced. The new host is then saved
            // and reloadPaths is called, so paths derived from the settings follow it.
            url = url.replace(GlobalSettings.getSettings().locale, newHost);
            GlobalSettings.getSettings().locale = newHost;
            GlobalSettings.getSettings().reloadPaths();
        }
        return url;
    }

    /**
     * android 2.3 以上
     *
     * @param context
     * @param enabled
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void setMobileDataState(Context context, boolean enabled) {
        // Reads ConnectivityManager's private mService field and calls its
        // setMobileDataEnabled(boolean) through reflection. Each reflective failure is printed and
        // swallowed, so the call does nothing where the field or method is missing.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Class ownerClass = mConnectivityManager.getClass();
            Class[] argsClass = new Class[1];
            argsClass[0] = boolean.class;

            Field mServiceField = ownerClass.forName(
                    mConnectivityManager.getClass().getName())
                    .getDeclaredField("mService");
            mServiceField.setAccessible(true);

            Object setState = mServiceField.get(mConnectivityManager);
            Class iConnectivityManagerClass = setState.getClass();
            Method method = iConnectivityManagerClass.forName(
                    iConnectivityManagerClass.getName()).getDeclaredMethod(
                    "setMobileDataEnabled", argsClass);
            method.setAccessible(true);
            method.invoke(setState, enabled);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    // 判断是否有网络链接
    public static boolean isNetworkConnected(Activity activity) {
        // Uses the application context. Returns true as soon as any network reported by
        // getAllNetworkInfo is CONNECTED, not only the active one, and false when the service or
        // the list is unavailable.
        boolean bool = false;
        ConnectivityManager manager = (ConnectivityManager) activity
                .getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return bool;
        }

        NetworkInfo[] info = manager.getAllNetworkInfo();
        if (info == null)
            return bool;

        for (int i = 0; i < info.length; i++) {
            if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                bool = true;
                return bool;
            }
        }
        return bool;
    }

    // 判断是否有网络链接
    public static boolean isNetworkConnected(Context c) {
        // Same check as the Activity overload, but uses the given context directly.
        boolean bool = false;
        ConnectivityManager manager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return bool;
        }

        NetworkInfo[] info = manager.getAllNetworkInfo();
        if (info == null)
            return bool;

        for (int i = 0; i < info.length; i++) {
            if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                bool = true;
                return bool;
            }
        }
        return bool;
    }


    // 是否是有效的ip地址（第一位和最后一位不能为'.' 以 '.' 分割数字）
    public static boolean isValidIpAddress(String input) {
        boolean b = false;
        String inputTrim = "";
        // Seven characters is the shortest valid form, as in 1.2.3.4.
        if (input == null || input.length() < 7) {
            return b;
        }
        if (input.charAt(0) == '.'
                || input.charAt(input.length() - 1) == '.') {
            return b;
        }
        int point = 0;
        for (int i = 0; i < input.length(); i++) {
            if (input.charAt(i) == '.') {
                point++;
                if (inputTrim.length() == 0) {
                    return b;
                }
                int intInput;
                try {
                    // Only digits reach this point, so parseInt fails only on a digit run too long
                    // for an int, which returns false.
                    intInput = Integer.parseInt(inputTrim);
                } catch (NumberFormatException e) {
                    return b;
                }
                // Only the first three groups are range-checked here; the last group is checked
                // after the loop.
                if (intInput > 255) {
                    return b;
                }
                inputTrim = "";
            } else {
                if (input.charAt(i) >= '0' && input.charAt(i) <= '9') {
                    inputTrim += String.valueOf(input.charAt(i));
                } else {
                    return b;
                }
            }
        }

        // The last group has no closing dot, so it is checked here, and exactly three dots are
        // required. An empty last group cannot reach this point because a trailing dot was
        // rejected earlier.
        if (point == 3) {
            try {
                if (Integer.parseInt(inputTrim) <= 255) {
                    b = true;
                }
            } catch (NumberFormatException e) {
                return b;
            }
        }

        return b;
    }

    /**
     * 判断Wifi网络是否可用
     * @param context
     * @return
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network counts, so a connected Wi-Fi that is not the active network
        // gives false.
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * 打开移动数据网络
     * @param context
     */
    public static void enableMobileData(Context context){
        int currentapiVersion = Build.VERSION.SDK_INT;
        if(currentapiVersion >= 9){
            setMobileDataState(context,true);
        }else{
            TelephonyManager teleManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            int netType = teleManager.getPhoneType();

            if(netType == TelephonyManager.PHONE_TYPE_CDMA) {
            }else if(netType == TelephonyManager.PHONE_TYPE_GSM){
            }
        }
    }

    // Names other screens use for the checks above.

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isWifi(Context context) {
        return isWifiConnected(context);
    }
}
