/*
 * Map screen that locates the device, shows the fix on a Baidu map and posts the chosen location
 * back to the screen that opened it. onCreate wires the title bar, zoom, relocate and post
 * buttons, sets up the map and starts a LocationService attempt. MapLocationListener stops
 * locating on each result, stores the fix, converts it to map coordinates and recentres the map.
 * The post button publishes a ResultEvent keyed by the returnTo extra through EventCenter and
 * closes the screen.
 */
package com.wellavan.h5.location.acty;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationCallback;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

public class WqLocationMapActy extends WqBaseActivity implements
        View.OnClickListener, BaiduMap.OnMapTouchListener {

    private TitleBar titleBar;

    private MapView mapView;

    private BaiduMap baiduMap;

    private Button relocateButton;

    private ImageButton zoomInButton;

    private ImageButton zoomOutButton;

    private TextView postButton;

    private LocationService locator;

    private LocationInfo location;

    private MapLocationListener locationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        AppHelper.requestNoTitle(this);
        setContentView(R.layout.wq_newkaoqin_businesstrip_map);

        titleBar = (TitleBar)findViewById(R.id.wnbm_tb);
        // Only the left button of the title bar is used; the right side is hidden.
        titleBar.rightContainer.setVisibility(View.GONE);
        titleBar.buttonContainer.setVisibility(View.GONE);
        titleBar.leftButton.setOnClickListener(this);
        titleBar.titleText.setText(getString(R.string.map_location));

        mapView = (MapView)findViewById(R.id.wnbm_mapView);

        zoomInButton = (ImageButton)findViewById(R.id.wnbm_zoomin);
        zoomInButton.setOnClickListener(this);
        zoomOutButton = (ImageButton)findViewById(R.id.wnbm_zoomout);
        zoomOutButton.setOnClickListener(this);

        relocateButton = (Button)findViewById(R.id.wnbm_relocation);
        relocateButton.setOnClickListener(this);

        postButton = (TextView)findViewById(R.id.wnbm_post_tv);
        postButton.setOnClickListener(this);
        postButton.setText(getString(R.string.get_location));

        mapView.showZoomControls(false);

        baiduMap = mapView.getMap();

        // 普通地图
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 设置地图默认缩放级别
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(15f);
        baiduMap.setMapStatus(u);
        // 允许地图缩放手势事件
        baiduMap.getUiSettings().setZoomGesturesEnabled(true);
        // Turns on the my-location layer that setMyLocationData in the listener draws into.
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMapTouchListener(this);

        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.drawable.cm_mylocation_icon);

        // NORMAL mode draws the marker without moving the map, so the listener recentres the map
        // itself. true enables direction display, and the custom icon replaces the default marker.
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true,
                mCurrentMarker);

        baiduMap.setMyLocationConfigeration(config);

        startLocation();

    }

    /**
     * Serves both the first fix and relocate. The listener and service are created once and kept;
     * each call reloads the provider setting, sets a 10-second timeout and starts a new attempt.
     */
    private void startLocation() {

        if (locationListener == null) {
            locationListener = new MapLocationListener();
        }
        if (locator == null) {
            locator = new LocationService(locationListener);
        }
        locator.loadProviderSetting(this);
        // 设置超时(ms)
        locator.setTimeoutMillis(10 * 1000);
        locator.start(this);
        // 定位开始
        locator.startLocating();
    }

    private void stopLocation() {
        if (locator != null) {
            // 定位结束
            locator.stopLocating();
        }
    }

    /**
     * 点击响应
     * 
     * @param v 点击控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.wnbm_post_tv: {
                // The posted location may be null if no fix arrived yet; WqLocationMap then reports
                // an error.
                ResultEvent map = new ResultEvent();
                // returnTo is the requestId that WqLocationMap placed in the intent, so only the
                // plugin that opened this screen acts on the event.
                map.requestId = getIntent().getStringExtra("returnTo");
                map.data = location;
                EventCenter.getInstance().notifyObservers(map);
                back();
            } break;
            case R.id.wnbm_zoomout: {
                // The zoom level is read at click time. At the minimum no animation runs, and the
                // button is disabled instead of zooming further.
                if (baiduMap.getMapStatus().zoom > baiduMap.getMinZoomLevel()) {
                    MapStatusUpdate msu = MapStatusUpdateFactory.zoomOut();
                    baiduMap.animateMapStatus(msu);
                    zoomOutButton.setEnabled(true);
                } else {
                    zoomOutButton.setEnabled(false);
                }
            } break;
            case R.id.wnbm_zoomin: {
                // Same check as zoom out, made against the maximum level.
                if (baiduMap.getMapStatus().zoom < baiduMap.getMaxZoomLevel()) {
                    MapStatusUpdate msu = MapStatusUpdateFactory.zoomIn();
                    baiduMap.animateMapStatus(msu);
                    zoomInButton.setEnabled(true);
                } else {
                    zoomInButton.setEnabled(false);
                }

            } break;
            case R.id.wnbm_relocation:
                startLocation();
                break;
            // The title-bar left ids close the screen without posting a ResultEvent.
            case R.id.btb_rl_left:
            case R.id.btb_ib_left:
                back();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {

        // Releases the location service and the map view, each only if it was created.
        if (locator != null) {
            locator.destroy();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onTouch(MotionEvent arg0) {
    }
    
    /**
     * Receives results from the LocationService created in startLocation. Each callback stops
     * locating, so one result ends the attempt.
     */
    class MapLocationListener implements LocationCallback {

        @Override
        public void onLocationSuccess(LocationInfo loc) {

            WqLocationMapActy.this.stopLocation();

            // The stored fix is what the post button sends; it stays null until the first success.
            WqLocationMapActy.this.location = new LocationInfo(loc);

            // 转换成百度坐标
            double[] latLng = CoordUtil.convertToBaidu(
                    WqLocationMapActy.this.location.getLatitude(),
                    WqLocationMapActy.this.location.getLongitude(),
                    WqLocationMapActy.this.location.getLocType());

            MyLocationData data = new MyLocationData.Builder()
                    .accuracy((float)WqLocationMapActy.this.location.getRadius())
                    .direction(100).latitude(latLng[0]).longitude(latLng[1])
                    .build();

            // 设置定位数据
            WqLocationMapActy.this.baiduMap.setMyLocationData(data);

            // Needed because NORMAL mode leaves the map where it is; this animates the centre to
            // the converted point.
            MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLng(new LatLng(
                    latLng[0], latLng[1]));
            WqLocationMapActy.this.baiduMap.animateMapStatus(u1);

        }

        @Override
        public void onLocationFailed() {
            // A failure only stops the attempt. location keeps its earlier value, which is null if
            // no fix ever arrived, and relocate can start a new attempt.
            WqLocationMapActy.this.stopLocation();
        }

    }

}
