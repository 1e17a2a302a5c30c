/*
 * Shows nearby customers on a Baidu map: every customer in the "all" list gets a small marker, and
 * each customer in the "select" list gets a numbered red marker and a page in the bottom pager.
 * Intent extras are loaded first, then initViews builds the map, markers and pager, bindListeners
 * wires page, click and marker callbacks, and startLocate asks for the device position. Pager
 * changes and marker taps share selectedMarker and highlightMarker, always removing the previous
 * overlay before adding a blue numbered or highlighted one. Location results arrive through
 * LocationCallback, which stops locating and posts work to the UI thread.
 */
package com.wellavan.lightapp.kehu;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.compons.location.LocationUtils;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.CustomerMapPagerAdapter;
import com.wellavan.lightapp.kehu.model.ReverseGeocodeTask;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class CMCustomerNearByMapActivity extends WqBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, BaiduMap.OnMarkerClickListener{

	TextView locationTv;
	private MapView mapView;
	BaiduMap baiduMap;
	
	private Button relocationButton;
	private ImageButton zoomInButton;
	private ImageButton zoomOutButton;
	private LocationCallback callback;
	
	private LocationService locationService;

	ViewPager viewPager;
	RelativeLayout bottomRl;
	LinearLayout bottomSingleItem;
	private LinearLayout bottomView;

	//底部视图
	private TextView titleView;//门店名称
	private TextView distanceView;//距离
	private TextView addressView;//地址
	
	//navi,detail
	private RelativeLayout detailView;
	private RelativeLayout naviView;
	
	//传递参数
	private ArrayList<CustomerInfo> selectedList;
	/**
	 * Customers drawn as small markers; each marker's extra Bundle carries its CustomerInfo so a
	 * tap can fill the bottom panel.
	 */
	private ArrayList<CustomerInfo> allList;
	LatLngBounds.Builder boundsBuilder;
	
	/**
	 * Customer last tapped among the small markers; the detail and navigation buttons act on it
	 * and do nothing while it is null.
	 */
	private CustomerInfo selectedCustomer;
	/**
	 * Blue numbered marker drawn over the red one of the current page; removed and re-added on
	 * every page change or numbered-marker tap.
	 */
	private Marker selectedMarker;
	private Marker highlightMarker;
	/**
	 * Pager position to open at, also the index into the ten-entry blue icon array for the first
	 * highlighted marker.
	 */
	private int currentPage;
	
	/** 当前定位位置 */
	public LocationInfo currentLocation;
	
	// 底部视图动画
	private TranslateAnimation showAnimation;
	TranslateAnimation hideAnimation;
	
	/**
	 * Shared icons for unselected and tapped small markers.
	 */
	private BitmapDescriptor littleMarkIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.cm_customernearby_map_little_mark_icon);
	private BitmapDescriptor littleMarkSelectIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.cm_customernearby_map_little_mark_select_icon);
	
	//标记列表来自list中的item
	private BitmapDescriptor[] redMarkIcons = new BitmapDescriptor[] { 
			BitmapDescriptorFactory
			.fromResource(R.drawable.cm_customernearby_map_red_mark_1_icon),//最多只支持10个标记
			BitmapDescriptorFactory.fromResource(R.drawable.cm_customernearby_map_red_mark_2_icon),
			BitmapDescriptorFactory.fromResource(R.drawable.cm_customernearby_map_red_mark_3_icon),
			BitmapDescriptorFactory.fromResource(R.drawable.cm_customernearby_map_red_mark_4_icon),
			BitmapDescriptorFactory.fromResource(R.drawable.cm_customernearby_map_red_mark_5_icon),
			BitmapDescriptorFactory.fromResource(R.drawable.cm_customernearby_map_red_mark_6_icon),
			BitmapDescriptorFactory.fromResource(R.drawable.cm_customernearby_map_red_mark_7_icon),
			BitmapDescriptorFactory.fromResource(R.drawable.cm_customernearby_map_red_mark_8_icon),
			BitmapDescriptorFactory.fromResource(R.drawable.cm_customernearby_map_red_mark_9_icon),
			BitmapDescriptorFactory.fromResource(R.drawable.cm_customernearby_map_red_mark_10_icon),};
	
	//标记列表来自list中的item
	private BitmapDescriptor[] blueMarkIcons = new BitmapDescriptor[] { 
			BitmapDescriptorFactory
			.fromResource(R.drawable.cm_customernearby_map_blue_mark_1_icon),//最多只支持10个标记
			BitmapDescriptorFactory.fromResource(R.drawable.cm_customernearby_map_blue_mark_2_icon),
			BitmapDescriptorFactory.fromResource(R.drawable.cm_customernearby_map_blue_mark_3_icon),
			BitmapDescriptorFactory.fromResource(R.drawable.cm_customernearby_map_blue_mark_4_icon),
			BitmapDescriptorFactory.fromResource(R.drawable.cm_customernearby_map_blue_mark_5_icon),
			BitmapDescriptorFactory.fromResource(R.drawable.cm_customernearby_map_blue_mark_6_icon),
			BitmapDescriptorFactory.fromResource(R.drawable.cm_customernearby_map_blue_mark_7_icon),
			BitmapDescriptorFactory.fromResource(R.drawable.cm_customernearby_map_blue_mark_8_icon),
			BitmapDescriptorFactory.fromResource(R.drawable.cm_customernearby_map_blue_mark_9_icon),
			BitmapDescriptorFactory.fromResource(R.drawable.cm_customernearby_map_blue_mark_10_icon),};
	
	/**
	 * Passed through unchanged to the pager adapter.
	 */
	private HashMap<String, String> jsonMap;
	
	/**
	 * Marker type tags stored in each marker's Bundle under "type"; a marker without a Bundle
	 * reads as 0, which is TYPE_ALL.
	 */
	private final int TYPE_ALL=0;
	private final int TYPE_SELECTED=1;
	
	/**
	 * Each missing extra becomes an empty list or map, so later loops and the adapter never see
	 * null.
	 */
	private void loadIntentData(){
		selectedList = (ArrayList<CustomerInfo>) getIntent().getSerializableExtra("select");
		if(selectedList==null){
			selectedList = new ArrayList<CustomerInfo>();
		}
		allList = (ArrayList<CustomerInfo>) getIntent().getSerializableExtra("all");
		if(allList==null){
			allList = new ArrayList<CustomerInfo>();
		}
		currentPage = getIntent().getIntExtra("currentPage", 0);
		jsonMap = (HashMap<String, String>) getIntent().getSerializableExtra("jsonHashMap");
		if(jsonMap==null){
			jsonMap = new HashMap<String, String>();
		}
	}
	/**
	 * Must run after loadIntentData, because the pager and markers are built from selectedList,
	 * allList and jsonMap.
	 */
	private void initViews(){	
		// Only the small markers of allList are added to these bounds; numbered markers are not.
		boundsBuilder = new LatLngBounds.Builder();
	    ((ImageView) findViewById(R.id.cm_topbar_img_left)).setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.mapView);
		//取消缩放控件
		mapView.showZoomControls(false);
		
		baiduMap = mapView.getMap();
		//设置地图类型
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		//设置初始化缩放级别
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(19.0f);
		baiduMap.setMapStatus(mapStatusUpdate);
		//打开缩放手势
		UiSettings uisettings = baiduMap.getUiSettings();
		uisettings.setZoomGesturesEnabled(true);
		//显示我的位置
		baiduMap.setMyLocationEnabled(true);
		//设置定位图标
		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.cm_mylocation_icon);
		// NORMAL mode keeps the map still when the position updates; the true flag turns on the
		// direction arrow of the location icon.
		MyLocationConfiguration config = new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
		baiduMap.setMyLocationConfigeration(config);
		
		
		relocationButton = (Button) findViewById(R.id.relocation);
		zoomInButton = (ImageButton) findViewById(R.id.zoomin);
		zoomOutButton = (ImageButton) findViewById(R.id.zoomout);
		
		//topbar title
		((TextView)findViewById(R.id.cm_topbar_tv_right)).setVisibility(View.INVISIBLE);
		RelativeLayout topLayout = (RelativeLayout) findViewById(io.rong.imkit.R.id.top);
		TextView titletv=(TextView) findViewById(R.id.cm_topbar_tv_center);
		topLayout.setVisibility(View.VISIBLE);
		titletv.setText(getString(R.string.near_cm)); 
		
		//客户数/最大距离
		TextView numView=(TextView) findViewById(R.id.num);
		TextView tipMaxView=(TextView) findViewById(R.id.tipMax);	
		String visitNum=getIntent().getStringExtra("totalCount");
			// The count and distance views swap roles by language: in English the count goes to
			// tipMaxView and the kilometre figure to numView, otherwise the reverse.
			if ( Locale.ENGLISH.equals(GlobalSettings.locale)) {
				tipMaxView.setText(visitNum);
				tipMaxView.setTextColor(Color.parseColor("#ff9008"));
		}else{
			numView.setText(visitNum);
			numView.setTextColor(Color.parseColor("#ff9008"));
		}
		String kilometerStr="";
		// nearby_max is in metres with a default of 3000; a whole number of kilometres prints
		// without decimals, e.g. 3000 gives "3", while 2500 goes to the else branch and prints
		// "2.5".
		if(AppHelper.getLong(this, "nearby_max", 3000)%1000==0){
			kilometerStr=""+AppHelper.getLong(this, "nearby_max", 3000)/1000;
		}else{
			//1.1234541,取小数后1位,最终结果1.1
			kilometerStr = String.format(Locale.CHINA, "%.1f", AppHelper.getLong(this, "nearby_max", 3000)/1000.0);
		}
		if (Locale.ENGLISH.equals(GlobalSettings.locale)) {
			numView.setText(kilometerStr);
		}else{
			tipMaxView.setText(kilometerStr);
		}
		//定位tv
		locationTv=(TextView) findViewById(R.id.location_tv);
		
		bottomView = (LinearLayout) findViewById(R.id.bottomview);
		viewPager=(ViewPager) findViewById(R.id.pager);
		// Keeps up to three pages on each side of the current one alive, so nearby pages are not
		// rebuilt while swiping.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setPageMargin(StringUtils.dip2px(this, 5f));
		bottomView.setOnTouchListener(new NearByMapTouchListener(this));
				
		//底部显示门店信息
		CustomerMapPagerAdapter slidePagerAdapter=new CustomerMapPagerAdapter(this, selectedList,jsonMap,new MapLocationProvider(this));
		viewPager.setAdapter(slidePagerAdapter);
		viewPager.setCurrentItem(currentPage);
		
		//增加marker
		for (int i = 0; i < allList.size(); i++) {
			if (allList.get(i).location != null
					&& allList.get(i).location.length() > 0
					&& allList.get(i).location.split(",").length > 1) {// 报空处理
				Double lat = Double.parseDouble(allList.get(i).location.split(",")[0]);
				Double lng = Double.parseDouble(allList.get(i).location.split(",")[1]);
				double[] latlngs = CoordUtil.convertToBaidu(lat, lng,LocationInfo.LOC_TYPE_3);
				LatLng point = new LatLng(latlngs[0], latlngs[1]);
				OverlayOptions options = new MarkerOptions().position(point).icon(littleMarkIcon);
				boundsBuilder.include(new LatLng(latlngs[0], latlngs[1]));
				Marker mMarker = (Marker) baiduMap.addOverlay(options);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("CMCustomerInfo", allList.get(i));
				mBundle.putInt("type", TYPE_ALL);
				mMarker.setExtraInfo(mBundle);
			}
		}
		
		//增加marker
		for (int i = 0; i < selectedList.size(); i++) {
			if (selectedList.get(i).location != null
					&& selectedList.get(i).location.length() > 0
					&& selectedList.get(i).location.split(",").length > 1) {// 报空处理
				Double lat = Double.parseDouble(selectedList.get(i).location.split(",")[0]);
				Double lng = Double.parseDouble(selectedList.get(i).location.split(",")[1]);
				double[] latlngs = CoordUtil.convertToBaidu(lat, lng,LocationInfo.LOC_TYPE_3);			
				LatLng point = new LatLng(latlngs[0], latlngs[1]);	
				OverlayOptions options = new MarkerOptions().position(point).icon(redMarkIcons[i]);
				Marker mMarker = (Marker) baiduMap.addOverlay(options);
				Bundle mBundle = new Bundle();
				mBundle.putInt("type", TYPE_SELECTED);//是选中的数组中的
				mBundle.putInt("index", i);
				mMarker.setExtraInfo(mBundle);
			}
		}
		// The current page's customer gets a blue marker drawn over its red one, kept in
		// selectedMarker so the next page change can remove it.
		if(selectedList.size()>currentPage && selectedList.get(currentPage).location!=null && selectedList.get(currentPage).location.length()>0
				&& selectedList.get(currentPage).location.split(",").length>1){
			Double lat = Double.parseDouble(selectedList.get(currentPage).location.split(",")[0]);
			Double lng = Double.parseDouble(selectedList.get(currentPage).location.split(",")[1]);
			double[] latlngs = CoordUtil.convertToBaidu(lat, lng,LocationInfo.LOC_TYPE_3);
			LatLng point = new LatLng(latlngs[0], latlngs[1]);
			OverlayOptions options = new MarkerOptions().position(point).icon(blueMarkIcons[currentPage]);
			selectedMarker = (Marker) baiduMap.addOverlay(options);
		}
		
		//底部视图
		bottomRl=(RelativeLayout) findViewById(R.id.bottom_rl);
		RelativeLayout zoomLayout = (RelativeLayout) findViewById(R.id.zoomcontrolview);
		bottomSingleItem=(LinearLayout) findViewById(R.id.bottom_single_item);
		titleView=(TextView) findViewById(io.rong.imkit.R.id.title);
		distanceView=(TextView) findViewById(R.id.distance);
		addressView=(TextView) findViewById(R.id.address);
		
		//详情-导航
		detailView=(RelativeLayout) findViewById(R.id.detail);
		naviView=(RelativeLayout) findViewById(R.id.navi);	
		
		//如果无选择则隐藏底部视图
		if(selectedList.size()==0){
			bottomView.setVisibility(View.GONE);
			((RelativeLayout.LayoutParams)relocationButton.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			((RelativeLayout.LayoutParams)zoomLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
	}
	
	 /**
	  * Frames all small markers, with padding of half the map width; any exception is dropped and
	  * the map keeps its current status.
	  */
	 final void fitMapToBounds() {
			try {
				MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(boundsBuilder.build(),
						mapView.getWidth()/2, mapView.getWidth()/2);
				baiduMap.setMapStatus(update);
			} catch (Exception e) {
				 

			}
		}
	
	/**
	 * Both animations move the view vertically by 23% of its own height over 500 ms: show runs
	 * from 0 to 0.23, hide from 0.23 back to 0.
	 */
	private void initAnimations(){
		showAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF,0.0f ,TranslateAnimation.RELATIVE_TO_SELF,0.0f ,
				TranslateAnimation.RELATIVE_TO_SELF, 0.00f ,TranslateAnimation.RELATIVE_TO_SELF,0.23f);
		showAnimation.setDuration(500);
		
		hideAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF,0.0f ,TranslateAnimation.RELATIVE_TO_SELF,0.0f ,
				TranslateAnimation.RELATIVE_TO_SELF, 0.23f ,TranslateAnimation.RELATIVE_TO_SELF,0.00f);
		hideAnimation.setDuration(500);
	}
	/**
	 * Must follow initViews, since every view and baiduMap used here is assigned there.
	 */
	private void bindListeners() {
		
		viewPager.setOnPageChangeListener(this);
		// 定位监听
		relocationButton.setOnClickListener(this);
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);

		baiduMap.setOnMarkerClickListener(this);
		detailView.setOnClickListener(this);
		naviView.setOnClickListener(this);
	}
	/**
	 * The callback and service are created once and reused, so the relocate button restarts the
	 * same service with a 10-second timeout.
	 */
	private void startLocate() {
		locationTv.setText(getString(R.string.locating_tips));
		if (callback == null) {
			callback = new LocationCallback();
		}
		if (locationService == null) {
			locationService = new LocationService(callback);
		}
		/*
		 * 位置提供者设置情况
		 */
		locationService.loadProviderSetting(this);
		/*
		 * 设置定位超时时间
		 */
		locationService.setTimeoutMillis(10000);
		// start is called with the activity before startLocating begins the request.
		locationService.start(this);
		locationService.startLocating();
	}
	private void stopLocate() {
		if (locationService != null) {
			locationService.stopLocating();
		}
	}
	
	/**
	 * Both results stop locating first, so each startLocate delivers at most one result; UI
	 * changes are posted as runnables to the UI thread and any exception is dropped.
	 */
	class LocationCallback implements
	com.wellavan.compons.location.LocationCallback {
		final CMCustomerNearByMapActivity activity = CMCustomerNearByMapActivity.this;
//定位失败
@Override
public void onLocationFailed() {
	try {
		stopLocate();
		// Clearing the position makes the navigation button do nothing until a later success.
		currentLocation = null;
		runOnUiThread(new MapLocateFailRunnable(this));
	} catch (Exception e) {
	}

}
//定位成功
@Override
public void onLocationSuccess(LocationInfo location) {
	try {
		stopLocate();
		runOnUiThread(new MapLocateSuccessRunnable(this,location));
	} catch (Exception e) {
	}

}
}


	@Override
	public void onClick(View v) {
		// Detail shows the tapped customer's name as a toast; navigation needs both the current
		// position and a "lat,lng" location on the customer.
		switch (v.getId()) {
		case R.id.cm_topbar_img_left:
			back();
			break;
			
        case R.id.detail:
        	if (selectedCustomer != null) {
    			CustomToast.showToast(this, selectedCustomer.name, Toast.LENGTH_SHORT);
    		}
			break;

		case R.id.navi:
			if (selectedCustomer !=null ) {
				if (currentLocation!=null && !TextUtils.isEmpty(selectedCustomer.location) && selectedCustomer.location.split(",").length>1) {
					Double lat = Double.parseDouble(selectedCustomer.location.split(",")[0]);
					Double lng = Double.parseDouble(selectedCustomer
							.location.split(",")[1]);
					// Both the device position and the customer position go through the same
					// LOC_TYPE_3 conversion, so start and end share one coordinate system.
					double[] latlngs = CoordUtil.convertToBaidu(currentLocation.getLatitude(), currentLocation.getLongitude(),LocationInfo.LOC_TYPE_3);
					LatLng stLatLng = new LatLng(latlngs[0],latlngs[1]);
					latlngs = CoordUtil.convertToBaidu(lat, lng,
							LocationInfo.LOC_TYPE_3);
					LatLng destLatLng = new LatLng(latlngs[0],latlngs[1]);
					// 调用起始点与目的地址的导航
					CoordUtil.startNavigation(stLatLng, destLatLng, this);
				}
			}
			break;

		case R.id.relocation:
			startLocate();
			break;

		// Each zoom button re-enables the other; a button only disables itself when clicked while
		// the map is already at its limit.
		case R.id.zoomin:
			float zoomLevel = baiduMap.getMapStatus().zoom;
			if (zoomLevel < baiduMap.getMaxZoomLevel()) {
				MapStatusUpdate msu = MapStatusUpdateFactory.zoomIn();
				baiduMap.animateMapStatus(msu);
				zoomOutButton.setEnabled(true);
			} else {
				// 已经放大到最大的级别, 将按钮设置为禁用状态
				zoomInButton.setEnabled(false);
			}
			break;

		case R.id.zoomout:
			zoomLevel = baiduMap.getMapStatus().zoom;
			if (zoomLevel > baiduMap.getMinZoomLevel()) {
				MapStatusUpdate msu = MapStatusUpdateFactory.zoomOut();
				baiduMap.animateMapStatus(msu);

				zoomInButton.setEnabled(true);
			} else {
				// 已经缩小到最小的级别, 将按钮设置为禁用状态
				zoomOutButton.setEnabled(false);
			}
			break;

			
		}

	}

	/**
	 * The order matters: data before views, views before listeners, and the mock-location dialog
	 * before locating starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cm_layout_customernearbymap);
		loadIntentData();
		initAnimations();
		initViews();
		bindListeners();
		LocationUtils.showMockLocationDialog(this);
		startLocate();
	}
	
	

   
	/**
	 * The location service is destroyed before the map view, then the superclass runs last.
	 */
	@Override
	protected void onDestroy() {
		if (locationService != null) {
			locationService.destroy();
		}
		
		mapView.onDestroy();
		super.onDestroy();
	}
	
	/**
	 * Returns false in every case; the zero defaults mean a marker without extras is handled as
	 * TYPE_ALL at index 0.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		Bundle bundle  =marker.getExtraInfo();
    	int type=0;
    	int index=0;
    	if(bundle!=null){
    		type=bundle.getInt("type");
    		index=bundle.getInt("index");
    	}
    	switch (type) {
		// A numbered marker swaps in the blue icon of the same index and moves the pager; if the
		// page actually changes, onPageSelected replaces that blue marker again from the list's
		// coordinates.
		case TYPE_SELECTED:
			if (selectedMarker != null) {
				selectedMarker.remove();
			}
			if(highlightMarker !=null){
				highlightMarker.remove();
			}
			// The bottom panel slides in only when the pager is gone; the listener is attached to
			// showAnimation right after it starts.
			if(viewPager.getVisibility()==View.GONE){
				bottomRl.startAnimation(showAnimation);
				showAnimation.setAnimationListener(new ListToMapAnimListener(this));
			}
			LatLng latLng = marker.getPosition();
			OverlayOptions options = new MarkerOptions().position(latLng).icon(blueMarkIcons[index]);
			selectedMarker = (Marker) baiduMap.addOverlay(options);
			viewPager.setCurrentItem(index);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
			baiduMap.animateMapStatus(u);
			break;
			
		// A small marker fills the bottom panel from the customer stored in its Bundle and draws a
		// highlight icon over it.
		case TYPE_ALL:
			if (bundle != null) {
				selectedCustomer = (CustomerInfo) bundle
						.getSerializable("CMCustomerInfo");
			}
			if (selectedMarker != null) {
				selectedMarker.remove();
			}
			if(highlightMarker !=null){
				highlightMarker.remove();
			}

			if (selectedCustomer != null) {
				bottomRl.startAnimation(showAnimation);
				showAnimation.setAnimationListener(new MapToListAnimListener(this));
				
				titleView.setText(selectedCustomer.name);
				// distance is shown as stored with "m" appended, e.g. 850 becomes the from-you
				// text plus "850m".
				distanceView.setText(getString(R.string.from_you)+selectedCustomer.distance+"m");
				
				// A stored address is shown directly; otherwise a "lat,lng" location is
				// reverse-geocoded into addressView in the background, and anything else shows
				// blank.
				if(TextUtils.isEmpty(selectedCustomer.address)){
					if(TextUtils.isEmpty(selectedCustomer.location) || !selectedCustomer.location.contains(",")){
						addressView.setText("");
					}else{
						//请求地址
						new ReverseGeocodeTask(addressView).execute(selectedCustomer.location );
					}
				}else{
					addressView.setText(selectedCustomer.address);
				}
				OverlayOptions options1 = new MarkerOptions()
						.position(marker.getPosition()).icon(littleMarkSelectIcon);
				highlightMarker = (Marker) baiduMap.addOverlay(options1);
				MapStatusUpdate u1 = MapStatusUpdateFactory
						.newLatLng(marker.getPosition());

				baiduMap.animateMapStatus(u1);

			}
			break;

		default:
			break;
		}
 
		return false;
	}

	

	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
		
	}

	
	/**
	 * Redraws the bottom view on every scroll step while the pager moves.
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
		if(bottomView!=null){
			bottomView.invalidate();
		}
	}

	/**
	 * The old blue marker is removed before the location check, so a page whose customer has no
	 * usable location leaves no blue marker.
	 */
	@Override
	public void onPageSelected(int index) {
		// 地图上显示点
		if (selectedMarker != null) {
			selectedMarker.remove();
		}
		if(selectedList.get(index).location==null || selectedList.get(index).location.length()<=0
				|| selectedList.get(index).location.split(",").length<=1){
			return;
		}
		Double lat = Double.parseDouble(selectedList.get(index).location.split(",")[0]);
		Double lng = Double.parseDouble(selectedList.get(index).location.split(",")[1]);
		double[] latlngs = CoordUtil.convertToBaidu(lat, lng,LocationInfo.LOC_TYPE_3);
		LatLng point = new LatLng(latlngs[0], latlngs[1]);
		// index is the page number, matching both the blue icon and the red marker number of that
		// customer.
		OverlayOptions options = new MarkerOptions().position(point).icon(blueMarkIcons[index]);
		selectedMarker = (Marker) baiduMap.addOverlay(options);
		MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLng(point);
		baiduMap.animateMapStatus(u1);
		
	}
	
	/**
	 * The map view is resumed after the activity.
	 */
	@Override
	protected void onResume(){
		super.onResume();
		mapView.onResume();
	}

}
