/*
 * Shows one or more clock-in records on a Baidu map, with a pager of record cards below it and a
 * photo and remark bubble for the selected record. onCreate must run initViews, initMap and
 * loadLocations in that order: loadLocations fills the list that initMap created and shared with
 * the pager adapter, and it draws on the map initMap set up. Each record can add a point marker
 * with an optional radius circle and a label marker. The selected label gets one extra highlighted
 * marker (locationMarker) and an InfoWindow from showInfoPopup. When the label has no usable
 * coordinate, bindExplainPop fills the fixed explainPop panel instead. Tapping the photo thumbnail
 * in either place opens CameraPreviewActivity with the photo list stored in that view's tag.
 */
package com.wellavan.lightapp.kaoqin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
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
import com.wellavan.compons.camera.CameraPreviewActivity;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kaoqin.adapter.SignRecordPagerAdapter;
import com.wellavan.lightapp.kaoqin.entity.ClockInLocationPage;
import com.wellavan.lightapp.view.CustomToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地图查看打卡点界面
 */
public class NewKaoQinDakaLocationActivity extends WqBaseActivity implements View.OnClickListener {
    /**
     * Released in onDestroy before the activity itself is destroyed.
     */
    private MapView mapView;
    /**
     * Taken from mapView in initMap; every marker, circle and info window in this screen goes
     * through it.
     */
    BaiduMap baiduMap;
    /**
     * Each zoom button disables itself when a tap finds the map already at its limit; a tap on the
     * opposite button enables it again.
     */
    private ImageView zoomInView, zoomOutView;
    LinearLayout pagerLayout;
    ViewPager viewPager;
    private SignRecordPagerAdapter pagerAdapter;
    /**
     * Created empty in initMap and handed to pagerAdapter, then filled in place by loadLocations;
     * replacing the list object would leave the adapter on the old one.
     */
    private ArrayList<ClockInLocationPage> locations;
    /**
     * Only one highlight exists at a time, because showLocationAt removes the previous marker
     * before it adds a new one.
     */
    private Marker locationMarker; //当前选中位置的marker
    private BitmapDescriptor selectedIcon;
    /**
     * Collects the MarkerOptions of every point and label marker drawn in loadLocations; it holds
     * no circles and not the highlighted marker.
     */
    List<OverlayOptions> overlayOptions;
    /**
     * Holds the last window built by showInfoPopup; it is never set back to null, so a non-null
     * value only means a window may be showing.
     */
    InfoWindow infoWindow;
    /**
     * Keeps the highlighted marker above the others: point markers use zIndex i and label markers
     * use 6 + i, so 600 stays on top while there are fewer than 594 records.
     */
    private final int zIndexSelected=600;
    int labelZIndexBase = 6;
    /**
     * Fixed panel in the activity layout, used for records whose label coordinate is missing or
     * not positive.
     */
    private View explainPop;

    /**
     * explainPop has to be looked up here before loadLocations runs, because bindExplainPop
     * dereferences it without a null check.
     */
    private void initViews() {
        ((TextView)findViewById(R.id.wq_kaoqin_back)).setOnClickListener(this);
        ((TextView)findViewById(R.id.wq_kaoqin_info)).setText(this.getString(R.string.kaoqin_daka_detail));
        ((TextView)findViewById(R.id.wq_kaoqin_right)).setVisibility(View.INVISIBLE);

        explainPop = findViewById(R.id.id_newkaoqin_explain_pop);
    }

    /**
     * Moves the selection to record pos, which must be a valid index into locations: closes any
     * bubble and panel, drops the old highlight, then either highlights and pans to the record's
     * label or shows the fixed panel for it.
     */
    void showLocationAt(int pos) {
        if (infoWindow!=null) baiduMap.hideInfoWindow();
        if (explainPop!=null  && explainPop.getVisibility()==View.VISIBLE) explainPop.setVisibility(View.GONE);

        // The old highlight is removed even when the new record has no usable label, so no stale
        // highlight is left behind.
        if (locationMarker!=null) locationMarker.remove();
            ArrayList<String> point = new ArrayList<String>();
            // labelLocation is read as "lat,lng"; for example "31.2,121.5" splits into two parts,
            // and any other part count goes to the panel branch.
            StringUtils.splitToList(locations.get(pos).labelLocation, ',', point);
            if (point != null && point.size() == 2) {
                String latString = point.get(0);
                String lngString = point.get(1);
                // An unparseable part becomes 0, which fails the strictly positive check below and
                // so also leads to the panel.
                double latf = StringUtils.parseDoubleOrDefault(latString, 0f);
                double lngf = StringUtils.parseDoubleOrDefault(lngString, 0f);
                // The conversion result is used only when both raw values pass the positive check.
                double[] locb = CoordUtil.convertToBaidu(latf, lngf, 3);
                if (latf > 0 && lngf > 0) {
                    LatLng bPoint = new LatLng(locb[0], locb[1]);
                    // The highlight marker sits exactly on the label marker's position and covers
                    // it because of its higher zIndex.
                    MarkerOptions ooA = new MarkerOptions().position(bPoint).icon(selectedIcon).zIndex(zIndexSelected);
                    locationMarker = (Marker) (baiduMap.addOverlay(ooA));
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(bPoint);
                    baiduMap.animateMapStatus(u);
                    showInfoPopup(locationMarker, pos);
                } else {
                    bindExplainPop(locations.get(pos));
                }
            }else {
                bindExplainPop(locations.get(pos));
            }

    }

    /**
     * 显示信息泡泡
     * @param m 泡泡所在的marker
     * @param position 信息条目在列表中的位置
     * @return 始终为false
     */
    final boolean showInfoPopup(Marker m, int position){

        // 泡泡中的 poi view
        View popupPoiView = LayoutInflater.from(this).inflate(R.layout.wq_newkaoqin_map_point_pop, null);
        // A fresh popup view is inflated on every call, so nothing carries over from the previous
        // record's bubble.
        LinearLayout llPoiPop = (LinearLayout) popupPoiView.findViewById(R.id.wnmpp__ll_poipop);
        RelativeLayout llImage = (RelativeLayout) popupPoiView.findViewById(R.id.wnmpp_rl_icon);
        ImageView ivIcon = (ImageView) popupPoiView.findViewById(R.id.wnmpp_iv_icon);//图标
        TextView explain = (TextView) popupPoiView.findViewById(R.id.wnmpp_tv_explain);//说明
        // Lets a long remark scroll inside the bubble; setScrollY(0) below starts each new remark
        // at its top.
        explain.setMovementMethod(new ScrollingMovementMethod());
        TextView tvTotal = (TextView) popupPoiView.findViewById(R.id.wnmpp_tv_count);//图片数量

        // Thumbnail taps go to onClick, which opens the preview only when the tag set below holds
        // the photo list.
        ivIcon.setOnClickListener(this);

        // 绘制地图上信息泡泡
        if(locations!=null && locations.size()>0){
            ClockInLocationPage page = locations.get(position);
            String explainStr = page.remark;
            // A null remark becomes "", so the next check hides the remark view for both null and
            // empty values.
            if (TextUtils.isEmpty(explainStr)){
                explainStr = "";
            }
            if(!TextUtils.isEmpty(explainStr)){
                explain.setText(explainStr);
                explain.setTag(explainStr);
                explain.setScrollY(0);
                explain.setVisibility(View.VISIBLE);
            }else {
                explain.setVisibility(View.GONE);
            }

            String photosString = page.imageUrls;
            if (!TextUtils.isEmpty(photosString)){
                // For example "a.jpg,b.jpg" gives two photos: the count shows 2 and a.jpg is
                // loaded. For ",b.jpg" the first entry is empty, so the failure image is shown,
                // but the count is still 2.
                String[] photos = photosString.split(",");
                //显示第一张图片，打开第一张图片
                if(photos!=null && photos.length>0){
                    String url = photos[0];
                    if(StringUtils.isEmpty(url)){
                        ivIcon.setImageResource(R.drawable.image_failed_s);
                    } else {
                        ImageLoader.getInstance(mContext).loadImageOrFile(url).into(ivIcon);
                    }
                    HashMap<String, String> imgInfo = null;
                    // Each entry holds the photo's index as a string under "image_id" and its URL
                    // or path under "path"; this is the list shape onClick forwards to the
                    // preview.
                    ArrayList<HashMap<String, ?>> allPhotoInfos = new ArrayList<>();
                    for(int i=0;i<photos.length;i++){
                        imgInfo = new HashMap<String, String>();
                        imgInfo.put("image_id", "" + i);
                        imgInfo.put("path", photos[i]);
                        allPhotoInfos.add(imgInfo);
                    }
                    ivIcon.setTag(allPhotoInfos);
                    tvTotal.setText(String.format(getString(R.string.kaoqin_all_count), photos.length));
                    ivIcon.setVisibility(View.VISIBLE);
                    tvTotal.setVisibility(View.VISIBLE);
                    llImage.setVisibility(View.VISIBLE);
                } else {
                    ivIcon.setVisibility(View.GONE);
                    tvTotal.setVisibility(View.GONE);
                    llImage.setVisibility(View.GONE);
                }

            }else {
                ivIcon.setVisibility(View.GONE);
                tvTotal.setVisibility(View.GONE);
                llImage.setVisibility(View.GONE);
            }
        }

        // No bubble is drawn when a record has neither a remark nor a photo; any window already
        // showing is closed instead.
        if(explain.getVisibility() !=View.VISIBLE && ivIcon.getVisibility()!=View.VISIBLE) {
            if (infoWindow != null) baiduMap.hideInfoWindow();
            return false;
        }
        LatLng currentPosition = m.getPosition();

        // The negative y offset lifts the bubble above the marker icon by the
        // newkaoqin_location_pop dimension.
        infoWindow = new InfoWindow(popupPoiView, currentPosition,
                 0 - (int)getResources().getDimension(R.dimen.newkaoqin_location_pop));
        baiduMap.showInfoWindow(infoWindow);
        // Always returns false, whether or not the bubble was shown.
        return false;
    }

    /**
     * Switches the layout from its list container to its map container. It then wires the zoom
     * buttons, the record pager and its listeners, and prepares the map: normal type, zoom level
     * 16, built-in controls hidden, and my-location shown with a custom icon.
     */
    private void initMap(){
        ((RelativeLayout)findViewById(R.id.newkaoqin_dakalist_id_rlay)).setVisibility(View.GONE);
        ((RelativeLayout)findViewById(R.id.newkaoqin_dakalist_id_rlay_map)).setVisibility(View.VISIBLE);
        zoomInView = (ImageView)findViewById(R.id.newkaoqin_dakalist_id_zoomin);
        zoomInView.setOnClickListener(this);
        zoomOutView = (ImageView)findViewById(R.id.newkaoqin_dakalist_id_zoomout);
        zoomOutView.setOnClickListener(this);
        pagerLayout = (LinearLayout)findViewById(R.id.newkaoqin_dakalist_id_laypager);
        viewPager = (ViewPager)findViewById(R.id.newkaoqin_dakalist_id_pager);
        // Keeps up to three pages on each side of the current card alive while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(StringUtils.dpToPx(5));
        pagerLayout.setOnTouchListener(new MapTouchListener(this));
        // The list is created here and only filled later, so the pager first binds to an empty
        // list.
        locations = new ArrayList<>();
        pagerAdapter = new SignRecordPagerAdapter(this, locations);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PoiPageChangeListener(this));

        mapView = (MapView) findViewById(R.id.newkaoqin_dakalist_id_map);
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(16);//缩放到16级别

        baiduMap.setMapStatus(u);
        baiduMap.getUiSettings().setZoomGesturesEnabled(true);

        baiduMap.setMyLocationEnabled(true);
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        BitmapDescriptor markerbm = BitmapDescriptorFactory.fromResource(R.drawable.cm_mylocation_icon);
        MyLocationConfiguration config = new  MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, markerbm);
        baiduMap.setMyLocationConfigeration(config);

        selectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.cm_customernearby_map_little_mark_select_icon);

        baiduMap.setOnMapLoadedCallback(new MapLoadedCallback(this));
    }

    /**
     * Records come from one of two intent extras. A single ClockInLocationPage under
     * "dakapagerinfo" takes precedence; otherwise an ArrayList of them is read from
     * "dakaLocPagerInfoList". With neither extra the list stays empty, nothing is drawn and no map
     * listeners are set.
     */
    private void loadLocations() {
        Serializable dakalist = getIntent().getSerializableExtra("dakapagerinfo");
        if (dakalist!=null){
            locations.add((ClockInLocationPage) dakalist);
        }else {
            dakalist = getIntent().getSerializableExtra("dakaLocPagerInfoList");
            if (dakalist!=null){
                // The extra must be an ArrayList of ClockInLocationPage; any other type makes this
                // cast throw.
                locations.addAll((ArrayList<ClockInLocationPage>) dakalist);
            }
        }

        // Needed because the adapter shares this list and is not told when items are added.
        pagerAdapter.notifyDataSetChanged();

        // 添加Marker覆盖物
        overlayOptions = new ArrayList<OverlayOptions>();

        if(locations!=null && locations.size()>0) {
            LatLng centerLoc = null;
            int firstIndex = -1;
            // For each record, pointLocation places the clock-in point and its optional circle,
            // and labelLocation places the label marker; each is checked on its own, so a record
            // can show either one, both or neither.
            for (int i = 0; i < locations.size(); i++ ) {

                ArrayList<String> cerPoint = new ArrayList<String>();
                StringUtils.splitToList(locations.get(i).pointLocation, ',', cerPoint);
                if(cerPoint!=null && cerPoint.size()==2){
                    String latString = cerPoint.get(0);
                    String lngString = cerPoint.get(1);
                    double latf = StringUtils.parseDoubleOrDefault(latString, 0f);
                    double lngf = StringUtils.parseDoubleOrDefault(lngString, 0f);
                    double[] locb = CoordUtil.convertToBaidu(latf, lngf, 3);

                    // Both the point and the label use the same strictly positive check on the raw
                    // parsed values.
                    if(latf>0 && lngf>0){
                        LatLng bPoint = new LatLng(locb[0], locb[1]);
                        BitmapDescriptor cerIcon = BitmapDescriptorFactory.fromResource(R.drawable.newkaoqin_icon_kqpoint);
                        MarkerOptions ooC = new MarkerOptions().position(bPoint).icon(cerIcon).zIndex(i);
                        baiduMap.addOverlay(ooC);
                        overlayOptions.add(ooC);

                        // A radius of 0, a missing radius or an unparseable radius draws no circle
                        // around the point.
                        int radius = StringUtils.parseIntOrDefault(locations.get(i).radius, 0);
                        if (radius>0){
                            OverlayOptions mCircle = new CircleOptions().fillColor(0x260046FF)
                                    .center(bPoint).stroke(new Stroke(3, 0x66707BE0))
                                    .radius(radius);
                            baiduMap.addOverlay(mCircle);
                        }
                    }
                }
                ArrayList<String> point = new ArrayList<String>();
                StringUtils.splitToList(locations.get(i).labelLocation, ',', point);
                if(point!=null && point.size()==2){
                    String latString = point.get(0);
                    String lngString = point.get(1);
                    double latf = StringUtils.parseDoubleOrDefault(latString, 0f);
                    double lngf = StringUtils.parseDoubleOrDefault(lngString, 0f);
                    double[] locb = CoordUtil.convertToBaidu(latf, lngf, 3);

                    if(latf>0 && lngf>0){
                        LatLng bPoint = new LatLng(locb[0], locb[1]);
                        BitmapDescriptor clIcon = BitmapDescriptorFactory.fromResource(R.drawable.newkaoqin_pager_icon_label);
                        // For example, record 2's label gets zIndex 8, which places it above every
                        // point marker (zIndex = record index) as long as there are fewer than 7
                        // records.
                        MarkerOptions ooA = new MarkerOptions().position(bPoint).icon(clIcon).zIndex(labelZIndexBase + i);
                        baiduMap.addOverlay(ooA);
                        overlayOptions.add(ooA);
                        // centerLoc and firstIndex are set only when record 0 itself has a usable
                        // label.
                        if(i==0) {
                            centerLoc = bPoint;
                            firstIndex = i;
                        }

                        // The map centres on the first record's label when it is drawable;
                        // otherwise it animates to every valid label in turn.
                        if (i == 0 || firstIndex != 0) {
                            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(bPoint);
                            baiduMap.animateMapStatus(u);
                        }
                    }
                }

            }
            // The selection always starts at record 0, which matches the pager's first card: it is
            // highlighted with a bubble when its label is usable, and otherwise the panel shows
            // its details.
            if (firstIndex == 0) {
                MarkerOptions ooA = new MarkerOptions().position(centerLoc).icon(selectedIcon).zIndex(zIndexSelected);
                locationMarker = (Marker) (baiduMap.addOverlay(ooA));
                showInfoPopup(locationMarker,0);
            } else {
                bindExplainPop(locations.get(0));
            }

            // Tap handling is registered only when at least one record exists.
            baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
            baiduMap.setOnMapClickListener(new KaoQinDakaMapClickListener(this));
        }
    }

    /**
     * Fills the fixed explainPop panel the same way showInfoPopup fills a bubble, and then shows
     * or hides the panel instead of a map window. With a null page the views keep their previous
     * contents, and the visibility check at the end uses their current state.
     */
    public void bindExplainPop(ClockInLocationPage page) {
        LinearLayout llPoiPop = (LinearLayout) explainPop.findViewById(R.id.wnmpp__ll_poipop);
        RelativeLayout llImage = (RelativeLayout) explainPop.findViewById(R.id.wnmpp_rl_icon);
        // These three views are found through the activity's view tree; their ids match those in
        // the bubble layout, so onClick handles this thumbnail too.
        ImageView ivIcon = (ImageView) findViewById(R.id.wnmpp_iv_icon);//图标
        TextView explain = (TextView) findViewById(R.id.wnmpp_tv_explain);//说明
        explain.setMovementMethod(new ScrollingMovementMethod());
        TextView tvTotal = (TextView) findViewById(R.id.wnmpp_tv_count);//图片数量

        ivIcon.setOnClickListener(this);

        // 绘制地图上信息泡泡
        if(page!=null){
            String explainStr = page.remark;
            if (TextUtils.isEmpty(explainStr)){
                explainStr = "";
            }
            if(!TextUtils.isEmpty(explainStr)){
                explain.setText(explainStr);
                explain.setTag(explainStr);
                explain.setVisibility(View.VISIBLE);
            }else {
                explain.setVisibility(View.GONE);
            }

            String photosString = page.imageUrls;
            if (!TextUtils.isEmpty(photosString)){
                String[] photos = photosString.split(",");
                //显示第一张图片，打开第一张图片
                if(photos!=null && photos.length>0){
                    String url = photos[0];
                    if(StringUtils.isEmpty(url)){
                        ivIcon.setImageResource(R.drawable.image_failed_s);
                    } else {
                        ImageLoader.getInstance(mContext).loadImageOrFile(url).into(ivIcon);
                    }
                    HashMap<String, String> imgInfo = null;
                    ArrayList<HashMap<String, ?>> allPhotoInfos = new ArrayList<>();
                    for(int i=0;i<photos.length;i++){
                        imgInfo = new HashMap<String, String>();
                        imgInfo.put("image_id", "" + i);
                        imgInfo.put("path", photos[i]);
                        allPhotoInfos.add(imgInfo);
                    }
                    ivIcon.setTag(allPhotoInfos);
                    tvTotal.setText(String.format(getString(R.string.kaoqin_all_count), photos.length));
                    ivIcon.setVisibility(View.VISIBLE);
                    tvTotal.setVisibility(View.VISIBLE);
                    llImage.setVisibility(View.VISIBLE);
                } else {
                    ivIcon.setVisibility(View.GONE);
                    tvTotal.setVisibility(View.GONE);
                    llImage.setVisibility(View.GONE);
                }

            }else {
                ivIcon.setVisibility(View.GONE);
                tvTotal.setVisibility(View.GONE);
                llImage.setVisibility(View.GONE);
            }
        }

        // The panel is shown only if the remark or the thumbnail ended up visible.
        if(explain.getVisibility() !=View.VISIBLE && ivIcon.getVisibility()!=View.VISIBLE) {
            explainPop.setVisibility(View.GONE);
        } else {
            explainPop.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Zoom in is allowed while the current zoom is below the map's maximum. At the maximum, a
        // tap shows a toast and disables the button, so the button only greys out after a tap at
        // the limit. Zoom out mirrors this against the minimum.
        switch (v.getId()) {
            case R.id.newkaoqin_dakalist_id_zoomin:
                if(baiduMap.getMapStatus().zoom< baiduMap.getMaxZoomLevel()) {
                    MapStatusUpdate u = MapStatusUpdateFactory.zoomIn();
                    baiduMap.animateMapStatus(u);
                    zoomOutView.setEnabled(true);
                } else {
                    CustomToast.showToast(NewKaoQinDakaLocationActivity.this, getString(R.string.has_zoom_to_max), Toast.LENGTH_SHORT);
                    zoomInView.setEnabled(false);
                }
                break;
            case R.id.newkaoqin_dakalist_id_zoomout:
                if(baiduMap.getMapStatus().zoom> baiduMap.getMinZoomLevel()) {
                    MapStatusUpdate u = MapStatusUpdateFactory.zoomOut();
                    baiduMap.animateMapStatus(u);
                    zoomInView.setEnabled(true);
                } else {
                    zoomOutView.setEnabled(false);
                    CustomToast.showToast(NewKaoQinDakaLocationActivity.this, getString(R.string.has_zoom_to_min), Toast.LENGTH_SHORT);
                }
                break;
            case R.id.wq_kaoqin_back:
                back();
                break;
            case R.id.wnmpp_iv_icon:
                // The tag is the photo list set by showInfoPopup or bindExplainPop. It is passed
                // as "photolist" with the preview opening at the first photo and editing turned
                // off.
                if(v != null && v.getTag() != null && v.getTag() instanceof List<?>){
                    Intent intent = new Intent(this,
                            CameraPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("from", "daka_location");
                    intent.putExtra("position", 0);
                    intent.putExtra("photolist", (ArrayList<HashMap<String, ?>>) v.getTag());
                    intent.putExtra("isedit", false);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.zoom_in, 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.requestNoTitle(this);
        setContentView(R.layout.wq_newkaoqin_layout_dakalist);
        initViews();
        initMap();
        // Must run after initMap, because it fills the list and draws on the map that initMap
        // created.
        loadLocations();
    }

    @Override
    protected void onDestroy() {
        // The map view is released before super.onDestroy; the null check covers an activity torn
        // down before initMap ran.
        if(mapView!=null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }
}
