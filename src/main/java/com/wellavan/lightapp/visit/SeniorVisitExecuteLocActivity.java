/*
 * Shows a visit's arrive and leave check-in points on a Baidu map, with a swipeable pager of the
 * same two pages below it. onCreate wires the title bar, then the map and pager, then reads intent
 * extras into visitList, which the pager and all map code index by page position: 0 is the arrive
 * point, 1 the leave point. For each page it draws a marker at the current location with an
 * optional range circle, plus a marker at the recorded point. The selected page gets one extra
 * highlighted marker and either a map InfoWindow or the fixed explain panel showing its remarks
 * and photos. Tapping a photo thumbnail opens a read-only preview of that page's whole photo list.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.camera.CameraPreviewActivity;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kaoqin.entity.ClockInLocationPage;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.visit.model.CheckInLocationPagerAdapter;
import com.wellavan.lightapp.visit.model.TextItem.VisitArriveLeaveInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is the click listener for the back text, both zoom buttons and every photo
 * thumbnail; onClick tells them apart by view id.
 */
public class SeniorVisitExecuteLocActivity extends WqBaseActivity implements OnClickListener {
    
    private MapView mapView;
    BaiduMap baiduMap;
    
    LinearLayout pagerLayout;  //地图底部布局
    ViewPager viewPager;  //地图底部，滑动的打卡列表原理布局
    private CheckInLocationPagerAdapter pagerAdapter;
    private ArrayList<ClockInLocationPage> visitList;
    /**
     * The single highlighted marker; selectPage removes the old one before adding a new one, so at
     * most one exists at a time.
     */
    private Marker selectedMarker;
    private BitmapDescriptor markerIcon;
    private ImageView zoomInButton;
    private ImageView zoomOutButton;
    /**
     * Recorded-point markers use zIndexBase + page index, so they sit above the current-location
     * markers (z = page index) and below selectedZIndex. For page 1: current marker 1, recorded
     * point 7, highlight 600.
     */
    int zIndexBase = 6;
    private final int selectedZIndex = 600;
    /**
     * Collects the options of every marker added in initData; the range circles are not kept here.
     */
    List<OverlayOptions> overlayOptions;
    /**
     * Fixed panel from the layout, used instead of an InfoWindow when a page has no usable
     * recorded point.
     */
    private View explainPopView;
    /**
     * Last InfoWindow built by showMarkerPopup. It is never set back to null, so after the first
     * popup it only signals that hideInfoWindow may be needed.
     */
    InfoWindow infoWindow;
    /**
     * These three extras are copied unchanged into both pages.
     */
    private String locationCoords;
    private String locationAddress;
    private String distanceLimit;
    /**
     * When true, initData moves the pager to the leave page once everything is drawn.
     */
    private boolean clickLeave;
    private VisitArriveLeaveInfo mapInfo;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.requestNoTitle(this);
        setContentView(R.layout.wq_newkaoqin_layout_dakalist);  //重用考勤的地图布局
        // Order matters: initViews must set explainPopView before any popup uses it, and initMap
        // must create baiduMap, the adapter, visitList and markerIcon before initData fills and
        // draws them.
        initViews();
        initMap();
        initData();
    }
    
    
    /**
     * Reuses the attendance title bar: the back text goes to onClick, and the right action is
     * INVISIBLE, so it is hidden but keeps its space.
     */
    private void initViews() {
        ((TextView) findViewById(R.id.wq_kaoqin_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.wq_kaoqin_info)).setText(getString(R.string.visit_str_mapdetail));
        ((TextView) findViewById(R.id.wq_kaoqin_right)).setVisibility(View.INVISIBLE);
        // Kept in a field because showInfoPopup and selectPage both toggle it.
        explainPopView = findViewById(R.id.id_newkaoqin_explain_pop);

    }
    
    
    //底部ViewPager翻页后，标注选中项并显示气泡
    void selectPage(int index) {
        
        // 隐藏掉之前的气泡
        if (infoWindow != null) {
            baiduMap.hideInfoWindow();
        }
        
        // 隐藏掉标注气泡
        if (explainPopView != null && explainPopView.getVisibility() == View.VISIBLE) {
            explainPopView.setVisibility(View.GONE);
        }
        
        // Only the previous highlight is removed; the base markers and circles from initData stay
        // on the map.
        if (selectedMarker != null) {
            selectedMarker.remove();
        }
        
        // 添加点击的标注
        ArrayList<String> coordsList = new ArrayList<String>();
        // Uses the page's recorded point, not the current location. index must lie within
        // visitList (0 or 1 when mapInfo was given), or get throws. A value that doesn't split
        // into exactly two parts goes straight to the fixed panel.
        StringUtils.splitToList(visitList.get(index).pointCoords, ',', coordsList);
        if (coordsList.size() == 2) { // 有名称的坐标点，详细展示在气泡中
            double x = StringUtils.toDouble(coordsList.get(0), 0);
            double y = StringUtils.toDouble(coordsList.get(1), 0);
            // The conversion runs first, but the check below tests the raw values: "0,116.3"
            // splits into two parts yet has x = 0, so it falls to the fixed panel.
            double[] vals = CoordUtil.convertToBaidu(x, y, 3);
            if (x > 0.0 && y > 0.0) {
                // The first converted value is passed as the LatLng latitude, the second as
                // longitude.
                LatLng position = new LatLng(vals[0], vals[1]);
                MarkerOptions option = new MarkerOptions().position(position)
                        .icon(markerIcon).zIndex(selectedZIndex);
                // addOverlay returns a generic Overlay; the cast holds because MarkerOptions were
                // added.
                selectedMarker = (Marker) (baiduMap.addOverlay(option));
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(position);
                // Recentres on the selected point with animation; the zoom level is left as it is.
                baiduMap.animateMapStatus(msu);
                showMarkerPopup(selectedMarker, index);
            } else {
                showInfoPopup(visitList.get(index));
            }
        } else {
            showInfoPopup(visitList.get(index));
        }
        
    }
    
    
    
    //底部pagerview
    private void initMap() {
        ((RelativeLayout) findViewById(R.id.newkaoqin_dakalist_id_rlay)).setVisibility(View.GONE);
        ((RelativeLayout) findViewById(R.id.newkaoqin_dakalist_id_rlay_map)).setVisibility(View.VISIBLE);

        // Both zoom buttons go to onClick, which also enables and disables them at the zoom
        // limits.
        zoomInButton = (ImageView) findViewById(R.id.newkaoqin_dakalist_id_zoomin);
        zoomInButton.setOnClickListener(this);
        zoomOutButton = (ImageView) findViewById(R.id.newkaoqin_dakalist_id_zoomout);
        zoomOutButton.setOnClickListener(this);
        pagerLayout = (LinearLayout) findViewById(R.id.newkaoqin_dakalist_id_laypager);
        viewPager = (ViewPager) findViewById(R.id.newkaoqin_dakalist_id_pager);
        // Keeps up to three pages on each side built; with the two pages here both stay alive.
        viewPager.setOffscreenPageLimit(3);
        // Leaves a 5 dp gap between pages.
        viewPager.setPageMargin(StringUtils.dipToPx(5));
        pagerLayout.setOnTouchListener(new ExecuteLocTouchListener(this));
        
        // Created empty so the adapter can be built now; initData adds the pages later and calls
        // notifyDataSetChanged.
        visitList = new ArrayList<>();
        pagerAdapter = new CheckInLocationPagerAdapter(SeniorVisitExecuteLocActivity.this,
                visitList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ExecuteLocPageChangeListener(this));
        
        mapView = (MapView) findViewById(R.id.newkaoqin_dakalist_id_map);

        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Starting zoom level 16; the zoom buttons step from here up to the SDK's maximum and down
        // to its minimum.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
        baiduMap.setMapStatus(msu);
        baiduMap.getUiSettings().setZoomGesturesEnabled(true);
        baiduMap.setMyLocationEnabled(true);
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);

        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.cm_mylocation_icon);
        // Shows the device position with a custom icon in NORMAL mode; the true argument is the
        // direction flag of MyLocationConfiguration.
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker));
        // Shared by initData and selectPage for the highlighted marker, so both draw the highlight
        // the same way.
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.cm_customernearby_map_little_mark_select_icon);
        baiduMap.setOnMapLoadedCallback(new ExecuteLocMapLoadedCallback(this));
    }


    private void initData() {
        // Missing extras come back as null strings.
        locationCoords = getIntent().getStringExtra("cm_llc");  //定位坐标
        locationAddress = getIntent().getStringExtra("cm_lla");  //定位地址
        distanceLimit = getIntent().getStringExtra("distanceLimit");  //距离限制
        clickLeave = getIntent().getBooleanExtra("clickLeave", false);  //点击了离开按钮
        mapInfo = (VisitArriveLeaveInfo) getIntent().getSerializableExtra("mapinfo");  //拜访的到离点信息
        // Without mapInfo, visitList stays empty: the drawing block below is skipped, so no
        // markers, popups or map click listeners are set.
        if(mapInfo != null){    //拜访的地址显示作为第一页，离开的地址显示为第二页
            //到店点
            ClockInLocationPage arriveClockInLoctionPage = new ClockInLocationPage();
            arriveClockInLoctionPage.isArrive = true;  //true 到店点
            arriveClockInLoctionPage.name = mapInfo.arriveName;  //name
            // Both pages share the same current coordinates, so each page's current-location
            // marker and circle land on the same spot.
            arriveClockInLoctionPage.currentCoords = locationCoords;  //当前坐标
            arriveClockInLoctionPage.currentAddress = locationAddress;  //当前地址
            arriveClockInLoctionPage.pointCoords = mapInfo.arriveLlc;  //到店点坐标
            arriveClockInLoctionPage.pointAddress = mapInfo.arriveAddress;  //到店点地址
            arriveClockInLoctionPage.distanceLimit = distanceLimit;  //距离限制
            arriveClockInLoctionPage.time = mapInfo.arriveTime;  //到店时间
            arriveClockInLoctionPage.description = mapInfo.arriveRemarks;  //到店说明
            arriveClockInLoctionPage.imageIds = mapInfo.arrivePicturePath;  //到店拍照图片
            // Inserting at 0 and then at 1 into the empty list fixes the order: arrive first,
            // leave second.
            visitList.add(0, arriveClockInLoctionPage); 
            //离店点
            ClockInLocationPage leaveClockInLoctionPage = new ClockInLocationPage();
            leaveClockInLoctionPage.isArrive = false;  //离店点
            leaveClockInLoctionPage.name = mapInfo.leaveName;  //name
            leaveClockInLoctionPage.currentCoords = locationCoords;  //当前坐标
            leaveClockInLoctionPage.currentAddress = locationAddress;  //当前地址
            leaveClockInLoctionPage.pointCoords = mapInfo.leaveLlc;  //离店点坐标
            leaveClockInLoctionPage.pointAddress = mapInfo.leaveAddress;  //离店点地址
            leaveClockInLoctionPage.distanceLimit = distanceLimit;  //距离限制
            leaveClockInLoctionPage.time = mapInfo.leaveTime;  //离店时间
            leaveClockInLoctionPage.description = mapInfo.leaveRemarks;  //离店说明
            leaveClockInLoctionPage.imageIds = mapInfo.leavePicturePath;  //离店拍照图片
            visitList.add(1, leaveClockInLoctionPage); //0 到店点 ； 1 离店点
        }
        // Called after both pages are added so the pager builds them in one pass.
        pagerAdapter.notifyDataSetChanged();  //通知adapter更新

        overlayOptions = new ArrayList<OverlayOptions>();
        
        // 标点的数据是 visitList 中的坐标 (要是为拜访任务，就取到离点坐标)
        // 已打过卡的签到点，POI标注图标不同
        if (visitList != null && visitList.size() > 0) {

            LatLng firstCoordsLatlng = null; //已标注坐标
            int firstCoordsIndex = -1; // 有效坐标索引
            for (int i = 0; i < visitList.size(); i++) {
                // 签到打卡点视图显示
                ArrayList<String> coordsList = new ArrayList<String>();
                // First pass for page i: the current-location marker at z-index i, shown only when
                // both raw parts are positive, e.g. "31.2,121.5"; "0,0" or a one-part value draws
                // nothing.
                StringUtils.splitToList(visitList.get(i).currentCoords, ',', coordsList);
                if (coordsList.size() == 2) {
                    double x = StringUtils.toDouble(coordsList.get(0), 0);
                    double y = StringUtils.toDouble(coordsList.get(1), 0);
                    double[] vals = CoordUtil.convertToBaidu(x, y, 3);
                    if (x > 0.0 && y > 0.0) {
                        LatLng position = new LatLng(vals[0], vals[1]);
                        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.senior_visit_cmpoint);
                        MarkerOptions option = new MarkerOptions().position(position)
                                .icon(bitmap).zIndex(i);
                        baiduMap.addOverlay(option); //打点
                        overlayOptions.add(option);
                        
                        // 标记范围图
                        int range = StringUtils.toInt(visitList.get(i).distanceLimit, 0); // 打卡范围圈半径
                        if(range > 0){
                            OverlayOptions circleOverlay = new CircleOptions()
                                    .fillColor(0x260046FF)
                                    .center(position)
                                    .stroke(new Stroke(3, 0x66707BE0))
                                    .radius(range);
                            baiduMap.addOverlay(circleOverlay);//打圆
                        }
                        
                    }
                }
                
                // 到离店坐标 
                ArrayList<String> coordsList_daoli = new ArrayList<String>();
                // Second pass for page i: the recorded arrive or leave point, under the same
                // two-part, positive-values rule.
                StringUtils.splitToList(visitList.get(i).pointCoords, ',', coordsList_daoli);
                if (coordsList_daoli.size() == 2) { //有到离点坐标
                    double x = StringUtils.toDouble(coordsList_daoli.get(0), 0);
                    double y = StringUtils.toDouble(coordsList_daoli.get(1), 0);
                    double vals[] = CoordUtil.convertToBaidu(x, y, 3);
                    if (x > 0.0 && y > 0.0) {
                        LatLng position = new LatLng(vals[0], vals[1]);
                        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.newkaoqin_pager_icon_label);
                        MarkerOptions option = new MarkerOptions().position(position)
                                .icon(bitmap).zIndex(zIndexBase + i);
                        baiduMap.addOverlay(option);
                        overlayOptions.add(option);

                        // Only page 0's point is remembered, so the leave point never becomes the
                        // first highlight.
                        if (i == 0) {
                            firstCoordsLatlng = position;
                            firstCoordsIndex = i;
                        }

                        // Each valid recorded point issues its own recentring, in page order.
                        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(position);
                        baiduMap.animateMapStatus(msu);
                    }
                    
                }
            }

            // firstCoordsIndex stays -1 unless page 0 had a valid recorded point; in that case
            // page 0's remarks and photos go to the fixed panel instead.
            if (firstCoordsIndex == 0) {
                MarkerOptions option = new MarkerOptions().position(firstCoordsLatlng)
                        .icon(markerIcon).zIndex(selectedZIndex);
                selectedMarker = (Marker) (baiduMap.addOverlay(option));

                // 直接显示数据
                showMarkerPopup(selectedMarker, 0);
            } else {
                showInfoPopup(visitList.get(0));
            }
            
            // Marker and map click listeners are registered only when pages exist.
            baiduMap.setOnMarkerClickListener(new ExecuteLocMarkerClickListener(this));
            baiduMap.setOnMapClickListener(new ExecuteLocMapClickListener(this));
        }
        if(clickLeave){
            // Runs after page 0's popup has been shown, so the leave page is selected last.
            viewPager.setCurrentItem(1);
        }
        
    }

    // 没有到离点坐标时，在固定的说明气泡中显示信息
    public void showInfoPopup(ClockInLocationPage kaoQinPunchEntity) {
        LinearLayout kaoqin_ll_poipop = (LinearLayout) explainPopView
                .findViewById(R.id.wnmpp__ll_poipop);
        RelativeLayout kaoqin_rl_icon = (RelativeLayout) explainPopView
                .findViewById(R.id.wnmpp_rl_icon);
        ImageView kaoqin_iv_icon = (ImageView) findViewById(R.id.wnmpp_iv_icon);
        TextView kaoqin_tv_explain = (TextView) findViewById(R.id.wnmpp_tv_explain);
        // Lets long remarks scroll inside the TextView rather than grow the panel.
        kaoqin_tv_explain.setMovementMethod(new ScrollingMovementMethod());
        TextView kaoqin_tv_count = (TextView) findViewById(R.id.wnmpp_tv_count);
        // 照片点击事件监听
        OnClickListener mOnClickListener = this;
        // Thumbnail taps reach onClick's wnmpp_iv_icon case, which reads the photo list stored in
        // the tag below.
        kaoqin_iv_icon.setOnClickListener(mOnClickListener);

        // With a null page, the visibilities left by the previous call stay as they were and
        // decide the panel's visibility at the end.
        if(kaoQinPunchEntity != null){

            // 说明信息
            String description = kaoQinPunchEntity.description;
            // null and "" both end up hiding the remarks.
            if (TextUtils.isEmpty(description)) {
                description = "";
            }
            if (!TextUtils.isEmpty(description)) {
                kaoqin_tv_explain.setText(description);
                kaoqin_tv_explain.setTag(description);
                kaoqin_tv_explain.setVisibility(View.VISIBLE);
            } else {
                kaoqin_tv_explain.setVisibility(View.GONE);
            }

            // 打卡图片
            String filePath = kaoQinPunchEntity.imageIds;
            if (!TextUtils.isEmpty(filePath)) {
                // split drops trailing empty strings: "a,b" gives two ids, while "," gives none
                // and reaches the branch that hides the photos.
                String[] imagesId = filePath.split(",");
                if (null != imagesId && imagesId.length > 0) {
                    // Only the first id becomes the thumbnail; if its resolved URL is empty, the
                    // failure drawable is shown instead.
                    String imagePath = LoginConfig.getInstance()
                            .resolveUrl(SeniorVisitExecuteLocActivity.this, imagesId[0]);
                    if (StringUtils.isEmpty(imagePath)) {
                        kaoqin_iv_icon.setImageResource(R.drawable.image_failed_s);
                    } else {
                        ImageLoader.getInstance(mContext).loadImageOrFile(imagePath)
                                .into(kaoqin_iv_icon);
                    }
                    // Builds the list the preview reads, one map per id: "image_id" is the
                    // position as text and "path" the resolved URL. For "a,b" this gives {0, url
                    // of a} and {1, url of b}.
                    ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
                    for (int i = 0; i < imagesId.length; i++) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("image_id", i + "");
                        String imagepath = LoginConfig.getInstance().resolveUrl(
                                SeniorVisitExecuteLocActivity.this, imagesId[i]);
                        map.put("path", imagepath);
                        list.add(map);
                    }
                    kaoqin_iv_icon.setTag(list);
                    // The count label is formatted with the number of ids, not the number of URLs
                    // that resolved.
                    kaoqin_tv_count.setText(String.format(getString(R.string.kaoqin_all_count),
                            imagesId.length));
                    kaoqin_iv_icon.setVisibility(View.VISIBLE);
                    kaoqin_tv_count.setVisibility(View.VISIBLE);
                    kaoqin_rl_icon.setVisibility(View.VISIBLE);
                } else {
                    kaoqin_iv_icon.setVisibility(View.GONE);
                    kaoqin_tv_count.setVisibility(View.GONE);
                    kaoqin_rl_icon.setVisibility(View.GONE);
                }
            } else {
                kaoqin_iv_icon.setVisibility(View.GONE);
                kaoqin_tv_count.setVisibility(View.GONE);
                kaoqin_rl_icon.setVisibility(View.GONE);
            }
        }
        
        // The panel is shown when the remarks or the thumbnail is visible, and hidden when neither
        // is.
        if (kaoqin_tv_explain.getVisibility() == View.VISIBLE
                || kaoqin_iv_icon.getVisibility() == View.VISIBLE) {
            explainPopView.setVisibility(View.VISIBLE);
        } else {
            explainPopView.setVisibility(View.GONE);
        }

    }
    
    
    // 点中坐标，显示坐标气泡
    final boolean showMarkerPopup(Marker clickedMarker, int clickedIndex) {
        // Inflates a fresh popup view on every call, so its listener, tags and text belong only to
        // the InfoWindow built below.
        View view = LayoutInflater.from(this).inflate(R.layout.wq_newkaoqin_map_point_pop, null);
        LinearLayout kaoqin_ll_poipop = (LinearLayout) view.findViewById(R.id.wnmpp__ll_poipop);
        RelativeLayout kaoqin_rl_icon = (RelativeLayout) view.findViewById(R.id.wnmpp_rl_icon);
        ImageView kaoqin_iv_icon = (ImageView) view.findViewById(R.id.wnmpp_iv_icon);
        TextView kaoqin_tv_explain = (TextView) view.findViewById(R.id.wnmpp_tv_explain);
        kaoqin_tv_explain.setMovementMethod(new ScrollingMovementMethod());
        TextView kaoqin_tv_count = (TextView) view.findViewById(R.id.wnmpp_tv_count);
        // 照片点击事件触发
        OnClickListener mOnClickListener = this;
        kaoqin_iv_icon.setOnClickListener(mOnClickListener);

        // clickedIndex must be within visitList; get throws otherwise.
        if (visitList != null && visitList.size() > 0) {
            ClockInLocationPage kaoQinPunchEntity = visitList.get(clickedIndex);

            String tv_explain = kaoQinPunchEntity.description;  //打卡说明
            if (TextUtils.isEmpty(tv_explain)) {
                tv_explain = "";
            }
            if (!TextUtils.isEmpty(tv_explain)) {
                kaoqin_tv_explain.setText(tv_explain);
                kaoqin_tv_explain.setTag(tv_explain);
                // Resets the scroll so the new text starts at its top.
                kaoqin_tv_explain.setScrollY(0);
                kaoqin_tv_explain.setVisibility(View.VISIBLE);
            } else {
                kaoqin_tv_explain.setVisibility(View.GONE);
            }
            
            String tv_icon = kaoQinPunchEntity.imageIds;
            if (!TextUtils.isEmpty(tv_icon)) {
                String[] imagesId = tv_icon.split(",");
                if (null != imagesId && imagesId.length > 0) {
                    String imagePath = LoginConfig.getInstance()
                            .resolveUrl(SeniorVisitExecuteLocActivity.this, imagesId[0]);
                    if (StringUtils.isEmpty(imagePath)) {
                        kaoqin_iv_icon.setImageResource(R.drawable.image_failed_s);
                    } else {
                        ImageLoader.getInstance(mContext).loadImageOrFile(imagePath)
                                .into(kaoqin_iv_icon);
                    }
                    ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
                    for (int i = 0; i < imagesId.length; i++) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("image_id", i + "");
                        String imagepath = LoginConfig.getInstance().resolveUrl(
                                SeniorVisitExecuteLocActivity.this, imagesId[i]);
                        map.put("path", imagepath);
                        list.add(map);
                    }
                    kaoqin_iv_icon.setTag(list);
                    kaoqin_tv_count.setText(String.format(getString(R.string.kaoqin_all_count),
                            imagesId.length));
                    kaoqin_iv_icon.setVisibility(View.VISIBLE);
                    kaoqin_tv_count.setVisibility(View.VISIBLE);
                    kaoqin_rl_icon.setVisibility(View.VISIBLE);
                } else {
                    kaoqin_iv_icon.setVisibility(View.GONE);
                    kaoqin_tv_count.setVisibility(View.GONE);
                    kaoqin_rl_icon.setVisibility(View.GONE);
                }
            } else {
                kaoqin_iv_icon.setVisibility(View.GONE);
                kaoqin_tv_count.setVisibility(View.GONE);
                kaoqin_rl_icon.setVisibility(View.GONE);
            }
        }
        // 坐标点上方的图层信息为空，不展示图层
        if (kaoqin_tv_explain.getVisibility() == View.VISIBLE
                || kaoqin_iv_icon.getVisibility() == View.VISIBLE) {

            // Anchors the window at the marker, with the negated dimension passed as its vertical
            // offset.
            LatLng ll = clickedMarker.getPosition();
            infoWindow = new InfoWindow(view, ll, 0
                    - (int) getResources().getDimension(R.dimen.newkaoqin_location_pop));
            baiduMap.showInfoWindow(infoWindow);
        } else {
            // 隐藏掉InfoWindow
            if (infoWindow != null) {
                // With nothing to show, any earlier window is hidden instead of left pointing at
                // another marker.
                baiduMap.hideInfoWindow();
            }
        }
        // Always returns false; the return value is not used within this file.
        return false;
    }
    

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newkaoqin_dakalist_id_zoomin:// 放大                
                // Below the SDK maximum it zooms in one step and re-enables zoom-out. At the
                // maximum it shows a toast and disables zoom-in until a zoom-out enables it again.
                float zInLevel = baiduMap.getMapStatus().zoom;
                if (zInLevel < baiduMap.getMaxZoomLevel()) {
                    MapStatusUpdate zin = MapStatusUpdateFactory.zoomIn();
                    baiduMap.animateMapStatus(zin);
                    zoomOutButton.setEnabled(true);
                } else {
                    CustomToast.showToast(this, getString(R.string.has_zoom_to_max),
                            Toast.LENGTH_SHORT);
                    zoomInButton.setEnabled(false);
                }
                break;
                
            case R.id.newkaoqin_dakalist_id_zoomout:// 缩小                
                float zOutLevel = baiduMap.getMapStatus().zoom;
                // Mirror of the zoom-in case: above the minimum it zooms out and re-enables
                // zoom-in; at the minimum it disables zoom-out and shows a toast.
                if (zOutLevel > baiduMap.getMinZoomLevel()) {
                    MapStatusUpdate zout = MapStatusUpdateFactory.zoomOut();
                    baiduMap.animateMapStatus(zout);
                    zoomInButton.setEnabled(true);
                } else {
                    zoomOutButton.setEnabled(false);
                    CustomToast.showToast(this, getString(R.string.has_zoom_to_min),
                            Toast.LENGTH_SHORT);
                }
                break;
                
            case R.id.wnmpp_iv_icon: //点击查看图片
                if (v != null) {
                    // Only a thumbnail whose tag holds the photo list opens the preview, so a
                    // thumbnail with no list tag does nothing.
                    if (v.getTag() != null && v.getTag() instanceof List<?>) {
                        Intent intentCameraPreview = new Intent(this,
                                CameraPreviewActivity.class);
                        Bundle bundleCameraPreview = new Bundle();
                        intentCameraPreview.putExtra("from", "daka_location");
                        // The preview opens at the first photo, with editing turned off.
                        intentCameraPreview.putExtra("position", 0);
                        intentCameraPreview.putExtra("photolist",
                                (ArrayList<Map<String, String>>) v.getTag());
                        intentCameraPreview.putExtra("isedit", false);
                        intentCameraPreview.putExtras(bundleCameraPreview);
                        startActivity(intentCameraPreview);
                        // Plays the zoom_in animation on entry and no exit animation.
                        overridePendingTransition(R.anim.zoom_in, 0);
                    }
                }
                break;
              
            case R.id.wq_kaoqin_back:// 顶部返回键
                // Handled by the inherited back().
                back();
                break;
                
        }
        
    }
    
    
    @Override
    protected void onDestroy() {
        if (mapView != null) {
            // The MapView has to be told the activity is ending so it can free its resources; this
            // is done before super.onDestroy.
            mapView.onDestroy();
        }
        super.onDestroy();
    }

}
