/*
 * Runnable that finishes a locate attempt on the map screen. It hides the progress dialog and
 * clears the locating flag first. With no location it shows the same retry alert as the failure
 * task. Otherwise it stores a copy of the location on the activity and places the map marker. It
 * then builds a parameter map from the location, the cell identity, the GPS state and the device
 * identifiers, and sends it as an ActiveReportRequest on a RequestThread tied to the activity's
 * handler.
 */
package com.wellavan.lightwork.tracker;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.compons.location.CellInfo;
import com.wellavan.compons.location.CellLocator;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.lightapp.im.activity.AlertDialog;
import com.wellavan.lightwork.tracker.result.ActiveReportRequest;
import com.wellavan.lightwork.tracker.result.RequestThread;

import java.util.HashMap;

/**
 * 定位结果汇报
 */
class LocationReportTask implements Runnable {
    final TrackerMapActivity.LocateCallback host;
    /**
     * Result of the locate. Null means nothing was found, and run shows the alert instead of
     * reporting.
     */
    final LocationInfo   location;

    LocationReportTask(TrackerMapActivity.LocateCallback host, LocationInfo location) {
        this.host = host;
        this.location = location;
    }
    
    @Override
    public void run() {
        host.mapActivity.dismissProgressDialog();
        host.mapActivity.locating = false;//清除定位标识
        if (location == null) {
            host.mapActivity.locating = false;//清除定位标识
            Intent intent = new Intent(host.mapActivity, AlertDialog.class);
            intent.putExtra("title", host.mapActivity.getString(R.string.res_msg_tip));
            intent.putExtra("msg", host.mapActivity.getString(R.string.retry_contact_location_self));
            host.mapActivity.startActivity(intent);
            return;
        }
        // 保存定位结果
        host.mapActivity.locateResult = new LocationInfo(location);
        // 设置地图标记和标记时间
        host.mapActivity.markerTime = host.mapActivity.locateResult.getLocTime();
        host.mapActivity.markerLocation = host.mapActivity.locateResult.getAddress();
        // Built once as latitude,longitude (e.g. 31.2,121.5) and reused for both the marker and
        // locRst.latlon, so the shown and reported points match.
        String latLon = String.format("%s,%s", host.mapActivity.locateResult.getLatitude(), host.mapActivity.locateResult.getLongitude());
        host.mapActivity.showLocationMarker(latLon);
        // 发送定位结果GAEA请求
        String sessionId = LoginConfig.getInstance().getToken(host.mapActivity);
        HashMap<String, String> extPars = new HashMap<String, String>(3);
        // The tenant id text is parsed with 0L as parseLong's default, offset by
        // LoginUtils.SECOND_ID, and sent as a decimal string.
        extPars.put("tenantId", String.valueOf(StringUtils.parseLong(LoginConfig.getInstance().getPersonTenantId(host.mapActivity), 0L) - LoginUtils.SECOND_ID));
        extPars.put("locRst.status", "1");
        extPars.put("locRst.dataSource", "2");
        // The user id is handled the same way, but offset by LoginUtils.FIRST_ID.
        extPars.put("locRst.userId", String.valueOf(StringUtils.parseLong(host.mapActivity.userId, 0L) - LoginUtils.FIRST_ID));
        extPars.put("locRst.messageId", "");
        extPars.put("locRst.locationType", "2");
        extPars.put("locRst.accuracy", String.valueOf(host.mapActivity.locateResult.getRadius()));
        extPars.put("locRst.latlon", latLon);

        // cellid
        CellInfo cellInfo = CellLocator.getInstance().getCellInfo(host.mapActivity);
        // Without cell info, cellid is still sent as an empty value, so the key is always present.
        if (cellInfo == null) {
            extPars.put("locRst.cellid", "");
        } else {
            final String cell = String.valueOf(cellInfo.cellId);
            // Joins country, network and area codes with $ and adds two fixed 0 fields, so cellId
            // 12345 gives e.g. 460$0$4100$0$0$12345.
            final String mac = cellInfo.countryCode + "$" + cellInfo.networkCode + "$" + cellInfo.areaCode + "$0$0$";
            if (mac != null && mac.length() > 0) {
                extPars.put("locRst.cellid", mac + cell);
            } else {
                extPars.put("locRst.cellid", cell);
            }
        }

        // 坐标系
        extPars.put("locRst.radiotype", "gcj");
        // 地址描述信息
        extPars.put("locRst.address", host.mapActivity.locateResult.toLogString());
        // GPS是否已开启
        LocationManager locationManager = (LocationManager) host.mapActivity.getSystemService(Context.LOCATION_SERVICE);
        // gpsOpen is 1 or 0 depending on whether the GPS provider is enabled at the moment of
        // reporting.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            extPars.put("locRst.gpsOpen", "1");
        } else {
            extPars.put("locRst.gpsOpen", "0");
        }
        // 网络状态固定上报为可连接
        extPars.put("locRst.netOpen", "1");
        extPars.put("locRst.esn", GlobalSettings.getInstance().getImei());
        extPars.put("locRst.imsi", GlobalSettings.getInstance().getImsi());
        // 发送数据
        ActiveReportRequest request = new ActiveReportRequest(sessionId, extPars);
        // RequestThread receives the activity's handler with the request and is started here, so
        // the send runs on its own thread.
        new RequestThread(host.mapActivity.handler, request).start();
    }
}
