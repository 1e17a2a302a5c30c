/*
 * Shows customers on a Baidu map and changes what it draws with the zoom level: aggregated count
 * bubbles at three coarse tiers, and a viewport request when zoomed in past 13. refreshByZoom
 * reads the zoom and sets at most one tier flag. It then starts the matching loader runnable on a
 * new thread, or calls loadPoints, which sends its requests on RequestThread with resultHandler.
 * drawBranchMarkers and drawCustomerMarkers re-check the tier flags or customerMode while they
 * loop, so drawing stops once the zoom has moved on. Both share drawnMarkers to avoid adding
 * duplicates. The filter popup is built on first use, and its values reach requests only after its
 * OK button sets filterApplied.
 */
package com.wellavan.lightapp.kehu;

import com.welmerex.gaea.client.util.StringUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.ActivityHelper;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationCallback;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.CustomerMapPagerAdapter;
import com.wellavan.lightapp.kehu.model.FileInfo;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.AdministrativeCustomerListRequest;
import com.wellavan.lightapp.kehu.response.AreaMiddleCustomerLocationRequest;
import com.wellavan.lightapp.kehu.response.CustomerListByLocationRequest;
import com.wellavan.lightapp.kehu.view.CustomerRouteSelectView_vertical;
import com.wellavan.lightapp.kehu.view.CustomerareapickerMultiModeView_vertical;
import com.wellavan.lightapp.kehu.view.CustomertypepickerMultiModeView_vertical;
import com.wellavan.lightapp.view.EmployeeSelectMult_vertical;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One onClick serves the top bar, the filter popup's buttons, the relocate button and both zoom
 * buttons.
 */
public class CRCMapActivity extends WqBaseActivity implements View.OnClickListener {
	private MapView mapView;
	BaiduMap baiduMap;
	EmployeeSelectMult_vertical employeePicker;//业务员选择器
	private CustomerareapickerMultiModeView_vertical areaPicker;//区域选择器
	private CustomertypepickerMultiModeView_vertical typePicker;//客户类型选择器
	CustomerRouteSelectView_vertical routePicker;//线路选择器

	/**
	 * Created by initHandler before any view or request exists; it is passed to every
	 * RequestThread, and showHint posts its hide runnable to it.
	 */
	Handler resultHandler;
	private LocationListener locationListener;
	private LocationService locationClient;
	private HashMap<String, String> extras;
	private final int pageSize = 100;

	Animation filterOutAnimation;

	LocationInfo lastLocation;

	private String tradeType;
	private ImageButton zoomInButton;
	private ImageButton zoomOutButton;
	
	/**
	 * Only the OK button changes this; while false, route, area and type are left out of requests
	 * even if the pickers hold values.
	 */
	private boolean filterApplied = false;//筛选条件已经应用于查询
	
	/**
	 * Allocated empty in initViews; drawBranchMarkers takes one of these with its level number 1
	 * to 3.
	 */
	ArrayList<FileInfo> pointsLevel1;
	ArrayList<FileInfo> pointsLevel2;
	ArrayList<FileInfo> pointsLevel3;
	boolean tier1Active = false;//当地图在这个层次时，需要启动查询以填充第一档数据
	boolean tier2Active = false;//当地图在这个层次时，需要启动查询以填充第二档数据
	boolean tier3Active = false;//当地图在这个层次时，需要启动查询以填充第三档数据
	/**
	 * Set to 6 together with the initial zoomTo(6.0f), which refreshByZoom places in the first
	 * tier (6 <= 7).
	 */
	float currentZoom;
	/**
	 * drawCustomerMarkers draws only while this is true; refreshByZoom clears it in each of the
	 * three aggregated tiers.
	 */
	boolean customerMode = false;
	LatLng center;
	
	String routeId;
	String routeName;
	String managerIds;
	
	/**
	 * Built once per activity and reused for every customer marker.
	 */
	private BitmapDescriptor normalIcon = BitmapDescriptorFactory.fromResource(R.drawable.cm_map_icon);
	BitmapDescriptor selectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.cm_map_selected_icon);
	
	CustomerMapPagerAdapter pagerAdapter;
	
	LinearLayout filterRootLayout;
	
	PopupWindow filterPopup;
	private Animation filterInAnimation;
	
	ViewPager pager;
	ArrayList<CustomerInfo> customerList;
	CustomerLoader.LoadCallback loadCallback;
	TextView mapHint;
	ImageButton screenButton;
	
	Marker selectedMarker;
	
	/**
	 * onCreate calls this before initViews and startLocating, so the handler exists before any
	 * request or hint uses it.
	 */
	private void initHandler() {
		resultHandler = new CRCMapHandler(this);
	}
	
	/**
	 * Wires the top bar, customer pager, map and map buttons; it needs extras already read,
	 * because the pager adapter receives it.
	 */
	private void initViews() {
		findViewById(R.id.cm_topbar_img_left).setOnClickListener(this);
		findViewById(R.id.cm_topbar_tv_right).setVisibility(View.GONE);
		screenButton = (ImageButton) findViewById(R.id.cm_topbar_screen);
		screenButton.setImageResource(R.drawable.title_filter_selector);
		screenButton.setVisibility(View.VISIBLE);
		screenButton.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.cm_topbar_tv_center);
		// The caller may pass a title; an empty or missing one falls back to the default map
		// title.
		String titleText = this
				.getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(titleText)) {
			title.setText(titleText);
		} else {
			title.setText(R.string.cm_str_map);
		}
		
		// customerList is handed to the pager adapter below, so it has to exist before the adapter
		// is built.
		customerList = new ArrayList<CustomerInfo>(1);
		pointsLevel1 = new ArrayList<FileInfo>(1);
		pointsLevel2 = new ArrayList<FileInfo>(1);
		pointsLevel3 = new ArrayList<FileInfo>(1);
		
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setVisibility(View.INVISIBLE);
		pager.setOffscreenPageLimit(3);
		pager.setPageMargin(AppHelper.dipToPixels(this, 5));
		pager.setOnPageChangeListener(new CRCMapPageChangeListener(this));
		pagerAdapter = new CustomerMapPagerAdapter(this, customerList, extras, new CRCMapLocationProvider(this));
		pagerAdapter.setSelectMode(false);
		pager.setAdapter(pagerAdapter);
		
		resetFilters();
		mapHint = (TextView) findViewById(R.id.mapHint);
		mapView = (MapView) findViewById(R.id.mapView);
		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// The map starts at zoom 6, which refreshByZoom treats as the first, coarsest tier.
		MapStatusUpdate status = MapStatusUpdateFactory.zoomTo(6.0f);
		currentZoom = 6.0f;
		baiduMap.setMapStatus(status);
		baiduMap.getUiSettings().setZoomGesturesEnabled(true);
		baiduMap.setOnMapStatusChangeListener(new CRCMapStatusListener(this));
		baiduMap.setOnMapLoadedCallback(new CRCMapLoadedCallback(this));
		baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));

		findViewById(R.id.relocation).setOnClickListener(this);
		zoomInButton = (ImageButton) findViewById(R.id.zoomin);
		zoomOutButton = (ImageButton) findViewById(R.id.zoomout);
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
	}
	
	/**
	 * Only pickers that have been built are touched. managerIds and routeId are cleared with their
	 * pickers; area and type are read from the pickers when a request is built. filterApplied is
	 * left as it is, so nothing is queried again until OK is pressed.
	 */
	private void resetFilters() {
		if (employeePicker != null) {
			employeePicker.reset();
			managerIds = "";
		}
		if (routePicker != null) {
			routePicker.reset();
			routeId = "";
		}
		if (typePicker != null) {
			typePicker.clearSelection();
		}
		if (areaPicker != null) {
			areaPicker.reset();
		}
	}
	
	/**
	 * Keys are customer ids or branch codes of markers already added; only the keys are checked
	 * before drawing.
	 */
	private HashMap<String, String> drawnMarkers = new HashMap<String, String>();
	
	/**
	 * Worked thresholds: zoom 7 goes to tier 1, 7.5 and 10 to tier 2, 12 to tier 3, and 13.5 to
	 * loadPoints(true). With clearMap false, markers already drawn stay and are skipped by key.
	 * The map and drawnMarkers are cleared together; a cleared map with stale keys would block
	 * those markers from being drawn again.
	 */
	void refreshByZoom(boolean clearMap) {
		if (clearMap) {
			drawnMarkers.clear();
			baiduMap.clear();
		}
		float zoom = baiduMap.getMapStatus().zoom;
		if (zoom <= 7) {
			tier1Active = true;
			tier2Active = false;
			tier3Active = false;
			customerMode = false;
			new Thread(new CRCMapLoadFirstRunnable(CRCMapActivity.this)).start();
		} else if (7 < zoom && zoom <= 10) {
			tier1Active = false;
			tier2Active = true;
			tier3Active = false;
			customerMode = false;
			new Thread(new CRCMapLoadSecondRunnable(CRCMapActivity.this)).start();
		} else if (10 < zoom && zoom <= 13) {
			tier1Active = false;
			tier2Active = false;
			tier3Active = true;
			customerMode = false;
			new Thread(new CRCMapLoadThirdRunnable(CRCMapActivity.this)).start();
		} else {
			tier1Active = false;
			tier2Active = false;
			tier3Active = false;
			loadPoints(true);
		}
	}
	
	/**
	 * Builds a new local parameter map, separate from the extras field. If filterApplied is true,
	 * areaPicker and typePicker are assumed non-null; that holds because only the popup's OK
	 * button sets it.
	 */
	void loadPoints(boolean loadBranches) {
		HashMap<String, String> extras = new HashMap<String, String>();
		extras.put("param.managerIds", managerIds);
		extras.put("param.tradeType", tradeType);
		// Route, area and type are added only after a filter has been confirmed; managers and
		// trade type are always sent.
		if (filterApplied) {
			extras.put("param.visitline_id", routeId);
			extras.put("param.district_id", areaPicker.getValue().toString());
			extras.put("param.type_id", typePicker.getValue().toString());			
		}
		// With loadBranches true, the visible bounds go in the request; otherwise a progress
		// dialog is shown and the customer list request is sent.
		if (loadBranches) {
			LatLngBounds bounds = baiduMap.getMapStatus().bound;
			LatLng northeast = bounds.northeast;
			LatLng southwest = bounds.southwest;
			// Each visible corner is converted from BD-09 to GCJ-02 and sent as index 0 and index
			// 1 of the result joined by a comma.
			double[] gcj = CoordUtil.bd09ToGcj(northeast.longitude, northeast.latitude);
			double topLatitude = gcj[0];
			double topLongitude = gcj[1];
			gcj = CoordUtil.bd09ToGcj(southwest.longitude, southwest.latitude);
			double bottomLatitude = gcj[0];
			double bottomLongitude = gcj[1];
			extras.put("param.top_right_location", String.format("%s,%s", topLatitude, topLongitude));
			extras.put("param.bottom_left_location", String.format("%s,%s", bottomLatitude, bottomLongitude));
			loadBranches(extras);
		} else {
			CRCMapActivity.this.showProgressDialog(getString(R.string.refreshing));
			loadCustomers(extras);		
		}
	}
	
	private void initCallback() {
		loadCallback = new CRCMapOfflineCallback(this);
	}
	
	/**
	 * Only customers not yet in drawnMarkers are added. The loop checks customerMode before each
	 * item, so clearing it stops drawing partway through.
	 */
	final void drawCustomerMarkers() {		
		long time = System.currentTimeMillis();
		for (int i = 0; i < customerList.size() && customerMode; i++) {
			CustomerInfo customer = customerList.get(i);
			// Skipping known ids lets a repeated refresh add only new customers instead of
			// stacking duplicate markers.
			if (drawnMarkers.containsKey(customer.id)) {
				continue;
			}
			String location = customer.location;
			// A location such as "31.2,121.4" splits into two parts and gets a marker; an empty
			// value or one with a different number of parts is skipped. A part that is not a
			// number makes parseDouble throw out of this method.
			if (!TextUtils.isEmpty(location)) {
				String[] lonLat = location.split(",");
				if (lonLat.length == 2) {
					Double lat = Double.parseDouble(lonLat[0]);
					Double lon = Double.parseDouble(lonLat[1]);
					double[] bd09 = CoordUtil.convertToBaidu(lat, lon, LocationInfo.LOC_TYPE_3);
					LatLng latLng = new LatLng(bd09[0], bd09[1]);
					// The marker title holds the customer id as a string.
					MarkerOptions options = new MarkerOptions().position(latLng).icon(normalIcon).title(String.valueOf(customer.id));
					baiduMap.addOverlay(options);
					drawnMarkers.put(customer.id, customer.name);
				}
			}
		}
		System.out.println("crcmap drawPoint size=" + customerList.size() + " time:" + (System.currentTimeMillis() - time));		
	}
	
	/**
	 * Draws count bubbles for the points of one tier, but only while that tier is still active.
	 * When the level no longer matches, the whole loop breaks rather than skipping one point.
	 */
	void drawBranchMarkers(ArrayList<FileInfo> points, int level) {
		BitmapDescriptor descriptor;
		long time = System.currentTimeMillis();
		for (int i = 0; i < points.size(); i++) {
			if (!((level == 1 && tier1Active)
					|| (level == 2 && tier2Active)
					|| (level == 3 && tier3Active))) {
				break;
			}
			FileInfo point = points.get(i);
			if (drawnMarkers.containsKey(point.code)) {
				continue;
			}
			ArrayList<String> coords = new ArrayList<String>();
			StringUtils.splitString(point.location, ',', coords);
			// Only a location that splits into exactly two comma-separated parts is drawn.
			if (coords.size() == 2) {
				try {
					LatLng latLng = new LatLng(Double.parseDouble(coords.get(0)), Double.parseDouble(coords.get(1)));
					//客户位置在服务器返回时没有转换为百度系
					double[] bd09 = CoordUtil.convertToBaidu(latLng.latitude, latLng.longitude, 2);
					// The bounds are read again for every point, so a pan during the loop is taken
					// into account. A point outside them is neither drawn nor recorded, so a later
					// refresh can still draw it.
					LatLngBounds range = baiduMap.getMapStatus().bound;
					LatLng northeast = range.northeast;
					LatLng southwest = range.southwest;
					double latMax = northeast.latitude;
					double lonMax = northeast.longitude;
					double latMin = southwest.latitude;
					double lonMin = southwest.longitude;
					if (latMin <= bd09[0] && bd09[0] <= latMax && lonMin <= bd09[1] && bd09[1] <= lonMax) {
						latLng = new LatLng(bd09[0], bd09[1]);
						// The bubble is 45dp across and shows the point's count; the anchor at
						// 0.5, 0.5 centres it on the position.
						Bitmap icon = createMarkerIcon(AppHelper.dipToPx(this, 45), String.valueOf(point.count));
						descriptor = BitmapDescriptorFactory.fromBitmap(icon);
						MarkerOptions options = new MarkerOptions().position(latLng).icon(descriptor).title(point.code).anchor(0.5f, 0.5f);
						baiduMap.addOverlay(options);
						drawnMarkers.put(point.code, point.code);
					}
				} catch (OutOfMemoryError e) {
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * The hint slides in and is hidden by a runnable posted to resultHandler 2500 ms later.
	 */
	final void showHint() {
		mapHint.setVisibility(View.VISIBLE);
		Animation hintAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_top_in);
		mapHint.startAnimation(hintAnimation);
		resultHandler.postDelayed(new CRCMapHideTopRunnable(this), 2500);				
	}
	
	/**
	 * If the filter popup is open, it is closed and the filter button is enabled again, after
	 * onClick disabled it to open the popup; otherwise the activity returns RESULT_OK and goes
	 * back.
	 */
	private void handleBack() {
		if (filterPopup != null && filterPopup.isShowing()) {
			filterPopup.dismiss();
			screenButton.setEnabled(true);
		} else {
			setResult(RESULT_OK);
			this.back();
		}
	}

	/**
	 * The listener and service are created once and reused, so the relocate button restarts the
	 * same client with a 10000 ms timeout.
	 */
	private void startLocating() {
		if (locationListener == null) {
			locationListener = new LocationListener();
		}
		if (locationClient == null) {
			locationClient = new LocationService(locationListener);
		}
		locationClient.loadProviderSetting(this);
		locationClient.setTimeoutMillis(10000);
		locationClient.start(this);
		locationClient.startLocating();
	}
	
	private void stopLocating() {
		if (locationClient != null) {
			locationClient.stopLocating();
		}
	}
	
	/**
	 * The service is stopped after the first result or failure, so every locate request yields at
	 * most one update.
	 */
	class LocationListener implements LocationCallback {
		final CRCMapActivity activity = CRCMapActivity.this;

		@Override
		public void onLocationFailed() {
			try {
				stopLocating();
			} catch (Exception e) {
			}
		}

		@Override
		public void onLocationReceived(final LocationInfo l) {
			try {
				stopLocating();
				// The map update is posted with runOnUiThread, so it runs on the main thread.
				runOnUiThread(new MapLocationUpdater(this, l));
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Order matters: the intent map and tradeType are read before initViews hands extras to the
	 * pager adapter, and the handler and load callback exist before any view or location work
	 * starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.requestNoTitle(this);
		setContentView(R.layout.cm_layout_mapsketch);
		extras = (HashMap<String, String>) getIntent()
				.getSerializableExtra("jsonHashMap");
		if (extras != null && extras.containsKey("tradeType")) {
			tradeType = extras.get("tradeType");
		} else {
			// With no trade type in the intent map, "1" is used.
			tradeType = "1";
		}
		initHandler();
		initCallback();
		initViews();
		startLocating();
 	}
	
	/**
	 * Draws a filled, translucent blue circle of the given diameter with white text centred in it.
	 * The baseline formula centres the text vertically: with diameter 90, fm.top -30 and fm.bottom
	 * 8, the baseline is (90 - 8 + 30) / 2 = 56.
	 */
	public Bitmap createMarkerIcon(int diameter, String content) {
		Bitmap bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		RectF dst = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		mPaint.setColor(Color.parseColor("#CC307FEF"));
		canvas.drawOval(dst, mPaint);
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(3);
		mPaint.setTextSize(AppHelper.dipToPx(this, 13));
		mPaint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt(); 
		float baseline = (dst.bottom + dst.top - fontMetrics.bottom - fontMetrics.top) / 2;
		canvas.drawText(content, dst.centerX(), baseline, mPaint);
		return bitmap;
	}
	
	/**
	 * The popup, its animations and pickers are built on the first call only; later calls just
	 * show and animate it again. The route picker starts from the current routeId and routeName.
	 */
	public void showFilterPopup() {
		if (filterPopup == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(
					R.layout.cm_layout_mapfilter_pop, null, false);
			filterPopup = new AnimatedPopupWindow(this, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			filterInAnimation =  AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
			filterOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
			filterPopup.setAnimationStyle(0);
			filterPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4d000000")));
			filterPopup.setOutsideTouchable(true);
			
			filterRootLayout = (LinearLayout) view.findViewById(R.id.cmmap_view_root);
			view.findViewById(R.id.cm_topbar_img_left).setVisibility(View.GONE);
			TextView classify = (TextView) view.findViewById(R.id.cm_topbar_tv_left);
			classify.setOnClickListener(this);
			classify.setVisibility(View.VISIBLE);
			view.findViewById(R.id.cm_topbar_tv_right).setVisibility(View.GONE);
			TextView titleView = (TextView) view.findViewById(R.id.cm_topbar_tv_center);
			titleView.setText(getString(R.string.customer_str_screeningwithspace));
			view.findViewById(R.id.cmmap_view_otherarea).setOnClickListener(this);
			view.findViewById(R.id.cmmap_btn_ok).setOnClickListener(this);
			view.findViewById(R.id.cmmap_btn_reset).setOnClickListener(this);
			areaPicker = (CustomerareapickerMultiModeView_vertical) view.findViewById(R.id.cmmap_view_cmarea);
			areaPicker.setLabel(getString(R.string.marketing_area));
			areaPicker.setHint(getString(R.string.pleaseSelect));
			areaPicker.setWindowMode(true);
			areaPicker.setBottomLineStatus(true);
			typePicker = (CustomertypepickerMultiModeView_vertical) view.findViewById(R.id.cmmap_view_cmtype);
			typePicker.setLabel(getString(R.string.customerType));
			typePicker.setHint(getString(R.string.pleaseSelect));
			typePicker.setWindowMode(true);
			typePicker.setTradeType(tradeType);
			typePicker.setBottomLineStatus(true);			

			employeePicker = (EmployeeSelectMult_vertical) view.findViewById(R.id.cmmap_view_employee);
			employeePicker.setLabel(getString(R.string.cm_manager));
			employeePicker.setHint(getString(R.string.pleaseSelect));
			employeePicker.setWindowMode(true);
			// Outside debug mode, the manager picker uses the SELF sync scope; debug mode uses
			// ALL.
			if (!GlobalSettings.debugMode) {
				employeePicker.setAclType(OfflineDataManager2.SyncScope.SELF);
			} else {
				employeePicker.setAclType(OfflineDataManager2.SyncScope.ALL);
			}
			employeePicker.setBottomLineStatus(true);		
			employeePicker.setOnSelectEndListener(new VisitorSelectListener(this));
			
			routePicker = (CustomerRouteSelectView_vertical) view.findViewById(R.id.cmmap_view_cmroute);
			routePicker.setLabel(getString(R.string.select_line));
			routePicker.setWindowMode(true);
			routePicker.setBottomLineStatus(false);
			routePicker.setValue(routeId);
			routePicker.setDisplayValue(routeName);
			routePicker.setOnRouteValueListener(new CRCMapRouteSelectListener(this));
		}
		
		// Shown against the window's decor view at the right edge, offset by 20; the root layout
		// then slides in.
		filterPopup.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT,
				20, 0);
		filterRootLayout.setVisibility(View.VISIBLE);
		filterRootLayout.clearAnimation();
		filterRootLayout.startAnimation(filterInAnimation);
		
		// 待滑入动画结束后执行
		new Handler().postDelayed(new CRCMapShowFilterRunnable(this), filterInAnimation.getDuration() + 100);
	}
	
	/**
	 * Sends the same filter parameters as loadPoints plus the given code, and shows a progress
	 * dialog while the request runs.
	 */
	public void loadCustomerByCode(String mss_code) {
		HashMap<String, String> httpRequestPara = new HashMap<String, String>();
		httpRequestPara.put("param.managerIds", managerIds);
		httpRequestPara.put("param.tradeType", tradeType);
		httpRequestPara.put("param.mss_code", mss_code);
		if (filterApplied) {
			httpRequestPara.put("param.visitline_id", routeId);
			httpRequestPara.put("param.district_id", areaPicker.getValue().toString());
			httpRequestPara.put("param.type_id", typePicker.getValue().toString());			
		}
		showProgressDialog("");
		String token = LoginConfig.getInstance().getToken(this);
		AreaMiddleCustomerLocationRequest httpRequest = new AreaMiddleCustomerLocationRequest(token, httpRequestPara);
		new RequestThread(resultHandler, httpRequest).start();
	}
	
	/**
	 * Runs the customer list request on a new RequestThread with the login token; resultHandler
	 * gets the result.
	 */
	public void loadCustomers(HashMap<String, String> httpRequestPara) {
		String token = LoginConfig.getInstance().getToken(this);
		AdministrativeCustomerListRequest httpCtlrequest = new AdministrativeCustomerListRequest(token, httpRequestPara);
		new RequestThread(resultHandler, httpCtlrequest).start();
	}

	/**
	 * Runs the request with the viewport bounds on a new RequestThread with the login token;
	 * resultHandler gets the result.
	 */
	public void loadBranches(HashMap<String, String> httpRequestPara) {
		String token = LoginConfig.getInstance().getToken(this);
		CustomerListByLocationRequest httpRequest = new CustomerListByLocationRequest(token, httpRequestPara);
		new RequestThread(resultHandler, httpRequest).start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cm_topbar_tv_left:
		case R.id.cm_topbar_img_left:
		case R.id.cmmap_view_otherarea:
			handleBack();
			break;
		case R.id.cm_topbar_screen:
			screenButton.setEnabled(false);
			showFilterPopup();
			break;
		// The filter counts as applied if any of the four values is non-empty. For example,
		// choosing only an area sets filterApplied to true. The popup closes, and the customer
		// list loads rather than the viewport query.
		case R.id.cmmap_btn_ok:
			if (TextUtils.isEmpty(managerIds)
					&& TextUtils.isEmpty(routeId)
					&& TextUtils.isEmpty(typePicker.getValue())
					&& TextUtils.isEmpty(areaPicker.getValue())) {
				filterApplied = false;
			} else {
				filterApplied = true;
			}
			if (filterPopup != null && filterPopup.isShowing()) {
				filterPopup.dismiss();
			}
			loadPoints(false);
			break;
		case R.id.cmmap_btn_reset:
			resetFilters();
			break;
		case R.id.relocation:
			startLocating();
			break;
		case R.id.zoomin:
			// Zoom in stops one level below the maximum. With a maximum of 21, zoom 19.5 zooms in,
			// and zoom 20 disables the button instead.
			if (baiduMap.getMapStatus().zoom < baiduMap.getMaxZoomLevel() - 1) {
				MapStatusUpdate u = MapStatusUpdateFactory.zoomIn();
				baiduMap.animateMapStatus(u);
				zoomOutButton.setEnabled(true);
			} else {
				zoomInButton.setEnabled(false);
			}
			break;
		case R.id.zoomout:
			// Zoom out runs until the minimum zoom is reached; then its button is disabled, and
			// each zoom in enables it again.
			if (baiduMap.getMapStatus().zoom > baiduMap.getMinZoomLevel()) {
				MapStatusUpdate u = MapStatusUpdateFactory.zoomOut();
				baiduMap.animateMapStatus(u);
				zoomInButton.setEnabled(true);
			} else {
				zoomOutButton.setEnabled(false);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// With the popup open, back only closes it, and the event is consumed; otherwise
			// handleBack runs and the event also goes on to the superclass.
			if (filterPopup != null && filterPopup.isShowing()) {
				handleBack();
				return true;
			}
			handleBack();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		stopLocating();
		OfflineDataManager2.getInstance(this).reset();
		this.dismissProgressDialog();		
		mapView.onDestroy();
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The MapView gets the resume call as part of the activity lifecycle.
		mapView.onResume();
	}
	
}
