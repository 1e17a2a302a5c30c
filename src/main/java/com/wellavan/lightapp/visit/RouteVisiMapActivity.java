/*
 * Shows the visit plans passed in the launching intent as numbered markers on a Baidu map, with a
 * swipeable strip of plan cards kept in step with one highlighted marker. onCreate builds the top
 * bar and views, creates the handler and overlay list, adds the markers and starts locating.
 * Choosing a page calls showMarker, and clicking a route marker moves the pager through the
 * marker's z-index. Location fixes are posted to the UI thread, stored in lastLocation and used to
 * fill the current card's distance label. Edits made on the detail screen come back through
 * onActivityResult, which either replaces the item in place or refetches it through
 * VisitRequestThread and the handler.
 */
package com.wellavan.lightapp.visit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.compons.location.LocationUtils;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.visit.model.PlanMapPagerAdapter;
import com.wellavan.lightapp.visit.model.VisitPlan;
import com.wellavan.lightapp.visit.net.VisitRequestThread;
import com.wellavan.lightapp.visit.api.GetVisitsRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class RouteVisiMapActivity extends WqBaseActivity implements View.OnClickListener {
	
	/**
	 * Receives the results of the background thread started by requestVisitDetail.
	 */
	private Handler handler;
	
	private ImageView zoomInButton;
	private ImageView zoomOutButton;
	private Button relocButton;
	
	private MapView mapView;
	BaiduMap baiduMap;
	LinearLayout pagerLayout;
	ViewPager viewPager;
	PlanMapPagerAdapter pagerAdapter;
	/**
	 * Collects the marker options built by addMarkers; it must be non-null before addMarkers runs,
	 * which is why onCreate creates it before that call.
	 */
	List<OverlayOptions> overlayOptions;
	
	/**
	 * Sorted once in initViews; a pager position, a marker's number minus one and an index into
	 * this list all refer to the same plan.
	 */
	ArrayList<VisitPlan> routeItems;
	
	private LocationService locationClient;
	private LocationResultCallback locationListener;
	/**
	 * Null until the first successful fix; updateDistance measures from this field.
	 */
	public LocationInfo lastLocation;

	Context context;
	/**
	 * showMarker removes the previous highlight before adding a new one, so at most one
	 * highlighted marker exists at a time.
	 */
	private Marker currentMarker;
	
	/**
	 * Route markers use their list position as z-index, so for lists under 600 items this value
	 * draws the highlight on top.
	 */
	private final int markerZIndex = 600;

	ConfirmDialog tipDialog;
	private Intent resultIntent;
	/**
	 * Set whenever a detail screen reports a change and returned to the caller as the "isModify"
	 * extra.
	 */
	private boolean modified = false;
	int currentIndex = 0;
	
	/**
	 * Preference key; once the tip dialog is dismissed it is stored as true and the tip is not
	 * shown again.
	 */
	public static String TIP_KEY = "senior_visit_map_tip";
	
	/**
	 * Stops locating after the first result, success or failure, so each startLocation call yields
	 * at most one fix; a success is handed to the UI thread because it touches views.
	 */
	class LocationResultCallback implements com.wellavan.compons.location.LocationCallback{

		@Override
		public void onLocationSuccess(LocationInfo locInfo) {
			stopLocation();
			runOnUiThread(new LocationRunnable(locInfo));
		}
		@Override
		public void onLocationFailed() {
			stopLocation();
		}
		
	}
	
	private void initHandler(){
		handler = new RouteVisiMapHandler(this);
	}
	
	/**
	 * The plan's location is split on commas and used only when it has exactly two parts with both
	 * raw values positive; otherwise the old highlight is removed and none is added. Page 0 gets
	 * the label "1".
	 */
	void showMarker(int index){
			if(currentMarker != null){
				currentMarker.remove();
			}
			ArrayList<String> latlng = new ArrayList<String>();
			StringUtils.split(routeItems.get(index).location, ',', latlng);
			LatLng latlon;
			double lat;
			double lon;
			
			if(latlng.size() == 2 ){
				lat = StringUtils.parseFloat(latlng.get(0), 0.0F);
				lon = StringUtils.parseFloat(latlng.get(1), 0.0F);
				
				double[] pos = CoordUtil.convertToBaidu(lat, lon, 3);
				
				// A missing or unparsable part parses to 0 and fails this test, so such plans get
				// no highlight.
				if(lat > 0 && lon > 0){
					latlon = new LatLng(pos[0], pos[1]);
					
					//使用View
					View markerView = LayoutInflater.from(this).inflate(R.layout.visit_senior_customerloc_view, null);
					TextView tv = (TextView)markerView.findViewById(R.id.visit_senior_tv_marker);
					tv.setText(String.valueOf( (index + 1)));
					tv.setBackgroundResource(R.drawable.visit_senior_customerloc_marked_bg);
					BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(markerView);
					MarkerOptions options = new MarkerOptions().position(latlon).icon(descriptor).zIndex(markerZIndex);
					
					// Kept so the next call can remove it.
					currentMarker = (Marker) baiduMap.addOverlay(options);
				       MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlon); 
				       baiduMap.animateMapStatus(u);

					if(lastLocation != null){
						updateDistance(lastLocation);
					}
				}
			}
	}
	
	/**
	 * 更新距离显示
	 */
	void updateDistance(LocationInfo locInfo) {
		// Card views are found by tag, for page 2 "distance2" and "content2"; if the distance view
		// is not found nothing changes. The label is hidden first and shown again only when the
		// plan has valid coordinates.
		int page = viewPager.getCurrentItem();
		TextView tvDistance = (TextView) viewPager.findViewWithTag("distance" + page);
		TextView tvContent = (TextView) viewPager.findViewWithTag("content" + page);
		if (tvDistance != null){
			tvDistance.setVisibility(View.GONE);
			ArrayList<String> latlng = new ArrayList<String>();
			StringUtils.split(routeItems.get(page).location, ',', latlng);
			double lat,lon ,distance;
			double distance_m;
			if(latlng.size() == 2 ){
				lat = StringUtils.parseFloat(latlng.get(0), 0.0F);
				lon = StringUtils.parseFloat(latlng.get(1), 0.0F);
				
				if(lat > 0 && lon > 0){
					// the distance is always measured from the last stored location
					distance = CoordUtil.distanceBetween(lastLocation.getLatitude(), lastLocation.getLongitude(),
							lastLocation.getLocType(), lat, lon, 3);
					// Under 1000 m the value is truncated to whole metres (742.9 gives 742);
					// otherwise kilometres truncated to one decimal, so 2468 m gives
					// floor(24.68)/10 = 2.4.
					if (distance<1000){
						// The "  | " separator is added only when the content text is visible
						// beside it.
						if(tvContent.getVisibility() == View.VISIBLE){
							tvDistance.setText(getString(R.string.from_you) + (int)distance + getString(R.string.meter) +"  | ");
						} else {
							tvDistance.setText(getString(R.string.from_you) + (int)distance + getString(R.string.meter));
						}
					} else {
						distance_m = Math.floor(distance / 1000.0 * 10) / 10.0;
						if (tvContent.getVisibility() == View.VISIBLE) {
							tvDistance.setText(getString(R.string.from_you) + distance_m + getString(R.string.km)+"  | ");
						}else{
							tvDistance.setText(getString(R.string.from_you) + distance_m + getString(R.string.km));
						}
					}
					tvDistance.setVisibility(View.VISIBLE);

				}
			}
		}
	}

	/**
	 * Queries with the visit id and flow type "1" on a new thread; the result arrives on the
	 * handler. Both callers show a progress dialog first.
	 */
	private void requestVisitDetail(String visitId) {
		HashMap<String, String> condition = new HashMap<String, String>();
		condition.put("condition.visitId", visitId);
		condition.put("condition.flowType", "1");
		GetVisitsRequest requestInfo = new GetVisitsRequest(auth_code,
				condition);
		VisitRequestThread requestThread = new VisitRequestThread(handler, requestInfo);
		requestThread.start();
	}

	private TextView centerTitle;

	/**
	 * 初始化TopBar
	 */
	private void initTopBar() {
		// 返回按钮监听
		ImageView leftImgView = ((ImageView) this.findViewById(R.id.visit_topbar_img_left));
		leftImgView.setOnClickListener(this);

		// 标题
		centerTitle = (TextView) this
				.findViewById(R.id.visit_topbar_tv_center);
		centerTitle.setText(getIntent().getStringExtra("title"));
		
		// 右侧按钮
		TextView r = (TextView) this.findViewById(R.id.visit_topbar_tv_right);
		
		// INVISIBLE keeps the button's space in the layout while hiding it.
		r.setVisibility(View.INVISIBLE);
	}


	private void initViews(){
		zoomInButton = (ImageView)findViewById(R.id.id_visit_location_zoomin);
		zoomInButton.setOnClickListener(this);
		
		zoomOutButton = (ImageView)findViewById(R.id.id_visit_location_zoomout);
		zoomOutButton.setOnClickListener(this);
		
		relocButton = (Button)findViewById(R.id.id_visit_location_reloc);
		relocButton.setVisibility(View.VISIBLE);
		relocButton.setOnClickListener(this);
		
		pagerLayout = (LinearLayout)findViewById(R.id.id_visit_location_laypager);
		viewPager = (ViewPager)findViewById(R.id.id_visit_location_pager);
		// Keeps up to three pages on each side of the current one attached.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setPageMargin(StringUtils.dipToPixel(5));
		
		pagerLayout.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//dispatch touch event to viewpager's parent layout,
				//prevent touch event conflicts between viewpager and map 
				viewPager.onTouchEvent(event);
				// Returning true consumes the event so the layout keeps receiving the rest of the
				// gesture.
				return true;
			}
			
		});
		
		// A missing extra becomes an empty list so the adapter and the size checks below still
		// work.
		routeItems = (ArrayList<VisitPlan>) getIntent().getSerializableExtra("list");
		if(routeItems == null){
			routeItems = new ArrayList<VisitPlan>(0);
		}
		// Sorted before the adapter and markers are built, so page order, marker numbers and
		// z-indexes all follow the sorted order.
		Collections.sort(routeItems, new RouteVisiMapOrderComparator(this));

		pagerAdapter = new PlanMapPagerAdapter(this, routeItems, false);
		viewPager.setAdapter(pagerAdapter);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			public void onPageScrollStateChanged(int state) {
				
			}
			public void onPageScrolled(int page,float positionOffset, int positionOffsetPixels) {
				
			}
			public void onPageSelected(int page) {
				showMarker(page);
			}
		});
		
		pagerAdapter.setDetailListener(new PlanMapPagerAdapter.PlanClickListener(){
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(VisitPlan plan) {
				// The entry is chosen from the current pager item, not from the plan argument, and
				// is passed under two keys.
				int index = viewPager.getCurrentItem();
				
				Intent intent;
				VisitPlan planInfo = routeItems.get(index);

					intent = new Intent(RouteVisiMapActivity.this, SeniorVisitRecordDetailActivity.class);
				intent.putExtra("seniorVisitInfo", planInfo);
				intent.putExtra("visitPlan", routeItems.get(index));
				intent.putExtra("isMapView", true);
				intent.putExtra("searchDate", getIntent().getStringExtra("searchDate"));
				// Request code 211 is handled in onActivityResult.
				startActivityForResult(intent, 211);
			}
		});
		
		mapView = (MapView)this.findViewById(R.id.id_visit_location_map);

		  BaiduMap mBaiduMap = mapView.getMap(); 
		  mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL); 
          MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(16);  
          mBaiduMap.setMapStatus(u); 
          
        baiduMap = mBaiduMap; 
		baiduMap.getUiSettings().setZoomGesturesEnabled(true);//允许手势缩放

		baiduMap.setMyLocationEnabled(true);

		mapView.showScaleControl(false);
		mapView.showZoomControls(false);

		// 定位的小图标
		BitmapDescriptor locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.cm_mylocation_icon);
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true,
				locationIcon));
		
		//baiduMap 地图加载完成回调
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback(){

			@Override
			public void onMapLoaded() {
				addMarkers();
			}
			
		});
		
		//显示说明
		if(!AppHelper.getBooleanPreference(this, TIP_KEY, false)){
			tipDialog = new ConfirmDialog(this,
					getString(R.string.res_msg_tip),
					getString(R.string.map_mark_tips),
					ConfirmDialog.DIALOG_TYPE_TIP,new View.OnClickListener(){
						@Override
						public void onClick(View v){
							if(tipDialog != null && tipDialog.isShowing()){
								tipDialog.dismiss();
							}
							
						}
					});
			// Any dismissal, not only the button, marks the tip as seen.
			tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

				@Override
				public void onDismiss(DialogInterface arg0) {
					AppHelper.setBooleanPreference(RouteVisiMapActivity.this, TIP_KEY, true);
				}
				
			});
			tipDialog.show();
		}
	}

	/**
	 * 在地图上添加拜访标记
	 */
	private void addMarkers(){
		// Uses the same parsing rules as showMarker. Each marker's z-index is its list position,
		// which the click listener turns back into a page; a plan with a bad location gets no
		// marker but keeps its number, so visible numbers can skip. With an empty list no markers
		// or listener are set, and drawRoute returns at once.
		if(routeItems != null && routeItems.size() > 0){
			for(int i=0; i < routeItems.size(); i++ ){
				ArrayList<String> latlng = new ArrayList<String>();
				StringUtils.split(routeItems.get(i).location, ',', latlng);
				LatLng latlon;
				double lat;
				double lon;
				if(latlng.size() == 2 ){
					lat = StringUtils.parseFloat(latlng.get(0), 0.0F);
					lon = StringUtils.parseFloat(latlng.get(1), 0.0F);
					
					double[] pos = CoordUtil.convertToBaidu(lat, lon, 3);
					
					if(lat > 0 && lon > 0){
						latlon = new LatLng(pos[0], pos[1]);
						
						//使用View
						View markerView = LayoutInflater.from(this).inflate(R.layout.visit_senior_customerloc_view, null);
						TextView tv = (TextView)markerView.findViewById(R.id.visit_senior_tv_marker);
						tv.setText(String.valueOf( (i + 1)));
						BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(markerView);
						MarkerOptions options = new MarkerOptions().position(latlon).icon(descriptor).zIndex(i);
						baiduMap.addOverlay(options);
						overlayOptions.add(options);
						
					}
				}
			}
			// setCurrentItem(0) need not fire onPageSelected when page 0 is already current, so
			// showMarker(0) is called directly.
			viewPager.setCurrentItem(0);
			showMarker(0);
			baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener(){

				@Override
				public boolean onMarkerClick(Marker marker) {
					// Each route marker's z-index is its list position, so the clicked marker
					// selects the matching page. The highlighted marker uses index 600 instead,
					// so clicking it keeps the current page.
					if(marker != currentMarker){
						viewPager.setCurrentItem(marker.getZIndex());
					}
					// Returning false leaves the map's own marker handling in place.
					return false;
				}
				
			});
		}
		
		//绘制路线
		drawRoute();
	}
	/**
	 * 绘制路线
	 */
	private void drawRoute(){
		// Only plans with status "3" and a comma in their location add a point; the second part is
		// passed first to gcjToBd09. A line needs at least two points and is drawn 10 wide in
		// orange.
		if(routeItems != null && routeItems.size() > 0){
			List<LatLng> points = new  ArrayList<LatLng>(); 
			LatLng latlon;
			for(VisitPlan pl : routeItems){
				ArrayList<String> latlng = new ArrayList<String>();
				if("3".equals(pl.status) && pl.location != null && pl.location.contains(",")){
					StringUtils.split(pl.location, ',', latlng);
					double[] pos = CoordUtil.gcjToBd09(Double.parseDouble(latlng.get(1)), Double.parseDouble(latlng.get(0)));
					latlon = new LatLng(pos[0], pos[1]);
					points.add(latlon);
				}
			}
			
			if(points.size() > 1){
				OverlayOptions mOverlayOptions = new PolylineOptions()
				   .width(10)
				   .color(Color.parseColor("#FF9008"))
				   .points(points);
				 baiduMap.addOverlay(mOverlayOptions);
			}
		}
	}
	
	/**
	 * 完成修改，返回上个界面，更新数据
	 */
	private void finishWithResult(){
		// Reused across calls so the same result intent is returned.
		if(resultIntent == null){
			resultIntent = new Intent();
		}
		resultIntent.putExtra("isModify", modified);
		// The result code is always RESULT_CANCELED; the caller must read the "isModify" extra to
		// learn about changes.
		setResult(Activity.RESULT_CANCELED, resultIntent);
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		// When the detail screen returns "modifyInfo" the item is replaced in place and the card
		// redrawn; without it the visit is fetched again.
		case 211:

				if(data != null && data.getBooleanExtra("isModify", false)){
					//更新当前item
					currentIndex = viewPager.getCurrentItem();
					modified = true;
					if(data.getSerializableExtra("modifyInfo") != null){
						routeItems.set(currentIndex, (VisitPlan)data.getSerializableExtra("modifyInfo"));
						pagerAdapter.notifyDataSetChanged();
						
						if(lastLocation != null){
							updateDistance(lastLocation);
						}
						
					} else {
						showProgressDialog("");
						requestVisitDetail(routeItems.get(currentIndex).visitId);
					}
				}
			break;
		// For request code 102, any reported change always triggers a refetch of the current item.
		case 102:
			if(data != null && data.getBooleanExtra("isModify", false)){
				//更新当前item
				currentIndex = viewPager.getCurrentItem();
				modified = true;
				showProgressDialog("");
				requestVisitDetail(routeItems.get(currentIndex).visitId);
			}
			break;
			default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Releases the location service and the map view before the base class tears down.
		if(locationClient != null){
			locationClient.destroy();
		}
		if(mapView != null){
			mapView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed(){
		finishWithResult();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		// Content must be set before any findViewById call in initTopBar and initViews; the
		// handler is needed only later, by requestVisitDetail.
		super.onCreate(savedInstanceState);
		context = this;
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.visit_senior_layout_location);
		
		initTopBar();
		initViews();
		initHandler();
		overlayOptions = new ArrayList<OverlayOptions>();
		addMarkers();
		LocationUtils.showMockLocationDialog(this);
		//开启定位
		startLocation();
	}
	
	/**
	 * The callback and service are created once and reused; each call reloads provider settings,
	 * sets a 10-second timeout and starts a new locating run, which the relocate button also
	 * triggers.
	 */
	private void startLocation(){
		if(locationListener == null){
			locationListener = new LocationResultCallback();
		}
		if(locationClient == null){
			locationClient = new LocationService(locationListener);
		}

		locationClient.loadProviderSetting(this);
		locationClient.setTimeoutMillis(10000);
		locationClient.start(this);
		locationClient.startLocating();
	}
	
	private void stopLocation(){
		if(locationClient != null){
			locationClient.stopLocating();
		}
	}
	
	/**
	 * With a fix, it is stored and the label redrawn at once when a highlight exists; a null fix
	 * redraws from the stored location.
	 */
	class LocationRunnable implements Runnable{
		LocationInfo loc;
		public LocationRunnable(LocationInfo loc){
			this.loc = loc;
		}
		@Override
		public void run() {
			if(loc != null){
				// A fix is always kept. The distance is drawn at once only while a highlighted
				// marker exists; otherwise it is drawn when a marker shows.
				lastLocation = loc;
				if(currentMarker != null){
					updateDistance(loc);
				}
			} else{
				if(lastLocation != null){
					updateDistance(lastLocation);
				}
			}
		}
		
	}
	
	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.visit_topbar_img_left:
			finishWithResult();
			break;
		case R.id.id_visit_location_zoomin:
			// Zooming in is allowed only below the maximum level; at the maximum a toast is shown
			// and zoom-in disabled, and any zoom-out enables it again.
			if(baiduMap.getMapStatus().zoom < baiduMap.getMaxZoomLevel()){
			MapStatusUpdate u = MapStatusUpdateFactory.zoomIn();  
			baiduMap.animateMapStatus(u);
			zoomOutButton.setEnabled(true);
			} else {
				CustomToast.showToast(RouteVisiMapActivity.this, getString(R.string.has_zoom_to_max), Toast.LENGTH_SHORT);
				zoomInButton.setEnabled(false);
			}
			break;
		case R.id.id_visit_location_zoomout:
			// Mirrors the zoom-in branch against the minimum level.
			if(baiduMap.getMapStatus().zoom > baiduMap.getMinZoomLevel()){
			MapStatusUpdate u1 = MapStatusUpdateFactory.zoomOut();  
			baiduMap.animateMapStatus(u1);
			zoomInButton.setEnabled(true);
			} else {
				zoomOutButton.setEnabled(false);
				CustomToast.showToast(RouteVisiMapActivity.this, getString(R.string.has_zoom_to_min), Toast.LENGTH_SHORT);
			}
			break;
		case R.id.id_visit_location_reloc:
			// Starts a fresh one-shot locating run with the existing service.
			startLocation();
			break;
		}
	}
}
