/*
 * Runs one native GPS fix for a script page and reports the outcome to a script callback.
 * StartPosition arms the failureOper timeout on DisplayUtils.handler, resets the stored
 * coordinates and registers locationListener. A fix, a disabled provider, an out-of-service status
 * or the timeout each stop updates and go to executeonCallback. A good fix first passes through
 * displayLocationInfo, which cancels the timeout and stores latitude, longitude, accuracy and a
 * formatted time. executeonCallback acts only while JSGpsValue.openGps is true and clears it, so
 * later outcomes of the same run are dropped until openGps is set again.
 */
package com.welmerex.gaea.client.html.js;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.provider.Settings;

import com.welmerex.gaea.client.base.AppContext;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.core.Logger;
import com.welmerex.gaea.client.core.location.LocationHelper;
import com.welmerex.gaea.client.html.HtmlPage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

/**
 * 原生gps操作
 */
public class JSGpsHolder {

    /**
     * 是否调用完成
     */
    public boolean isSuccess;
    /**
     * 执行回调函数
     */
    public Function onCallback;
    /**
     * js当前参数对象 一般为window
     */
    public Scriptable thisObj;
    /**
     * 当前定位坐标位
     */
    private double geoLatitude = 0;
    /**
     * 当前定位点经度位
     */
    private double geoLongitude = 0;
    /**
     * 定位精度 m
     */
    private float geoAccuracy = 0;
    /**
     * 定位时间，格式yyyy-mm-dd hh:mm:ss
     */
    private String geoTime_ = "";
    /**
     * 该坐标的地址
     */
    private String geoAddresses = "";

    /**
     * Script text evaluated instead of onCallback when non-empty; JSGpsValue.jsSet_onCallback
     * resets it to empty.
     */
    public String onchange_ = "";
    /**
     * Timeout in ms read by StartPosition; zero or negative, including the default -1, falls back
     * to 180 000 ms.
     */
    public int millisecond = -1;// 超时时间
    private LocationManager locationManager;
    private Location lastLocation;
    Location location;
    /**
     * Set by startUpdateLocation just before registering; onLocationChanged measures the delay to
     * the first fix from this value.
     */
    long startTime = 0;// 调用gps时间，用于判断手机是否在模拟位置信息
    /**
     * Posted as the timeout and removed by displayLocationInfo on a good fix; when it runs, it
     * reports failure through executeonCallback on the handler's thread.
     */
    final Runnable failureOper = new Runnable() {

        @Override
        public void run() {
            isSuccess = false;
            Logger.debug("GPS:sorry timeout when call gps function");
            executeonCallback();
        }

    };

    private final LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            // A fix under 1000 ms after startUpdateLocation counts as failure, e.g. startTime 10
            // 000 and a fix at 10 400 gives 400 < 1000.
            if ((System.currentTimeMillis() - startTime) < 1000) {
                // 定位结果返回过快时视为模拟位置，停止定位
                Logger.debug("GPS:手机模拟位置，停止GPS定位 ");
                stopUpdateLocation();
                isSuccess = false;
                executeonCallback();
            } else {
                // Kept for getLastKnownLocation; updates stop before reporting so a second fix
                // cannot trigger another report.
                JSGpsHolder.this.location = location;
                stopUpdateLocation();
                Logger.debug("GPS:获取最新定位信息  " + location.getLatitude() + "&&"
                        + location.getLongitude());
                displayLocationInfo(JSGpsHolder.this.location);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Losing the provider mid-run ends it as a failure rather than waiting for the
            // timeout.
            Logger.debug("GPS:停止GPS定位 ");
            stopUpdateLocation();
            isSuccess = false;
            executeonCallback();
        }

        @Override
        public void onProviderEnabled(String provider) {
            // 提供者可用时
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Only OUT_OF_SERVICE and TEMPORARILY_UNAVAILABLE end the run; AVAILABLE is ignored.
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE:
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    Logger.debug("GPS:状态无效，停止GPS定位 ");
                    stopUpdateLocation();
                    isSuccess = false;
                    executeonCallback();
                    break;
            }
        }
    };

    /**
     * Minimum interval in ms passed to requestLocationUpdates; the distance filter there is 0.
     */
    public long freshtime = 6000;
    /**
     * If the application context is null, locationManager stays null and startUpdateLocation and
     * stopUpdateLocation skip their manager calls.
     */
    final Context context_ = AppContext.getContext();
    private String locationProvider;

    /**
     * Picks a provider through LocationHelper and caches that provider's last known location,
     * which getLastKnownLocation later formats.
     */
    public JSGpsHolder() {
        if (context_ != null) {
            locationManager = (LocationManager) context_
                    .getSystemService(Context.LOCATION_SERVICE);
        }
        locationProvider = LocationHelper.getBestProvider(locationManager);
        if (null != locationManager && null != locationProvider) {
            lastLocation = locationManager.getLastKnownLocation(locationProvider);
        }
    }

    /**
     * 得到最新的定位信息
     */
    final void displayLocationInfo(Location location) {
        // A null location is ignored: no callback runs and the timeout stays armed.
        if (location != null) {
            // An exception here is caught and dropped; the timeout is already removed by then, so
            // no callback follows for this run.
            try {
                // Removed first so the timeout cannot report failure after this success.
                DisplayUtils.handler.removeCallbacks(failureOper);
                geoLatitude = location.getLatitude();
                geoLongitude = location.getLongitude();
                geoAccuracy = location.getAccuracy();
                long timestamp_long = location.getTime();
                // The time is formatted from the fix's millisecond timestamp in the device's
                // default time zone.
                DateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Calendar calendar2 = Calendar.getInstance();
                calendar2.setTimeInMillis(timestamp_long);
                Date dt2 = calendar2.getTime();
                geoTime_ = formatter2.format(dt2);
                isSuccess = true;
                executeonCallback();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 执行回调
     */
    final void executeonCallback() {
        Logger.debug("GPS:start to execute gpsholder callback");
        // Gate shared with JSGpsValue: false means no run is active or its outcome was already
        // delivered.
        if (JSGpsValue.openGps) {
            // Cleared before the script runs, so any outcome arriving later in the same run is
            // dropped.
            JSGpsValue.openGps = false;
            stopUpdateLocation();
            try {
                // thisObj must have been set by jsSet_onCallback and its parent scope must be a
                // JSWindowValue; otherwise the exception is caught and only logged below.
                HtmlPage window = ((JSWindowValue) thisObj.getParentScope()).getWindow();
                // 优先执行onchange脚本
                if (!"".equals(onchange_) && null != window) {
                    JScript.js_context_.evaluateString(window.script.glob_, onchange_,
                            "JSGpsHolder---onCallback", 1, null);
                } else if (null != onCallback && null != window) {
                    // Called with no arguments; the script reads the outcome through isSuccess,
                    // latitude, longitude and locationtime.
                    onCallback.call(JScript.js_context_, window.script.glob_, thisObj,
                            new Object[] {});
                }
            } catch (Exception e) {
                Logger.debug("GPS:JSGpsHolder.executeonCallback() = " + e.getMessage());
            }
            Logger.debug("GPS:___________________executeonCallback");
        }
    }

    /**
     * 开始GPS定位
     */
    public void StartPosition() {
        Logger.debug("GPS:start to GPSPosition");
        // With GPS switched off, no updates are requested; only the timeout is armed, so the
        // script gets a failure callback about 1000 ms later.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Logger.debug("GPS:GPS设置没有打开");
            Thread failureRunnable = new Thread() {
                public void run() {
                    DisplayUtils.handler.postDelayed(failureOper, 1000);
                }
            };
            failureRunnable.start();
        } else {
            Thread successRunnable = new Thread() {
                public void run() {
                    // e.g. millisecond -1 arms 180 000 ms; setTimeout(5000) arms 5000 ms.
                    if (millisecond <= 0) {
                        DisplayUtils.handler.postDelayed(failureOper, 180 * 1000);
                    } else {
                        DisplayUtils.handler.postDelayed(failureOper, millisecond);
                    }
                }
            };
            successRunnable.start();
            // Reset so the getters return 0 and empty strings until the new fix arrives.
            geoLatitude = 0;
            geoLongitude = 0;
            geoAccuracy = 0;
            geoTime_ = "";
            geoAddresses = "";
            // stopUpdateLocation nulls locationProvider, so each new run picks the provider again.
            if (locationProvider == null) {
                locationProvider = LocationHelper.getBestProvider(locationManager);
            }
            if (null != locationProvider && null != locationManager) {
                lastLocation = locationManager.getLastKnownLocation(locationProvider);
            }
            // startUpdateLocation registers with GPS_PROVIDER whatever locationProvider holds.
            startUpdateLocation();
        }
    }

    /**
     * geoAddresses is private and only ever set to empty in this class, so this returns "".
     */
    public String getGeoAddresses() {
        return geoAddresses;
    }

    /**
     * 当前GPS数据的定位时间
     */
    public String getGeoTime() {
        return geoTime_;
    }

    /**
     * 获取上一次记录的地理位置信息
     */
    public String getLastKnownLocation() {
        // Returns "" when no cached location exists; otherwise the cached location's toString,
        // even when a newer fix is held.
        String value = "";
        if (lastLocation != null) {
            // If no fix was received in this session, the cached location's time is formatted as
            // the location time.
            long millisecond = lastLocation.getTime();
            // A fix from this session overrides the coordinates and time, changing what
            // getLatitude, getLongitude and getGeoTime return afterwards.
            if (null != location) {
                geoLatitude = location.getLatitude();
                geoLongitude = location.getLongitude();
                millisecond = location.getTime();
            }
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millisecond);
            Date dt = calendar.getTime();
            geoTime_ = formatter.format(dt);
            Logger.debug("GPS:get last known location =" + lastLocation.toString());
            value = lastLocation.toString();
        }
        return value;
    }

    /**
     * 当前纬度
     */
    public double getLatitude() {
        return geoLatitude;
    }

    public String getLocationtime() {
        return geoTime_;
    }

    /**
     * 当前经度
     */
    public double getLongitude() {
        return geoLongitude;
    }

    /**
     * 检测GPS设置状态，若没有打开则提示打开
     * 
     * @return true:设置了GPS，false：未设置GPS
     * 
     */
    public boolean openGPSSetting() {
        // Either GPS or network enabled counts as set; otherwise a dialog is shown and false is
        // returned at once, without waiting for the user's choice.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return true;
        }

        new AlertDialog.Builder(context_)
                .setTitle("提示")
                .setMessage("位置功能没有设置，现在进行设置?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The confirm button casts context_ to Activity, so the settings screen
                        // opens only when the application context is an Activity.
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        ((Activity) context_).startActivityForResult(intent, 0);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // 什么都不做
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
        return false;
    }

    /**
     * Takes effect at the next StartPosition; a run already armed keeps its timeout.
     */
    public void setTimeout(int millisecond) {
        this.millisecond = millisecond;
    }

    /**
     * 获取定位信息
     */
    public void startUpdateLocation() {
        if (locationProvider == null) {
            locationProvider = LocationManager.GPS_PROVIDER;
        }
        if (locationManager != null) {
            try {
                // Set before registering, so the fast-fix check in onLocationChanged counts from
                // this moment.
                startTime = System.currentTimeMillis();
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, freshtime,
                        0, locationListener);
            } catch (Exception e) {
                Logger.debug("GPS:startUpdateLocation异常" + e.getMessage());
            }
        }
    }

    /**
     * 停止获取定位信息
     */
    public void stopUpdateLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);

        }
        // Nulled so the next StartPosition asks LocationHelper for the best provider again.
        locationProvider = null;
    }

}
