/*
 * Runs one location request against the Baidu and/or Amap SDK clients and reports the outcome to a
 * LocationCallback. Callers choose providers with loadProviderSetting or a use* method. They then
 * call start(context), which builds the clients and resets state, and then startLocating(), which
 * starts the clients and arms an optional timeout. Each listener report raises the shared
 * locateCount and keeps the most precise fix in lastLocation. A report finishes the request when
 * the radius is within maxAccuracy or when the second attempt arrives; a failed or imprecise first
 * report may instead hand over to the other provider if its fallback flag is set. Every finishing
 * path that calls the synchronized claimCallback delivers only if no earlier path has.
 */
package com.wellavan.compons.location;

import android.content.Context;
import android.location.LocationManager;
import android.telephony.CellLocation;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.gaea.client.util.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.login.util.LoginUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 定位服务类
 *
 */
public class LocationService {

    /**
     * 定位请求最大等待时间
     */
    private int timeoutMillis = 0;

    //baidu
    /**
     * 百度的定位监听
     */
    public class BaiduListener implements BDLocationListener {

        /**
         * Runs on the Baidu SDK's callback thread and shares locateCount, lastLocation and the
         * flags with the Amap listener and the timeout.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            locateCount++;
            if (null != location) {
                FileLog.writeLocLog("WqLocation:百度定位第" + locateCount + "次状态码 " + location.getLocType());
                double lat = Math.abs(location.getLatitude());
                double lng = Math.abs(location.getLongitude());
                // Both coordinates within 0.5 degrees of zero count as a failed fix. The extra
                // increment makes even the first such report reach 2 (count 0→1→2), which ends the
                // request at once with whatever lastLocation holds; that is null if no fix was
                // kept yet.
                if (lat < 0.5 && lng < 0.5) {
                    FileLog.writeLocLog("定位:百度定位失败(" + location.getLocType() + ") loc:" + location.toString());
                    locateCount++;
                    if (locateCount >= 2) {
                        cancelTimeout();
                        stopAmap();
                        stopBaidu();
                        if (claimCallback()) {
                            callback.onLocationResult(lastLocation);
                        }
                    }
                    return;
                }
            } else {
                FileLog.writeLocLog("WqLocation:百度定位第" + locateCount + "次location为空 ");
            }
            // Only GPS and network fix types are accepted. Any other type, or a null report, goes
            // to switchToAmap.
            if (null != location && (location.getLocType() == BDLocation.TypeGpsLocation ||
                    location.getLocType() == BDLocation.TypeNetWorkLocation)) {
                FileLog.writeLocLog("WqLocation:百度定位第" + locateCount + "次精度" + location.getRadius());
                // A new report replaces the kept fix only when its radius is smaller. For example,
                // 80 replaces 120, but 200 does not. lastLocation is not cleared on a provider
                // switch, so it may hold an Amap fix here.
                if (lastLocation == null || location.getRadius() < lastLocation.getRadius()) {
                    lastLocation = new LocationInfo();
                    lastLocation.setLatitude(location.getLatitude());
                    lastLocation.setLongitude(location.getLongitude());
                    lastLocation.setLocTime(LoginUtils.formatBaiduTime(location.getTime()));
                    lastLocation.setAddress(LoginUtils.formatBaiduAddress(location));
                    if (location.hasRadius())
                        lastLocation.setRadius(location.getRadius());
                    if (location.getLocType() == BDLocation.TypeGpsLocation) {
                        lastLocation.locSource = LocationInfo.LOC_SOURCE_1;
                    } else {
                        lastLocation.locSource = LocationInfo.LOC_SOURCE_2;
                    }
                    lastLocation.locType = LocationInfo.LOC_TYPE_2; //baidu
                    // Null address parts become empty strings, so the log line and callers never
                    // see null in these fields.
                    lastLocation.province = location.getProvince() == null ? "" : location.getProvince();
                    lastLocation.city = location.getCity() == null ? "" : location.getCity();
                    lastLocation.cityCode = location.getCityCode() == null ? "" : location.getCityCode();
                    lastLocation.district = location.getDistrict() == null ? "" : location.getDistrict();
                    lastLocation.street = (location.getStreet() == null ? "" : location.getStreet()) +
                            (location.getStreetNumber() == null ? "" : location.getStreetNumber());
                    //是否模拟位置
                    lastLocation.mockLocation = LocationUtils.isMockLocationEnabled(context);
                    //日志也会展示这个参数
                    if (lastLocation.mockLocation) {
                        // After this step cityCode holds "1" when a mock location setting is
                        // detected and "0" otherwise, replacing the city code set above.
                        lastLocation.cityCode = "1";
                    } else {
                        lastLocation.cityCode = "0";
                    }
                    FileLog.writeLocLog("WqLocation:百度定位信息=" + lastLocation.toString());
                }
                //精度满足要求,或已达到定位次数
                if (lastLocation.getRadius() > 0 && lastLocation.getRadius() <= maxAccuracy || locateCount >= 2) {
                    FileLog.writeLocLog("Stop:updatetimes is " + locateCount + ", Radius is " + lastLocation.getRadius());
                    // The analytics event fires only on the first attempt of an attendance request
                    // that has Amap as fallback.
                    if (attendanceMode && locateCount == 1 && amapFallback) {
                        MobclickAgent.onEvent(context, "kaoqin_loc_b_suc");
                    }
                    // The timer and both clients are stopped before delivering, so no further
                    // timeout or report is expected. claimCallback still guards against a path
                    // that is already running.
                    cancelTimeout();
                    stopAmap();
                    stopBaidu();
                    if (claimCallback()) {
                        FileLog.writeLocLog("WqLocation:定位回调返回位置信息=" + lastLocation.latitude + "|" + lastLocation.longitude + "|" + lastLocation.address + "|" + lastLocation.locTime + "|" + lastLocation.radius + "|"
                                + lastLocation.province + "|" + lastLocation.city + "|" + lastLocation.cityCode + "|" + lastLocation.district + "|" + lastLocation.street + "|" + lastLocation.locSource + "|" + StringUtils.getLogSuffix());
                        //已经定位成功，不需要再升级
                        callback.onLocationResult(lastLocation);
                    }
                } else {
                    if (attendanceMode && locateCount == 1 && amapFallback) {
                        MobclickAgent.onEvent(context, "kaoqin_loc_b2g_acculow");
                    }
                    // Accuracy is too low: this either hands over to Amap or, from the second
                    // attempt on, finishes with the kept fix.
                    switchToAmap();
                }
            } else {
                if (attendanceMode && locateCount == 1 && amapFallback) {
                    MobclickAgent.onEvent(context, "kaoqin_loc_b2g_fail");
                }
                switchToAmap();
            }
        }
    }

    /**
     * 初始化百度定位
     */
    private void setupBaiduClient(Context context) {
        if (baiduClient == null) {
            baiduClient = new LocationClient(context.getApplicationContext());
        }

        if (baiduListener == null) {
            baiduListener = new BaiduListener();
        }
        baiduClient.setLocOption(baiduOption);
        baiduClient.registerLocationListener(baiduListener);
    }

    /**
     * 停止百度的定位
     */
    private void stopBaidu() {
        if (baiduClient != null) {
            baiduClient.stop();
        }
    }


    /**
     * 高德的定位监听
     */
    private class AmapListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Runs on the Amap SDK's callback thread and keeps the same counting and finishing
            // rules as the Baidu listener.
            locateCount++;
            if (null != amapLocation) {
                FileLog.writeLocLog("WqLocation:高德定位第" + locateCount + "次状态码 " + amapLocation.getErrorCode() + "&&信息" + amapLocation.toString());
                double lat = Math.abs(amapLocation.getLatitude());
                double lng = Math.abs(amapLocation.getLongitude());
                // This is the same near-zero test as for Baidu. A first failed report pushes the
                // count to 2 and ends the request.
                if (lat < 0.5 && lng < 0.5) {
                    FileLog.writeLocLog("定位:高德定位失败(" + amapLocation.getErrorCode() + ") loc:" + amapLocation.toString());
                    locateCount++;
                    if (locateCount >= 2) {
                        cancelTimeout();
                        stopAmap();
                        stopBaidu();
                        if (claimCallback()) {
                            callback.onLocationResult(lastLocation);
                        }
                    }
                    return;
                }
                Date date = new Date();
                date.setTime(amapLocation.getTime());
                FileLog.writeLocLog("第" + locateCount + "次高德返回时间：" + date.toLocaleString());
                date.setTime(System.currentTimeMillis());
                FileLog.writeLocLog("第" + locateCount + "次系统当前时间：" + date.toLocaleString());
            } else {
                FileLog.writeLocLog("WqLocation:高德定位第" + locateCount + "次amapLocation为空 ");
            }

            // A report is accepted only with error code 0 and a fix time no more than 5 minutes
            // (300000 ms) before now. For example, a fix 6 minutes old goes to switchToBaidu.
            if (null != amapLocation && (amapLocation.getErrorCode() == 0) && (amapLocation == null || System.currentTimeMillis() - amapLocation.getTime() <= 5 * 60 * 1000)) {
                FileLog.writeLocLog("WqLocation:高德定位第" + locateCount + "次精度" + amapLocation.getAccuracy());
                // Amap accuracy is compared against the kept fix's radius, which may come from a
                // Baidu fix made before a switch.
                if (lastLocation == null || amapLocation.getAccuracy() < lastLocation.getRadius()) {
                    lastLocation = new LocationInfo();
                    lastLocation.setLatitude(amapLocation.getLatitude());
                    lastLocation.setLongitude(amapLocation.getLongitude());

                    // The fix time is formatted as yyyy-MM-dd HH:mm:ss in GMT+8, whatever the
                    // device time zone is.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                    lastLocation.setLocTime(sdf.format(amapLocation.getTime()));
                    lastLocation.setAddress(LoginUtils.formatAmapAddress(amapLocation));

                    if (amapLocation.hasAccuracy())
                        lastLocation.setRadius(amapLocation.getAccuracy());
                    // A GPS provider maps to LOC_SOURCE_1, and any other provider maps to
                    // LOC_SOURCE_2, matching the Baidu GPS/network split.
                    if (amapLocation.getProvider().equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {
                        lastLocation.locSource = LocationInfo.LOC_SOURCE_1;
                    } else {
                        lastLocation.locSource = LocationInfo.LOC_SOURCE_2;
                    }
                    lastLocation.province = amapLocation.getProvince() == null ? "" : amapLocation.getProvince();
                    lastLocation.city = amapLocation.getCity() == null ? "" : amapLocation.getCity();
                    lastLocation.cityCode = amapLocation.getCityCode() == null ? "" : amapLocation.getCityCode();
                    lastLocation.district = amapLocation.getDistrict() == null ? "" : amapLocation.getDistrict();
                    // The street is taken without a street number, unlike the Baidu branch.
                    lastLocation.street = amapLocation.getStreet() == null ? "" : amapLocation.getStreet();

                    //是否模拟位置
                    lastLocation.mockLocation = LocationUtils.isMockLocationEnabled(context);
                    //日志也会展示这个参数
                    if (lastLocation.mockLocation) {
                        lastLocation.cityCode = "1";
                    } else {
                        lastLocation.cityCode = "0";
                    }
                    lastLocation.locType = LocationInfo.LOC_TYPE_3; //gaode
                }
                // The finishing rule is the same as for Baidu: a known radius within maxAccuracy,
                // or a second attempt.
                if (lastLocation.getRadius() > 0 && lastLocation.getRadius() <= maxAccuracy || locateCount >= 2) {
                    if (attendanceMode && locateCount == 1 && baiduFallback) {
                        MobclickAgent.onEvent(context, "kaoqin_loc_g_suc");
                    }
                    cancelTimeout();
                    stopBaidu();
                    stopAmap();
                    if (claimCallback()) {
                        //已经定位成功，不需要再升级
                        FileLog.writeLocLog("WqLocation:定位回调返回位置信息=" + lastLocation.latitude + "|" + lastLocation.longitude + "|" + lastLocation.address + "|" + lastLocation.locTime + "|" + lastLocation.radius + "|"
                                + lastLocation.province + "|" + lastLocation.city + "|" + lastLocation.cityCode + "|" + lastLocation.district + "|" + lastLocation.street + "|" + lastLocation.locSource + "|" + StringUtils.getLogSuffix());
                        callback.onLocationResult(lastLocation);
                    }
                } else {
                    if (attendanceMode && locateCount == 1 && baiduFallback) {
                        MobclickAgent.onEvent(context, "kaoqin_loc_g2b_acculow");
                    }
                    switchToBaidu();
                }
            } else {
                if (attendanceMode && locateCount == 1 && baiduFallback) {
                    // The analytics event tells a stale fix apart from any other failure on the
                    // first attendance attempt.
                    if (amapLocation != null && System.currentTimeMillis() - amapLocation.getTime() > 5 * 60 * 1000) {
                        MobclickAgent.onEvent(context, "kaoqin_loc_g2b_timefail");
                    } else {
                        MobclickAgent.onEvent(context, "kaoqin_loc_g2b_fail");
                    }
                }
                // A failed report either hands over to Baidu or, from the second attempt on,
                // finishes.
                switchToBaidu();
            }
        }
    }

    /**
     * This only stops updates. The client stays for reuse by setupAmapClient; destroy() releases
     * it.
     */
    private void stopAmap() {
        if (amapClient != null) {
            amapClient.stopLocation();
        }
    }

    /**
     * The listener and client are created once and reused. amapOption is applied again on every
     * call, so option changes made before start() take effect.
     */
    private void setupAmapClient(Context context) {
        if(amapListener == null) {
            amapListener = new AmapListener();
        }
        //初始化定位
        if(amapClient == null) {
            amapClient = new AMapLocationClient(context);
        }
        amapClient.setLocationOption(amapOption);
        //设置定位监听
        amapClient.setLocationListener(amapListener);
    }

    /**
     * The radius threshold is static, so one value applies to every instance. A fix counts as good
     * enough when 0 < radius ≤ this value.
     */
    public static int maxAccuracy = 150;

    /**
     * 是否启用百度定位、高德定位
     */
    public boolean baiduEnabled = false;
    /**
     * These flags decide which clients start() builds and startLocating() starts. Both false means
     * no provider runs, and only the timeout can end the request.
     */
    public boolean amapEnabled = false;

    /**
     * 由高德切换到百度
     */
    public boolean baiduFallback = false;

    /**
     * 回调是否已经发出
     */
    private volatile boolean callbackSent = true;
    /**
     * 定位回调接口
     */
    private LocationCallback callback = null;

    //最后一次定位结果
    private LocationInfo lastLocation = null;
    //定位次数
    //定位尝试次数，达到2次则直接回调
    private int locateCount = 0;

    /**
     * 是否为考勤定位发起
     */
    private boolean attendanceMode = false;

    /**
     * The listener instances are created once per service and shared across restarts and switches.
     */
    private BaiduListener baiduListener = null;

    private AmapListener amapListener = null;

    //定位超时定时器
    private Timer timeoutTimer;


    /**
     * This context is set by start(). The fallback switches, the mock-location check and the
     * analytics events use it.
     */
    private Context context;

    /**
     * The options are built in the constructor and are public, so callers can adjust them before
     * start() applies them.
     */
    public AMapLocationClient amapClient = null;
    public AMapLocationClientOption amapOption = null;
    private LocationClient baiduClient = null;
    public LocationClientOption baiduOption;



    /**
     * Synchronized because the timer thread and the SDK callback threads both call it. Clearing
     * the field lets startLocating arm a fresh Timer, since a cancelled Timer cannot be
     * rescheduled.
     */
    private synchronized void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    /**
     * An atomic test-and-set: the first caller after startLocating gets true, and every later
     * caller gets false until the next startLocating.
     */
    private synchronized boolean claimCallback() {
        if (callbackSent) {
            return false;
        }
        callbackSent = true;
        return true;
    }


    /**
     * 创建百度和高德的定位参数
     */
    public LocationService(LocationCallback callback) {
        // Asks the telephony layer to refresh the cell location before any provider runs.
        CellLocation.requestLocationUpdate();
        this.callback = callback;
        locateCount = 0;

        // Amap is set to high-accuracy mode with continuous fixes every 2000 ms, an address, no
        // cached fixes and mock locations disabled.
        amapOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        amapOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置返回地址信息
        amapOption.setNeedAddress(true);
        //设置不只定位一次
        amapOption.setOnceLocation(false);
        //设置强制刷新WIFI
        amapOption.setWifiActiveScan(true);
        //设置不允许模拟位置
        amapOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        amapOption.setInterval(2000);

        //设置不使用缓存定位
        amapOption.setLocationCacheEnable(false);

        // Baidu reports in gcj02 coordinates, the same system as Amap, so fixes from either
        // provider can be compared and stored alike. It also reports continuously every 2000 ms.
        baiduOption = new LocationClientOption();
        baiduOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        baiduOption.setCoorType("gcj02"); // 设置坐标类型
        baiduOption.setScanSpan(2000);
        baiduOption.setIsNeedAddress(true);
        baiduOption.setIsNeedLocationPoiList(true);
    }

    /**
     * 设置定位超时时间(毫秒)
     */
    public void setTimeoutMillis(int timeoutMillis) {
        // Zero or a negative value leaves the timeout off, because startLocating arms the timer
        // only when this is positive.
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * 加载用户设置的定位服务提供商(百度、高德)
     */
    public void loadProviderSetting(Context context) {
        // The stored preference defaults to "location_baidu". Any value other than
        // "location_gaode" selects Baidu alone.
        String s = AppHelper.getString2(context.getApplicationContext(), "location_user_setting", "location_baidu");
        if ("location_baidu".equals(s)) {
            this.baiduEnabled = true;
            this.amapEnabled = false;
        } else if ("location_gaode".equals(s)) {
            this.baiduEnabled = false;
            this.amapEnabled = true;
        } else {
            this.baiduEnabled = true;
            this.amapEnabled = false;
        }
    }

    /**
     * Attendance mode only affects which analytics events are sent.
     */
    public void setAttendanceMode(boolean val) {
        this.attendanceMode = val;
    }

    /**
     * Starts with Amap alone and lets a failed or imprecise first Amap report switch to Baidu.
     * amapFallback is left as it is.
     */
    public void useBaiduWithAmapFallback() {
        this.baiduEnabled = false;
        this.amapEnabled = true;
        this.baiduFallback = true;
    }

    public void useBaidu() {
        this.baiduEnabled = true;
        this.amapEnabled = false;
    }

    /** The other source than Baidu, as the H5 background locator names it. */
    public void useGps() {
        // Same effect as onLocationFailed(): Amap alone. The fallback flags are left as they are.
        this.baiduEnabled = false;
        this.amapEnabled = true;
    }

    /**
     * Starts with Baidu alone and lets a failed or imprecise first Baidu report switch to Amap.
     * baiduFallback is left as it is.
     */
    public void useAmapWithBaiduFallback() {
        this.baiduEnabled = true;
        this.amapEnabled = false;
        this.amapFallback = true;
    }

    /**
     * 设置定位服务配置需要的参数
     */
    public void start(Context context) {
        // Must run before startLocating, which calls start() on the client objects built here.
        // Only the enabled providers get clients.
        if (baiduEnabled) {
            setupBaiduClient(context);
        }
        if (amapEnabled) {
            setupAmapClient(context);
        }
        this.context = context;
        locateCount = 0;
        lastLocation = null;
        // Setting the flag to true keeps every finishing path silent until startLocating opens
        // delivery.
        callbackSent = true;
    }

    /**
     * 启动定位服务进行定位
     */
    public void startLocating() {
        // The clients start first and the state is reset afterwards. Clearing callbackSent as the
        // last step opens delivery.
        if (baiduEnabled) {
            this.startBaiduLocation();
        }
        if (amapEnabled) {
            this.startAmapLocation();
        }
        try {
            CellLocation.requestLocationUpdate();
        } catch (Exception ex) {
            //该异常不需处理
        }

        if (this.timeoutMillis > 0) {
            // The timer is one-shot and is armed only when none is pending. For example, a value
            // of 15000 fires TimeoutTask once after 15 s unless a finishing path cancels it.
            if (timeoutTimer == null) {
                timeoutTimer = new Timer();
                timeoutTimer.schedule(new TimeoutTask(), this.timeoutMillis);
            }
        }

        locateCount = 0;
        lastLocation = null;
        callbackSent = false;
    }

    /**
     * Only the currently enabled clients are stopped. Closing callbackSent keeps late reports and
     * the timer from delivering.
     */
    public void stopLocating() {
        if (baiduEnabled) {
            this.stopBaidu();
        }
        if (amapEnabled) {
            this.stopAmap();
        }
        callbackSent = true;
        this.cancelTimeout();
    }

    /**
     * 定时器做超时处理的回调
     */
    private class TimeoutTask extends TimerTask {

        /**
         * Runs on the Timer thread. If onTimeout throws, the failure callback is sent here
         * directly, without going through claimCallback.
         */
        @Override
        public void run() {
            try {
                FileLog.writeLocLog("WqLocation:定位定时器超时回调");
                onTimeout();
            } catch (Exception e) {
                FileLog.writeLocLog("WqLocation:定位定时器超时回调失败:" + e.toString());
                if (callback != null) {
                    callback.onLocationFailed();
                }
            }
        }

    }

    ;

    /**
     * 由百度切换到高德
     */
    public boolean amapFallback = false;

    /**
     * On the first attempt with amapFallback set, this stops both clients, sets the count to 1 and
     * starts Amap. Amap's first report then makes the count 2, so that report always finishes the
     * request. When the count is below 2 and there is no fallback, nothing happens and Baidu's
     * next report counts as the second attempt.
     */
    private void switchToAmap() {
        if (locateCount < 2 && amapFallback) {
            FileLog.writeLocLog("WqLocation:切换到高德定位 ");
            this.amapEnabled = true;
            stopAmap();
            stopBaidu();
            locateCount = 1;
            setupAmapClient(this.context);
            startAmapLocation();
        } else if (locateCount >= 2) {
            cancelTimeout();
            stopAmap();
            stopBaidu();
            FileLog.writeLocLog("WqLocation:百度定位结束 ");
            if (claimCallback()) {
                FileLog.writeLocLog("WqLocation:百度定位回调返回位置信息=" + (lastLocation != null ? lastLocation.toString() : ""));
                callback.onLocationResult(lastLocation);
            }
        }
    }

    /**
     * Mirrors switchToAmap in the other direction, gated by baiduFallback.
     */
    private void switchToBaidu() {
        if (locateCount < 2 && baiduFallback) {
            FileLog.writeLocLog("WqLocation:切换到百度定位 ");
            this.baiduEnabled = true;
            stopBaidu();
            stopAmap();
            locateCount = 1;
            setupBaiduClient(this.context);
            startBaiduLocation();
        } else if (locateCount >= 2) {
            cancelTimeout();
            stopBaidu();
            stopAmap();
            FileLog.writeLocLog("WqLocation:高德定位结束 ");
            if (claimCallback()) {
                FileLog.writeLocLog("WqLocation:高德定位回调返回位置信息=" + (lastLocation != null ? lastLocation.toString() : ""));
                callback.onLocationResult(lastLocation);
            }
        }
    }

    /**
     * 改用高德定位
     */
    public void onLocationFailed() {
        // This only changes the flags. The new provider takes effect on the next start() and
        // startLocating().
        this.baiduEnabled = false;
        this.amapEnabled = true;
    }

    /**
     * Requires an Amap client, created by start() or a switch while Amap was enabled.
     */
    public void startAmapLocation() {
        amapClient.startLocation();
    }

    /**
     * Protected so that subclasses can change timeout handling. The failure callback goes out only
     * if no result was delivered first.
     */
    protected void onTimeout() {
        this.cancelTimeout();
        this.stopBaidu();
        this.stopAmap();

        if (claimCallback() && callback != null) {
            callback.onLocationFailed();
        }
    }

    /**
     * The Amap client is destroyed but its field is kept. The Baidu listener is unregistered and
     * the client cleared, so a later setupBaiduClient builds a new one.
     */
    public void destroy() {
        if (amapClient != null) {
            amapClient.onDestroy();
        }
        if (baiduClient != null) {
            baiduClient.stop();
            baiduClient.unRegisterLocationListener(baiduListener);
            baiduClient = null;
        }
    }

    /**
     * Requires a Baidu client, created by start() or a switch while Baidu was enabled.
     */
    public void startBaiduLocation() {
        baiduClient.start();
    }

}
