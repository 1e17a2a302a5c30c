/*
 * Shows customers on a Baidu map. Every customer in the "all" list gets a plain marker, and each
 * customer in the "select" list gets a numbered marker that matches a page of the bottom
 * ViewPager. Tapping a plain marker fills the single-customer panel and highlights that marker.
 * Tapping a numbered marker, or swiping the pager, moves the one highlighted numbered overlay
 * (currentMarker) and centres the map on it. onCreate must read the extras, build the animations
 * and views, and only then bind listeners. Location fixes arrive through MapLocationCallback,
 * which stops locating and passes the UI work to runnables on the UI thread.
 */
package com.wellavan.lightapp.visit;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationCallback;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.compons.location.LocationUtils;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.CustomerMapPagerAdapter;
import com.wellavan.lightapp.kehu.model.ReverseGeocodeTask;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 附近客户地图
 *
 */
public class SeniorVisitCMMapActivity extends WqBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, BaiduMap.OnMarkerClickListener {

    /**
     * Backs the pager and the numbered markers: list index i is page i and marker label i+1. It is
     * never null after readIntentExtras.
     */
    ArrayList<CustomerInfo> selectedCustomers;

    private String title; // 页面名称
    /**
     * Each entry with a location becomes a plain marker, and the list size is shown in numText.
     */
    private ArrayList<CustomerInfo> allCustomers;

    /**
     * Customer of the last tapped plain marker, read by the navi and detail clicks. It stays null
     * until a marker carrying a customer bundle is tapped.
     */
    private CustomerInfo selectedCustomer;

    /**
     * Passed unchanged to the pager adapter.
     */
    private HashMap<String, String> jsonMap;

    /**
     * Starting page from the intent; it also decides which numbered marker is highlighted first.
     */
    private int currentPage;

    private RelativeLayout topLayout;

    private TextView titleText;

    private MapView mapView;
    BaiduMap baiduMap;

    private LocationService locationClient;

    private Button relocationButton;

    private ImageButton zoomInButton;

    private ImageButton zoomOutButton;

    public LocationInfo currentLocation;

    private TextView rightText;

    private TextView numText;

    private TextView tipMaxText;

    TextView locationText;

    RelativeLayout bottomLayout;

    private RelativeLayout zoomControlLayout;

    LinearLayout bottomItemLayout;

    private LinearLayout bottomView;

    private TextView itemTitleText;

    private TextView distanceText;

    private TextView addressText;

    private RelativeLayout detailLayout;

    private RelativeLayout naviLayout;

    private TranslateAnimation slideDownAnim;

    TranslateAnimation slideUpAnim;

    ViewPager pager;

    CustomerMapPagerAdapter pagerAdapter;

    /**
     * Highlighted numbered overlay drawn over the current page's marker. It is removed before any
     * replacement is added, so normally only one exists.
     */
    private Marker currentMarker;

    /**
     * Highlight overlay for a tapped plain marker; removed on every marker tap before a new one
     * may be added.
     */
    private Marker selectedMarker;

    /**
     * Options of each numbered marker, in selected-list order, skipping customers without a
     * location.
     */
    private List<OverlayOptions> pageMarkerOptions;

    /**
     * Collects the position of every plain customer marker, so fitBounds frames all of them.
     */
    LatLngBounds.Builder boundsBuilder;

    /**
     * Icon for plain customer markers.
     */
    private BitmapDescriptor normalIcon = BitmapDescriptorFactory.fromResource(R.drawable.cm_customernearby_map_little_mark_icon);

    /**
     * Icon added over a plain marker when it is tapped.
     */
    private BitmapDescriptor selectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.cm_customernearby_map_little_mark_select_icon);

    /**
     * Values stored under "type" in a marker's extra bundle, so onMarkerClick can tell plain
     * customer markers (0) from numbered pager markers (1).
     */
    private final int markerTypeCustomer = 0;

    private final int markerTypePage = 1;

    private final int markerTypeNone = 2;

    /**
     * From the extra "draw_line_between_points"; when true, drawRoute joins the selected
     * customers.
     */
    private boolean drawLine;

    boolean isNear = true;

    /**
     * Created lazily in startLocating and reused on every relocate tap.
     */
    private SeniorVisitCMMapActivity.MapLocationCallback locationListener;

    /**
     * 从intent里获取必要的参数
     */
    private void readIntentExtras() {
        // Missing lists and the map are replaced with empty ones, so later code can size and loop
        // over them without null checks.
        selectedCustomers = (ArrayList<CustomerInfo>) this.getIntent().getSerializableExtra("select");
        if (selectedCustomers == null) {
            selectedCustomers = new ArrayList<CustomerInfo>();
        }
        allCustomers = (ArrayList<CustomerInfo>) this.getIntent().getSerializableExtra("all");
        if (allCustomers == null) {
            allCustomers = new ArrayList<CustomerInfo>();
        }
        // Defaults to page 0 when the extra is absent.
        currentPage = this.getIntent().getIntExtra("currentPage", 0);
        jsonMap = (HashMap<String, String>) this.getIntent().getSerializableExtra("jsonHashMap");
        if (jsonMap == null) {
            jsonMap = new HashMap<String, String>();
        }
        drawLine = this.getIntent().getBooleanExtra("draw_line_between_points", false);
        isNear = this.getIntent().getBooleanExtra("isNear", true);
        // May be null; initViews then falls back to a string resource.
        title = getIntent().getStringExtra("title");
    }

    /**
     * 初始化页面View
     */
    private void initViews() {
        // Must exist before the marker loop below adds positions to it.
        boundsBuilder = new LatLngBounds.Builder();

        ImageView buttonLeft = (ImageView) findViewById(R.id.cm_topbar_img_left);
        buttonLeft.setOnClickListener(this);

        mapView = (MapView) findViewById(R.id.mapView);
        // Built-in zoom controls are hidden because the zoomin and zoomout buttons zoom through
        // onClick.
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();

        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // The map opens zoomed close in at level 19; later taps and page changes recentre it
        // without changing this level.
        MapStatusUpdate mapZoomTo = MapStatusUpdateFactory.zoomTo(19f);// 地图缩放
        baiduMap.setMapStatus(mapZoomTo);
        baiduMap.getUiSettings().setZoomGesturesEnabled(true);
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);

        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.cm_mylocation_icon);
        MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // NORMAL mode with the direction flag on, drawn with the custom my-location icon.
        MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker);

        baiduMap.setMyLocationConfigeration(config);

        relocationButton = (Button) findViewById(R.id.relocation);
        zoomInButton = (ImageButton) findViewById(R.id.zoomin);
        zoomOutButton = (ImageButton) findViewById(R.id.zoomout);


        rightText = (TextView) findViewById(R.id.cm_topbar_tv_right);
        rightText.setVisibility(View.INVISIBLE);

        topLayout = (RelativeLayout) findViewById(io.rong.imkit.R.id.top);

        titleText = (TextView) findViewById(R.id.cm_topbar_tv_center);
        topLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        } else {
            titleText.setText(getString(R.string.customerinfo));
        }

        numText = (TextView) findViewById(R.id.num);
        numText.setText("" + allCustomers.size());

        tipMaxText = (TextView) findViewById(R.id.tipMax);
        // nearby_max (default 3000) is shown divided by 1000: whole thousands print as an integer,
        // others with one decimal. For example, 3000 gives "3" and 2500 gives "2.5"; Locale.CHINA
        // keeps '.' as the decimal mark.
        String tipMax = AppHelper.getLong(this, "nearby_max", 3000L) % 1000L == 0 ?
                "" + (AppHelper.getLong(this, "nearby_max", 3000L) / 1000L) : String.format(Locale.CHINA, "%.1f", AppHelper.getLong(this, "nearby_max", 3000L) / 1000.0);
        tipMaxText.setText(tipMax);

        locationText = (TextView) findViewById(R.id.location_tv);

        bottomView = (LinearLayout) findViewById(R.id.bottomview);
        pager = (ViewPager) findViewById(R.id.pager);
        // Keeps up to three pages on each side alive; the 5 dp page gap is converted to pixels.
        pager.setOffscreenPageLimit(3);
        pager.setPageMargin(StringUtils.dpToPx(this, 5.0F));
        bottomView.setOnTouchListener(new CMMapTouchListener(this));
        pagerAdapter = new CustomerMapPagerAdapter(this, selectedCustomers, jsonMap, new CMMapLocationProvider(this));
        pagerAdapter.setSelectMode(false);
        pager.setAdapter(pagerAdapter);
        // Runs before bindListeners, so no onPageSelected callback fires for the first page; its
        // highlight is drawn explicitly further down.
        pager.setCurrentItem(currentPage);

        // Customers with a null or empty location are skipped. The first comma part is read as
        // latitude and the second as longitude, and both are converted to Baidu coordinates as
        // LOC_TYPE_3.
        for (int i = 0; i < allCustomers.size(); i++) {
            if (allCustomers.get(i).location == null || allCustomers.get(i).location.length() <= 0
                    || allCustomers.get(i).location.split(",").length <= 0) {
                continue;
            }

            Double lat = Double
                    .parseDouble(allCustomers.get(i).location.split(",")[0]);// 定位的高德坐标
            Double lon = Double
                    .parseDouble(allCustomers.get(i).location.split(",")[1]);// 定位的高德坐标

            double[] latlngs = CoordUtil.convertToBaidu(lat.doubleValue(), lon.doubleValue(), LocationInfo.LOC_TYPE_3);

            MarkerOptions options = new MarkerOptions().position(new LatLng(latlngs[0], latlngs[1]))
                    .icon(normalIcon);

            // Every plain marker's point is added, so fitBounds covers all customers.
            boundsBuilder.include(new LatLng(latlngs[0], latlngs[1]));
            Marker maker = (Marker) (baiduMap.addOverlay(options));
            // The customer and marker type ride on the marker itself, so onMarkerClick can recover
            // them without a lookup.
            Bundle bundle = new Bundle();
            bundle.putSerializable("CMCustomerInfo", allCustomers.get(i));
            bundle.putInt("type", markerTypeCustomer);
            maker.setExtraInfo(bundle);
        }

        pageMarkerOptions = new ArrayList<OverlayOptions>();

        // The label i+1 is one-based while the bundle keeps the zero-based index i, which
        // onMarkerClick passes to pager.setCurrentItem.
        for (int i = 0; i < selectedCustomers.size(); i++) {
            if (selectedCustomers.get(i).location == null || selectedCustomers.get(i).location.length() <= 0
                    || selectedCustomers.get(i).location.split(",").length <= 0) {
                continue;
            }

            Double lat = Double
                    .parseDouble(selectedCustomers.get(i).location.split(",")[0]);// 定位的高德坐标
            Double lon = Double
                    .parseDouble(selectedCustomers.get(i).location.split(",")[1]);// 定位的高德坐标

            double[] latlngs = CoordUtil.convertToBaidu(lat.doubleValue(), lon.doubleValue(), LocationInfo.LOC_TYPE_3);

            // The marker icon is a rendered snapshot of this inflated layout, with the number set
            // before fromView captures it.
            View view = LayoutInflater.from(this).inflate(R.layout.visit_senior_customerloc_view, null);
            TextView textView = (TextView) view.findViewById(R.id.visit_senior_tv_marker);
            textView.setText(String.valueOf(i + 1));
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
            MarkerOptions options = new MarkerOptions().position(new LatLng(latlngs[0], latlngs[1]))
                    .icon(bitmap);

            Marker marker = (Marker) baiduMap.addOverlay(options);
            pageMarkerOptions.add(options);

            Bundle bundle = new Bundle();
            bundle.putInt("type", markerTypePage);
            bundle.putInt("index", i);
            marker.setExtraInfo(bundle);
        }

        // Highlights the starting page only when currentPage is in range and its location has at
        // least two parts. The marked background sets it apart from the plain numbered marker; for
        // example, currentPage 2 gives the label "3".
        if (selectedCustomers.size() > currentPage) {
            if (selectedCustomers.get(currentPage).location != null && selectedCustomers.get(currentPage).location.length() > 0
                    && selectedCustomers.get(currentPage).location.split(",").length > 1) {

                Double lat = Double.parseDouble(selectedCustomers.get(currentPage).location.split(",")[0]);// 定位的高德坐标
                Double lon = Double.parseDouble(selectedCustomers.get(currentPage).location.split(",")[1]);// 定位的高德坐标

                double[] latlngs = CoordUtil.convertToBaidu(lat.doubleValue(), lon.doubleValue(), LocationInfo.LOC_TYPE_3);

                View view = LayoutInflater.from(this).inflate(R.layout.visit_senior_customerloc_view, null);
                TextView textView = (TextView) view.findViewById(R.id.visit_senior_tv_marker);
                textView.setText(String.valueOf(currentPage + 1));
                textView.setBackgroundResource(R.drawable.visit_senior_customerloc_marked_bg);
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
                MarkerOptions options = new MarkerOptions().position(new LatLng(latlngs[0], latlngs[1]))
                        .icon(bitmap);

                currentMarker = (Marker) baiduMap.addOverlay(options);
            }
        }


        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_rl);
        zoomControlLayout = (RelativeLayout) findViewById(R.id.zoomcontrolview);
        bottomItemLayout = (LinearLayout) findViewById(R.id.bottom_single_item);
        itemTitleText = (TextView) findViewById(io.rong.imkit.R.id.title);
        distanceText = (TextView) findViewById(R.id.distance);
        addressText = (TextView) findViewById(R.id.address);
        detailLayout = (RelativeLayout) findViewById(R.id.detail);
        naviLayout = (RelativeLayout) findViewById(R.id.navi);

        // With no selected customers the pager area is hidden, and the relocation button and zoom
        // controls are pinned to the parent's bottom.
        if (selectedCustomers.size() == 0) {
            bottomView.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) relocationButton.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ((RelativeLayout.LayoutParams) zoomControlLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        // Runs after the markers are added, so the polyline is the last overlay added.
        drawRoute();
    }

    /**
     * Joins selected customers in list order with an orange polyline 10 px wide, only when
     * drawLine is set. Customers whose location lacks a comma are skipped. Because a line needs
     * two points, one usable customer draws nothing.
     */
    private void drawRoute() {
        //根据参数情况画路径
        if (drawLine && selectedCustomers != null && selectedCustomers.size() > 0) {
            //画路径
            ArrayList<LatLng> points = new ArrayList<LatLng>();
            for (CustomerInfo customer : selectedCustomers) {
                ArrayList<String> location = new ArrayList<String>();
                if (customer.location != null && customer.location.contains(",")) {
                    StringUtils.splitToList(customer.location, ',', location);
                    double[] latlngs = CoordUtil.gcjToBd09(Double.parseDouble(location.get(1)), Double.parseDouble(location.get(0)));
                    points.add(new LatLng(latlngs[0], latlngs[1]));
                }
            }
            // A single point cannot form a line, so at least two are required.
            if (points.size() > 1) {
                OverlayOptions polylineOption =
                        new PolylineOptions().width(10)
                                .color(Color.parseColor("#FF9008")).points(points);
                baiduMap.addOverlay(polylineOption);
            }
        }
    }

    /**
     * Frames the boundsBuilder area, passing half the map view's width for both size arguments.
     * The map view therefore needs to be laid out, or both values are 0.
     */
    final void fitBounds() {
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(boundsBuilder.build(), mapView.getWidth() / 2, mapView.getWidth() / 2);
        baiduMap.setMapStatus(update);
    }

    /**
     * 初始化页面动画
     */
    private void initAnimations() {
        // slideDownAnim moves a view from its place down by 23% of its own height over 500 ms, and
        // slideUpAnim plays the reverse. Listeners are attached to them in onMarkerClick.
        slideDownAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, (float) 0.23);
        slideDownAnim.setDuration(500);
        slideUpAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, (float) 0.23,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        slideUpAnim.setDuration(500);
    }

    /**
     * 绑定UI组件的事件监听器
     */
    private void bindListeners() {
        // The activity itself handles page changes, clicks and marker taps. Because this runs
        // after initViews, the initial setCurrentItem raises no page callback.
        pager.setOnPageChangeListener(this);
        relocationButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);

        baiduMap.setOnMarkerClickListener(this);
        detailLayout.setOnClickListener(this);
        naviLayout.setOnClickListener(this);
    }

    /**
     * 开始定位
     */
    private void startLocating() {
        // Shows the locating hint. The callback and service are built once, and every relocate tap
        // reloads the provider setting and restarts with a 10 s timeout.
        locationText.setText(getString(R.string.locating_tips));
        if (locationListener == null) {
            locationListener = new MapLocationCallback();
        }
        if (locationClient == null) {
            locationClient = new LocationService(locationListener);
        }
        locationClient.loadProviderSetting(this);
        locationClient.setTimeoutMillis(10000);
        locationClient.start(this);
        locationClient.startLocating();
    }

    /**
     * 停止定位
     */
    private void stopLocating() {
        if (locationClient != null) {
            locationClient.stopLocating();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Top-bar left icon leaves the page.
            case R.id.cm_topbar_img_left:
                this.back();
                break;
            // Needs both a tapped customer and a current fix, and the customer's location must
            // have two parts. Both points are converted to Baidu coordinates before navigation
            // starts; otherwise the tap does nothing.
            case R.id.navi://导航
                if (selectedCustomer != null) {
                    if (currentLocation != null && !TextUtils.isEmpty(selectedCustomer.location) &&
                            selectedCustomer.location.split(",").length > 1) {
                        Double lat = Double
                                .parseDouble(selectedCustomer.location.split(",")[0]);// 定位的高德坐标
                        Double lon = Double
                                .parseDouble(selectedCustomer.location.split(",")[1]);// 定位的高德坐标
                        double[] cur_latlng = CoordUtil.convertToBaidu(currentLocation.getLatitude(), currentLocation.getLongitude(), LocationInfo.LOC_TYPE_3);
                        double[] dest_latlng = CoordUtil.convertToBaidu(lat, lon, LocationInfo.LOC_TYPE_3);

                        CoordUtil.startNavigation(new LatLng(cur_latlng[0], cur_latlng[1]),
                                new LatLng(dest_latlng[0], dest_latlng[1]),
                                this);
                    }
                }
                break;

            // Shows the tapped customer's name as a toast.
            case R.id.detail://查看详情
                if (selectedCustomer != null) {
                    CustomToast.showToast(this, selectedCustomer.name, 0);
                }
                break;
            case R.id.relocation:
                startLocating();
                break;
            // Below the map's maximum zoom, zooms in one level and re-enables zoom-out. Only a tap
            // made at the maximum disables zoom-in; zoomout mirrors this against the minimum.
            case R.id.zoomin:
                if (baiduMap.getMapStatus().zoom < baiduMap.getMaxZoomLevel()) {
                    MapStatusUpdate update = MapStatusUpdateFactory.zoomIn();
                    baiduMap.animateMapStatus(update);
                    zoomOutButton.setEnabled(true);
                } else {
                    zoomInButton.setEnabled(false);
                }
                break;
            case R.id.zoomout:
                if (baiduMap.getMapStatus().zoom > baiduMap.getMinZoomLevel()) {
                    MapStatusUpdate update = MapStatusUpdateFactory.zoomOut();
                    baiduMap.animateMapStatus(update);
                    zoomInButton.setEnabled(true);
                } else {
                    zoomOutButton.setEnabled(false);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: extras fill the lists initViews reads, animations exist before marker
        // taps use them, and views exist before bindListeners wires them. The mock-location dialog
        // is shown before the first locating request.
        super.onCreate(savedInstanceState);
        AppHelper.requestNoTitle(this);
        setContentView(R.layout.cm_layout_customernearbymap);

        this.readIntentExtras();
        this.initAnimations();
        this.initViews();
        this.bindListeners();

        LocationUtils.showMockLocationDialog(this);
        startLocating();
    }

    @Override
    protected void onDestroy() {
        // Releases the location service and the map view before the superclass teardown.
        if (locationClient != null) {
            locationClient.destroy();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A marker without an extra bundle, such as the highlight overlays, is treated as a
        // customer marker with index 0.
        int type = markerTypeCustomer;
        int index = 0;
        Bundle bundle = marker.getExtraInfo();
        if (bundle != null) {
            type = bundle.getInt("type");
            index = bundle.getInt("index");
        }
        switch (type) {
            case markerTypeCustomer:

                if (bundle != null) {
                    // Reads back the customer stored on the marker in initViews. With no bundle,
                    // the previous selectedCustomer stays in place.
                    selectedCustomer = (CustomerInfo) bundle.getSerializable("CMCustomerInfo");
                }

                // Both highlight kinds are cleared first, so a plain-marker tap never leaves a
                // numbered highlight behind.
                if (currentMarker != null) {
                    currentMarker.remove();
                }
                if (selectedMarker != null) {
                    selectedMarker.remove();
                }

                if (selectedCustomer != null) {
                    // The listener is set just after the animation starts and before it ends, so
                    // its callbacks still fire.
                    bottomLayout.startAnimation(slideDownAnim);
                    slideDownAnim.setAnimationListener(new CMMapFadeOutListener(this));

                    itemTitleText.setText(selectedCustomer.name);
                    // The distance gets an "m" suffix; for example, distance 250 shows as the
                    // from_you text followed by "250m".
                    distanceText.setText(getString(R.string.from_you) + selectedCustomer.distance + "m");
                    if (!TextUtils.isEmpty(selectedCustomer.location) && selectedCustomer.location.contains(",")) {
                        // Address lookup runs as a task given the address view and the raw
                        // location string, and only when the location contains a comma.
                        ReverseGeocodeTask task = new ReverseGeocodeTask(addressText);
                        task.execute(new String[]{selectedCustomer.location});
                    }

                    // The selected icon is added at the tapped position, and the map is then
                    // centred there.
                    MarkerOptions options = new MarkerOptions().position(marker.getPosition()).icon(selectedIcon);
                    selectedMarker = (Marker) baiduMap.addOverlay(options);

                    MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(marker.getPosition());
                    baiduMap.animateMapStatus(update);
                }

                break;
            // Numbered marker: clears both highlights and plays the slide-down with the fade-in
            // listener only while the pager is hidden.
            case markerTypePage:
                if (currentMarker != null) {
                    currentMarker.remove();
                }
                if (selectedMarker != null) {
                    selectedMarker.remove();
                }

                if (pager.getVisibility() == View.GONE) {
                    bottomLayout.startAnimation(slideDownAnim);
                    slideDownAnim.setAnimationListener(new CMMapFadeInListener(this));
                }

                LatLng latLng = marker.getPosition();
                View view = LayoutInflater.from(this).inflate(R.layout.visit_senior_customerloc_view, null);
                TextView textView = (TextView) view.findViewById(R.id.visit_senior_tv_marker);
                // The label is index+1, matching the one-based numbers drawn in initViews.
                textView.setText(String.valueOf(index + 1));
                textView.setBackgroundResource(R.drawable.visit_senior_customerloc_marked_bg);
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
                MarkerOptions options = new MarkerOptions().position(latLng).icon(bitmap);
                currentMarker = (Marker) baiduMap.addOverlay(options);

                // If index differs from the current page, onPageSelected runs, removes the overlay
                // just added and draws its own, so one highlight remains. If it is the same page,
                // no callback fires.
                pager.setCurrentItem(index);
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
                baiduMap.animateMapStatus(update);
                break;
        }
        return false;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Redraws the bottom view on every scroll step of a swipe.
        if (bottomView != null) {
            bottomView.invalidate();
        }
    }

    @Override
    public void onPageSelected(int checkedPosition) {
        // Removes the old highlight first. If the new page's location lacks two parts, no
        // highlight is drawn and the map stays put; selectedMarker is left untouched.
        if (currentMarker != null) {
            currentMarker.remove();
        }

        if (selectedCustomers.get(checkedPosition).location != null && selectedCustomers.get(checkedPosition).location.length() > 0
                && selectedCustomers.get(checkedPosition).location.split(",").length > 1) {

            Double lat = Double.parseDouble(selectedCustomers.get(checkedPosition).location.split(",")[0]);// 定位的高德坐标
            Double lon = Double.parseDouble(selectedCustomers.get(checkedPosition).location.split(",")[1]);// 定位的高德坐标

            double[] latlngs = CoordUtil.convertToBaidu(lat.doubleValue(), lon.doubleValue(), LocationInfo.LOC_TYPE_3);

            LatLng latLng = new LatLng(latlngs[0], latlngs[1]);
            View view = LayoutInflater.from(this).inflate(R.layout.visit_senior_customerloc_view, null);
            TextView textView = (TextView) view.findViewById(R.id.visit_senior_tv_marker);
            // For example, page 0 is labelled "1", matching the numbered marker for the same
            // customer.
            textView.setText(String.valueOf(checkedPosition + 1));
            textView.setBackgroundResource(R.drawable.visit_senior_customerloc_marked_bg);
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
            MarkerOptions options = new MarkerOptions().position(latLng).icon(bitmap);
            currentMarker = (Marker) baiduMap.addOverlay(options);

            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
            baiduMap.animateMapStatus(update);
        }
    }

    /**
     * Receives results from LocationService. Both outcomes stop locating first, so each start
     * yields at most one result, and UI work is posted with runOnUiThread.
     */
    class MapLocationCallback implements LocationCallback {

        /**
         * Exposes the outer activity to objects that are given this callback.
         */
        final SeniorVisitCMMapActivity activity = SeniorVisitCMMapActivity.this;

        @Override
        public void onLocated(LocationInfo loc) {
            stopLocating();
            runOnUiThread(new CMMapLocateRunnable(this, loc));
        }

        @Override
        public void onLocationFailed() {
            stopLocating();
            // Clearing the fix makes navi taps do nothing until a later fix succeeds.
            currentLocation = null;
            runOnUiThread(new CMMapLocateFailRunnable(this));
        }
    }
}
