/*
 * Runs a repeating high-accuracy location request and reports its outcome to a script callback
 * once per start. StartPosition clears the cached results, takes a Context from DisplayUtils when
 * none is held, configures the AMapLocationClient, registers the inner listener and arms a
 * one-shot timeout timer. Whichever comes first, a listener fix that carries extras or the timer,
 * calls callBackFun. A synchronized flag lets only the first of them proceed. That call copies the
 * fix into the result fields if one succeeded, stops updates and the timer, and then runs
 * onCallback in the owning page; the getters read those fields afterwards.
 */
package com.welmerex.gaea.client.html.js;

import android.content.Context;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.core.Logger;
import com.welmerex.gaea.client.html.HtmlPage;
import com.wellavan.base.login.device.LoginHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

public class JSAMapUtilHolder {
    /**
     * Filled lazily from DisplayUtils in StartPosition and cleared by stopUpdateLocation, so each
     * start looks it up again.
     */
    private Context     context_;

    /** 可以设置onCallback的回调 */
    public Object       onCallback;
    /**
     * callBackFun casts this object's parent scope to JSWindowValue to reach the page that runs
     * onCallback; if that lookup throws, the exception is caught and only logged.
     */
    public Scriptable   thisObj;
    protected boolean   isOpenGps;
    /**
     * Non-null only while a timeout is pending; stopTimer nulls it because a cancelled
     * java.util.Timer cannot schedule again.
     */
    private Timer       timer;
    /**
     * The four result fields are reset by StartPosition and written only by callBackFun after a
     * success, so after a timeout they stay 0, 0, "" and "".
     */
    private double      amapLatitude             = 0;
    private double      amapLongitude            = 0;
    private String      amapAddress              = "";
    private String      amapTime_                = "";
    /**
     * Read and set under the holder's monitor, so the listener thread and the timer thread cannot
     * both run the callback for one start.
     */
    private boolean     isCallbackDone           = false;

    /** 时间格式 */
    SimpleDateFormat    dateFormat               = null;
    /** 定位超时时间，毫秒 */
    protected int       millisecond              = 3000;

    /** 是否定位成功 */
    public boolean      isSuccess;

    /**
     * Fix timestamps are epoch milliseconds; this pattern formats them in the device's default
     * time zone, e.g. "2020-01-02 03:04:05".
     */
    public JSAMapUtilHolder() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Last accepted fix, or null until an update with error code 0 and a latitude above 2 arrives;
     * a rejected update or stopUpdateLocation sets it back to null.
     */
    AMapLocation        amapLocation;
    private MyLocationListenner myListener = new MyLocationListenner();

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Call setTimeout and set onCallback before this, because the timeout is read here and the
     * callback may fire on the listener thread soon after.
     */
    public void StartPosition() {
        Logger.debug("GAODE:start to amapPosition");
        amapLatitude = 0;
        amapLongitude = 0;
        amapTime_ = "";
        amapAddress = "";
        isSuccess = false;
        isCallbackDone = false;

        if (context_ == null) {
            context_ = DisplayUtils.getInstance().context;
        }
        if (context_ != null) {
            // The client is created once and reused, while the option object is rebuilt on every
            // start.
            if (mLocationClient == null) {
                mLocationClient = new AMapLocationClient(context_);
            }
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
            mLocationOption.setNeedAddress(true);//每次定位获取地理位置
            // Continuous mode keeps producing updates every 2 seconds until stopUpdateLocation,
            // which callBackFun calls.
            mLocationOption.setOnceLocation(false);//非单次定位
            mLocationOption.setWifiActiveScan(true);//允许扫描WIFI
            mLocationOption.setMockEnable(false);//不允许模拟位置
            mLocationOption.setInterval(2000L);//定位间隔2秒
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.setLocationListener(myListener);
            mLocationClient.startLocation();

            // A timer still pending from an earlier unfinished start is kept, so the timeout then
            // counts from that earlier start.
            if (timer == null) {
                timer = new Timer();
                timer.schedule(new TimerCallback(),
                        millisecond);
            }
        } else {
            // Nothing is started in this branch, so neither the listener nor the timer will call
            // back.
            Logger.debug("GAODE:amap start context is null");
        }

    }

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    public void callBackFun() {
        AMapLocation location;
        // Takes the flag and the current fix together under the lock, so the fix used is the one
        // seen when this call won.
        synchronized (this) {
            if (isCallbackDone) {
                Logger.debug("GAODE:have called  amap callback");
                return;
            }
            isCallbackDone = true;
            location = amapLocation;
        }
        Logger.debug("GAODE:start to execute amap callback");
        // isSuccess is set only by the listener path. On timeout with no good fix it is false, so
        // the caller reads latitude 0 and an empty address.
        if (isSuccess && location != null) {
            amapLatitude = location.getLatitude();
            amapLongitude = location.getLongitude();
            amapAddress = LoginHelper.getAmapAddress(location);
            amapTime_ = dateFormat.format(new Date(location.getTime()));
        }
        // Stops updates and the timer before the script runs, so a script that calls startPosition
        // again begins from a clean state.
        stopUpdateLocation();

        try {
            HtmlPage window = ((JSWindowValue) thisObj
                    .getParentScope()).getWindow();

            if (onCallback != null) {
                // A Function is called with no arguments; a String is parsed as script text; any
                // other value is ignored.
                if (onCallback instanceof Function) {
                    if (window != null && window.script != null) {
                        window.script.callJSFunction(
                                (Function) onCallback, new Object[] {});
                    }
                } else if (onCallback instanceof String) {
                    if (window != null && window.script != null) {
                        window.script.parseScript(String
                                .valueOf(onCallback), false);
                    }
                }
            }

        } catch (Exception e) {
            Logger.debug("GAODE:JSAMapHolder.callBackFun() = " + e.getMessage());
        }
    }

    public String getAMapAddress() {
        return amapAddress;
    }

    public String getAMapTime() {
        return amapTime_;
    }

    public double getLatitude() {
        return amapLatitude;
    }

    public double getLongitude() {
        return amapLongitude;
    }

    // 设置定位超时时间，毫秒
    public void setTimeout(int millisecond) {
        this.millisecond = millisecond;
    }

    /**
     * Each step checks for null, so this can be called before any start or called twice.
     */
    public void stopUpdateLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();

        }
        if (amapLocation != null) {
            amapLocation = null;
        }
        stopTimer();
        context_ = null;

    }

    // 定位监听函数
    class MyLocationListenner implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation location) {
            // Error code 0 marks a successful fix; any other code or a null update discards the
            // stored fix.
            if (null != location && location.getErrorCode() == 0) {
                // A latitude at or below 2 is treated as abnormal. For example, a fix reported at
                // 0, 0 is dropped and the request waits for the next update or the timeout.
                if (location.getLatitude() <= 2) {
                    // 经纬度异常
                    amapLocation = null;
                } else {
                    amapLocation = location;
                    StringBuffer sb = new StringBuffer(256);
                    sb.append("time : ");
                    sb.append(dateFormat.format(new Date(location.getTime())));
                    sb.append("\nlatitude : ");
                    sb.append(location.getLatitude());
                    sb.append("\nlontitude : ");
                    sb.append(location.getLongitude());
                    sb.append("\nradius : ");
                    sb.append(location.getAccuracy());
                    Bundle bundle = location.getExtras();
                    // Only a fix that carries an extras bundle marks success and triggers the
                    // callback; a fix without one is stored and logged but does not end the
                    // request.
                    if (bundle != null) {
                        String cityCode = bundle.getString("citycode");
                        String desc = bundle.getString("desc");
                        sb.append("\ncitycode : ");
                        sb.append(cityCode);
                        sb.append("\ndesc : ");
                        sb.append(desc);
                        isSuccess = true;
                        Logger.debug("GAODE:高德定位正常回调");
                        callBackFun();
                    }
                    Logger.debug("GAODE:" + sb.toString());
                }

            } else {
                amapLocation = null;
            }
        }

    }

    // 定位超时回调
    class TimerCallback extends TimerTask {

        public TimerCallback() {
        }

        /**
         * Runs on the Timer's own thread after millisecond ms; if the listener already called
         * back, callBackFun returns at once.
         */
        @Override
        public void run() {
            try {
                Logger.debug("GAODE:高德定位超时回调");
                callBackFun();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
