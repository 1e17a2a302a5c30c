package com.wellavan.compons.location;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.wellavan.lightapp.view.CustomToast;

public class CoordUtil {

    /**
     * This is 3000 * PI / 180, used by the BD09 offset formulas below.
     */
    private static double BD_X_PI = 52.35987755982988; // 3000.0 * Math.PI / 180.0

    /**
     * 计算两个地点的距离
     *
     * @param fromCoordinator 起点坐标类型 1=wgs84, 其他=gcj02
     * @param toCoordinator   目的坐标类型 1=wgs84, 其他=gcj02
     * @return 两个点之间的距离
     */
    public static double distanceBetween(double fromLatitude, double fromLongitude, int fromCoordinator,
                                         double toLatitude, double toLongitude, int toCoordinator) {
        DistanceUtil distanceUtil = new DistanceUtil();

        // Both points are converted to BD09 first, so DistanceUtil compares points in the same
        // coordinate system.
        double fromBd09Coord[] = convertToBaidu(fromLatitude, fromLongitude, fromCoordinator);
        LatLng fromCoord = new LatLng(fromBd09Coord[0], fromBd09Coord[1]);

        double toBd09Coord[] = convertToBaidu(toLatitude, toLongitude, toCoordinator);
        LatLng toCoord = new LatLng(toBd09Coord[0], toBd09Coord[1]);

        return distanceUtil.getDistance(fromCoord, toCoord);
    }

    /**
     * 打开百度地图导航
     *
     * @param from 起点
     * @param to   目的
     */
    public static void startNavigation(LatLng from, LatLng to, Context mContext) {
        NaviParaOption para = new NaviParaOption();
        para.startName("从这里开始");
        para.endName("到这里结束");
        para.startPoint(from);
        para.endPoint(to);
        try {
            // 打开百度地图
            BaiduMapNavigation.setSupportWebNavi(false);
            BaiduMapNavigation.openBaiduMapNavi(para, mContext);
        } catch (BaiduMapAppNotSupportNaviException e) {
            CustomToast.showToast(mContext, e.getMessage(), 0);
        } catch (Exception ignore) {
        }

    }

    /**
     * 将GCJ-02坐标转换成百度BD09坐标
     *
     * @param gcj_lng 第一个参数作为经度(x)
     * @param gcj_lat 第二个参数作为纬度(y)
     * @return [bd09_lat, bd09_lng]
     */
    public static double[] gcjToBd09(double gcj_lng, double gcj_lat) {
        double x = gcj_lng, y = gcj_lat;
        // The offsets 0.00002 and 0.000003 and the shifts 0.0065 and 0.006 are undone exactly by
        // bd09ToGcj's constants.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * BD_X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * BD_X_PI);
        double tempLng = z * Math.cos(theta) + 0.0065;  //百度经度
        double tempLat = z * Math.sin(theta) + 0.006;   //百度纬度

        // The arguments are taken as (lng, lat), but the result is returned as [lat, lng].
        return new double[]{tempLat, tempLng};
    }

    /**
     * 坐标转换为百度坐标，
     * sourceType：坐标的类型, 1 - wgs84, 其他 - gcj02
     * 返回 [lat, lng]
     */
    public static double[] convertToBaidu(double lat, double lng, int sourceType) {
        double tempLng, tempLat;  //转换坐标后经度纬度
        LatLng loc = new LatLng(lat, lng);

        //转换为百度地图经纬度,
        CoordinateConverter converter = new CoordinateConverter();
        converter.coord(loc);
        if (sourceType == 1) {
            converter.from(CoordinateConverter.CoordType.GPS);
        } else {
            converter.from(CoordinateConverter.CoordType.COMMON);
        }
        LatLng newLoc = converter.convert();
        tempLng = newLoc.longitude;

        //转换为百度地纬度
        tempLat = newLoc.latitude;

        return new double[]{tempLat, tempLng};
    }

    /**
     * Same as {@link #convertToBaidu(double, double, int)}.
     */
    public static double[] convert(double lat, double lng, int sourceType) {
        return convertToBaidu(lat, lng, sourceType);
    }

    /**
     * 将百度BD09坐标 转换为 GCJ-02坐标
     *
     * @param bd09_lng 第一个参数作为经度(x)
     * @param bd09_lat 第二个参数作为纬度(y)
     * @return [gcj_lat, gcj_lng]
     */
    public static double[] bd09ToGcj(double bd09_lng, double bd09_lat) {
        double x = bd09_lng - 0.0065, y = bd09_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * BD_X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * BD_X_PI);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);

        return new double[]{gg_lat, gg_lng};
    }

    static volatile String lastAddress = "";

    /**
     * 根据经纬度反查地址
     *
     * @param latitude
     * @param longitude
     * @return 空字符串 为反查失败
     */
    public static synchronized String reverseGeocode(double latitude, double longitude) {
        // This blocks the calling thread for 8 s, plus 5 s more if no address has arrived yet, so
        // it must not run on the main thread.
        lastAddress = "";
        GeocodeThread gcodeThread = new GeocodeThread(latitude, longitude);
        gcodeThread.start();
        try {
            Thread.sleep(8000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The result is read from a static field that the worker thread writes. Calls run one at
        // a time so they do not overwrite each other's result.
        if (TextUtils.isEmpty(lastAddress)) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return lastAddress;
    }
}
