/*
 * Shows the signed-in employee's customers as markers on a Baidu map, with a slide-in filter popup
 * and a button that centres on the device's own location. onCreate builds the views, starts a
 * customer load through CustomerLoader and starts locating. Confirming the filter calls
 * reloadFirstPage, which builds request parameters from filterParams and runs a RequestThread
 * bound to handler; showCustomers redraws markers from "lat,lng" strings. filterParams is shared
 * by the popup's select views, resetFilters and loadPage, and filterApplied decides whether the
 * route, type and asset filters are sent. Location callbacks stop the service and hand results to
 * the UI thread.
 */
package com.wellavan.lightapp.kehu;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationCallback;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.model.CustomerItem;
import com.wellavan.lightapp.kehu.model.FilterParams;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.CustomerListRequest;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.view.CMCustomerTypePickerView_vertical;
import com.wellavan.lightapp.kehu.view.CustomerAssetSelectView_vertical;
import com.wellavan.lightapp.kehu.view.CustomerRouteSelectView_vertical;
import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomerMapSketchActivity extends WqBaseActivity implements View.OnClickListener {

	private MapView mapView;
	/**
	 * 地图
	 */
	BaiduMap baiduMap;

	/**
	 * 放大地图的按钮
	 */
	private ImageButton zoomInButton;

	/**
	 * 缩小地图的按钮
	 */
	private ImageButton zoomOutButton;

	ImageButton screenButton;
	/**
	 * 页码
	 */
	private int pageNum = 1;

	private Handler handler;

	/**
	 * 展示过的客户
	 */
	private ArrayList<CustomerItem> customers;

	private CustomerLoader.LoadCallback loadListener;

	/**
	 * 显示过的客户位置标记
	 */
	List<OverlayOptions> markerOptions;

	/**
	 * Current filter choices, replaced wholesale by resetFilters; after a reset empId and empName
	 * are the logged-in user and the other fields hold FilterParams defaults.
	 */
	FilterParams filterParams;

	/**
	 * When false, loadPage sends only the page and employee id; the OK button sets it from whether
	 * any filter differs from the default.
	 */
	private boolean filterApplied = false;

	private LocationService locationClient;

	private MapLocationCallback locationCallback;

	/**
	 * 标记的图标
	 */
	private BitmapDescriptor markerIcon;

	LatLngBounds.Builder boundsBuilder;

	Animation slideOutAnimation;

	/**
	 * Null until the filter button is first tapped; handleBack checks whether it is showing to
	 * decide between closing it and leaving the screen.
	 */
	PopupWindow filterPopup;

	private Animation slideInAnimation;

	LinearLayout filterRoot;

	/**
	 * These four views are null until showFilterPopup inflates them, which is why resetFilters
	 * null-checks each one.
	 */
	private EmployeeSelectView_Vertical agentSelectView;
	CustomerRouteSelectView_vertical routeSelectView;
	private CMCustomerTypePickerView_vertical typeSelectView;
	private CustomerAssetSelectView_vertical assetSelectView;

	/**
	 * 加载指定页
	 * 
	 * @param page
	 */
	private void loadPage(int page){
		HashMap<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("param.pageNum", String.valueOf(page));
		// The employee id is always sent, so an unfiltered load still asks for one employee's
		// customers, by default the logged-in user.
		paraMap.put("param.empId", filterParams.empId);
		// For example, choosing another employee and nothing else makes filterApplied true, so
		// route, type and asset are sent even if empty.
		if(filterApplied){
			paraMap.put("param.routeId", filterParams.routeId);
			paraMap.put("param.cusTypeId", filterParams.cusTypeId);
			paraMap.put("param.assetTypeId", filterParams.assetTypeId);
		}
		showProgressDialog(getString(R.string.refreshing));
		requestCustomers(paraMap);
	}

	/**
	 * 显示客户
	 */
	void showCustomers(ArrayList<CustomerItem> customers) {
		// clear removes every overlay from the map, and markerOptions is recreated, so only
		// markers from this call remain afterwards.
		baiduMap.clear();
		markerOptions = new ArrayList<OverlayOptions>();
		for (int i = 0; i < customers.size(); i++) {
			// A position is expected as "lat,lng": "31.2,121.5" splits into two parts, while an
			// empty string or "31.2" is skipped.
			String gpsPos = customers.get(i).location;
			if (TextUtils.isEmpty(gpsPos)) {
				continue;
			}
			String[] latLngs = gpsPos.split(",");
			if (latLngs.length != 2) {
				continue;
			}

			// parseDouble tolerates surrounding spaces but throws NumberFormatException on
			// non-numeric parts, and nothing here catches it.
			Double latitude = Double.parseDouble(latLngs[0]);
			Double longitude = Double.parseDouble(latLngs[1]);

			// Converts to Baidu map coordinates; index 0 is latitude and index 1 longitude in the
			// returned array.
			double[] baiduLoc = CoordUtil.convertToBaidu(latitude, longitude, LocationInfo.LOC_TYPE_3);
			// Every marker shares markerIcon, which initViews creates, so initViews must run
			// before the first call.
			MarkerOptions options = new MarkerOptions().position(new LatLng(baiduLoc[0], baiduLoc[1])).icon(markerIcon);
			baiduMap.addOverlay(options);
			markerOptions.add(options);
		}
		// Framing happens only when at least one customer had a usable position; zoomToSpan then
		// fits the view to the overlay manager's markers.
		if (markerOptions != null && markerOptions.size() > 0) {
			OverlayManager overlay = new MarkerOverlayManager(this, baiduMap);
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	/**
	 * 初始化加载回调
	 */
	private void initLoadListener() {
		loadListener = new MapSketchOfflineListener(this);
	}

	/**
	 * 初始化消息处理器
	 */
	private void initHandler() {
		// The handler must exist before any request, since requestCustomers passes it to each
		// RequestThread.
		handler = new MapSketchHandler(this);
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		((ImageView) findViewById(R.id.cm_topbar_img_left)).setOnClickListener(this);
		findViewById(R.id.cm_topbar_tv_right).setVisibility(View.GONE);
		// The filter button is disabled while the popup is open and re-enabled by handleBack.
		screenButton = ((ImageButton) findViewById(R.id.cm_topbar_screen));
		screenButton.setImageResource(R.drawable.title_filter_selector);
		screenButton.setVisibility(View.VISIBLE);
		screenButton.setOnClickListener(this);
		TextView centerView = (TextView) findViewById(R.id.cm_topbar_tv_center);
		// A "title" intent extra overrides the default screen title when it is non-empty.
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			centerView.setText(title);
		} else {
			centerView.setText(R.string.ksf_cm_mapsketch);
		}

		// 初始化客户列表
		if (customers == null) {
			customers = new ArrayList<CustomerItem>(1);
		} else {
			customers.clear();
		}

		// 初始化过滤条件
		resetFilters();

		boundsBuilder = new LatLngBounds.Builder();
		mapView = (MapView) findViewById(R.id.mapView);
		// 隐藏缩放控制器
		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();
		// 设置地图类型为普通地图
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 初始化比例尺
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(19f);
		baiduMap.setMapStatus(mapStatusUpdate);
		baiduMap.getUiSettings().setZoomGesturesEnabled(true);
		baiduMap.setMyLocationEnabled(true);
		// 标记图标
		markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.cm_maplable_location_marked_icon);
		// 定位显示图标
		BitmapDescriptor locDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.cm_mylocation_icon);
		// NORMAL mode keeps the map from following the user; true shows the direction arrow on the
		// custom location icon.
		MyLocationConfiguration myLocationConfiguration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, locDescriptor);
		baiduMap.setMyLocationConfigeration(myLocationConfiguration);
		// 重新定位
		findViewById(R.id.relocation).setOnClickListener(this);

		// 放大地图的按钮
		zoomInButton = (ImageButton) findViewById(R.id.zoomin);

		// 缩小地图的按钮
		zoomOutButton = (ImageButton) findViewById(R.id.zoomout);

		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
	}

	/**
	 * 重置过滤条件
	 */
	private void resetFilters() {
		// A fresh FilterParams drops route, type and asset choices and reverts the employee to the
		// logged-in user.
		filterParams = new FilterParams();
		filterParams.empId = LoginConfig.getInstance().getPersonUserId(this);
		filterParams.empName = LoginConfig.getInstance().getPersonName(this);
		if (agentSelectView != null) {
			agentSelectView.setValue(filterParams.empId);
			agentSelectView.setDisplayValue(filterParams.empName);
		}
		if (routeSelectView != null) {
			routeSelectView.resetValue();
			// The route picker is tied to the employee, so its routes follow the selected visitor.
			routeSelectView.setVisitor(filterParams.empId);
		}
		if (typeSelectView != null) {
			typeSelectView.resetValue();
		}
		if (assetSelectView != null) {
			assetSelectView.resetValue();
		}
	}

	/**
	 * 重新从第一页加载
	 */
	final void reloadFirstPage() {
		// Each confirmed filter starts from page 1.
		pageNum = 1;
		loadPage(pageNum);
	}

	/**
	 * 处理返回按钮
	 */
	private void handleBack() {
		// Back closes an open popup first and re-enables the filter button that was disabled when
		// the popup opened.
		if (filterPopup != null && filterPopup.isShowing()) {
			filterPopup.dismiss();
			screenButton.setEnabled(true);
		} else {
			setResult(RESULT_OK);
			back();
		}
	}

	/**
	 * 开始定位
	 */
	private void startLocating() {
		// The callback and service are created once and reused; each relocation tap reloads
		// provider settings and restarts with a 10-second timeout.
		if (locationCallback == null) {
			locationCallback = new MapLocationCallback();
		}
		if (locationClient == null) {
			locationClient = new LocationService(locationCallback);
		}
		// Order matters: provider settings and timeout are set before start and startLocating.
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

	class MapLocationCallback implements LocationCallback {
		final CustomerMapSketchActivity activity = CustomerMapSketchActivity.this;

		@Override
		public void onLocationFailed() {
			// Failures only stop locating; any exception is swallowed so nothing propagates out of
			// the callback.
			try {
				stopLocating();
			} catch (Exception e) {
			}
		}

		@Override
		public void onLocationReceived(LocationInfo locationInfo) {
			try {
				stopLocating();
				// Locating stops after the first fix, and the result is handed to the UI thread
				// through CustomerMapLocateRunnable.
				runOnUiThread(new CustomerMapLocateRunnable(this, locationInfo));
			} catch (Exception e) {
			}
		}

	}

	/**
	 * 缩放地图以包含所有标记
	 */
	final void zoomToFit() {
		try {
			// Padding is half the map width for both arguments, e.g. 540 for a 1080-pixel-wide
			// map; any exception while building or applying the bounds is swallowed.
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(boundsBuilder.build(), mapView.getWidth() / 2, mapView.getWidth() / 2);
			baiduMap.setMapStatus(mapStatusUpdate);
		} catch (Exception e) {
		}
	}

	/**
	 * 初始化并显示过滤菜单
	 */
	public void showFilterPopup() {
		LayoutInflater layoutInflater = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE));
		// A new popup and new select views are inflated on every call, so their values are
		// restored from filterParams.
		View view = layoutInflater.inflate(R.layout.ksf_layout_filter_pop, null, false);
		filterPopup = new MapSketchPopupWindow(this, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
		filterPopup.setAnimationStyle(0);

		// The popup fills the screen with a translucent dark backdrop; the panel inside is
		// filterRoot.
		filterPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4d000000")));
		filterPopup.setOutsideTouchable(true);
		filterRoot = (LinearLayout) view.findViewById(R.id.ksf_view_root);

		view.findViewById(R.id.cm_topbar_img_left).setVisibility(View.GONE);
		TextView leftView = (TextView) view.findViewById(R.id.cm_topbar_tv_left);
		leftView.setOnClickListener(this);
		leftView.setVisibility(View.VISIBLE);
		view.findViewById(R.id.cm_topbar_tv_right).setVisibility(View.GONE);
		TextView centerView = (TextView) view.findViewById(R.id.cm_topbar_tv_center);
		centerView.setText(getString(R.string.customer_str_screeningwithspace));

		// Tapping the dimmed area outside the panel acts like back.
		view.findViewById(R.id.ksf_view_otherarea).setOnClickListener(this);
		view.findViewById(R.id.ksf_btn_ok).setOnClickListener(this);
		view.findViewById(R.id.ksf_btn_reset).setOnClickListener(this);

		agentSelectView = (EmployeeSelectView_Vertical) view.findViewById(R.id.ksf_view_agent);
		agentSelectView.setLabel(getString(R.string.ksf_cm_agent));
		agentSelectView.setWindowMode(true);
		// In debug mode the employee picker may offer all employees; otherwise it is limited to
		// SELF.
		if (GlobalSettings.debugMode) {
			agentSelectView.setAclType(OfflineDataManager2.SyncScope.ALL);
		} else {
			agentSelectView.setAclType(OfflineDataManager2.SyncScope.SELF);
		}
		agentSelectView.setBottomLineStatus(true);
		agentSelectView.setValue(filterParams.empId);
		agentSelectView.setDisplayValue(filterParams.empName);
		agentSelectView.setOnEmployeeSelectListener(new EmployeeSelectListener(this));

		routeSelectView = (CustomerRouteSelectView_vertical) view.findViewById(R.id.ksf_view_cmroute);
		routeSelectView.setLabel(getString(R.string.ksf_cm_line));
		routeSelectView.setWindowMode(true);
		routeSelectView.setVisitor(filterParams.empId);
		routeSelectView.setBottomLineStatus(true);
		routeSelectView.setValue(filterParams.routeId);
		routeSelectView.setDisplayValue(filterParams.routeName);
		routeSelectView.setOnRouteValueListener(new RouteSelectListener(this));

		typeSelectView = (CMCustomerTypePickerView_vertical) view.findViewById(R.id.ksf_view_cmtype);
		typeSelectView.setLabel(getString(R.string.ksf_cm_type));
		typeSelectView.setWindowMode(true);
		typeSelectView.setTradeType("2,3");
		typeSelectView.setBottomLineStatus(true);
		typeSelectView.setValue(filterParams.cusTypeId);
		typeSelectView.setDisplayValue(filterParams.cusTypeName);
		typeSelectView.setOnCMTypeSelectListener(new CustomerTypeListener(this));

		assetSelectView = (CustomerAssetSelectView_vertical) view.findViewById(R.id.ksf_view_cmasset);
		assetSelectView.setLabel(getString(R.string.ksf_cm_asset));
		assetSelectView.setWindowMode(true);
		assetSelectView.setBottomLineStatus(false);
		assetSelectView.setValue(filterParams.assetTypeId);
		assetSelectView.setDisplayValue(filterParams.assetTypeName);
		assetSelectView.setOnAssetSelectListener(new CustomerMapAssetListener(this));

		// The panel slides in from the right, and CustomerMapShowRunnable runs 100 ms after the
		// animation ends, e.g. 400 ms for a 300 ms animation.
		filterPopup.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 20, 0);
		filterRoot.setVisibility(View.VISIBLE);
		filterRoot.clearAnimation();
		filterRoot.startAnimation(slideInAnimation);
		new Handler().postDelayed(new CustomerMapShowRunnable(this), slideInAnimation.getDuration() + 100l);
	}

	/**
	 * 查询客户
	 * 
	 * @param paraMap
	 */
	public void requestCustomers(HashMap<String, String> paraMap) {
		// The token is read on each request, so a refreshed login applies to later loads.
		String token = LoginConfig.getInstance().getToken(this);
		// 查询客户列表
		CustomerListRequest customerRequest = new CustomerListRequest(token, paraMap);
		RequestThread thread = new RequestThread(handler, customerRequest);
		thread.start();
	}

	@Override
	public void onClick(View v) {
		// Ids come from both the activity's top bar and the popup's layout, which share the back
		// and left ids.
		switch (v.getId()) {
		case R.id.cm_topbar_img_left:// 后退
		case R.id.cm_topbar_tv_left:
		case R.id.ksf_view_otherarea:
			handleBack();
			break;
		case R.id.cm_topbar_screen: // 筛选
			// Disabling first stops a second tap from opening another popup before this one is
			// dismissed.
			screenButton.setEnabled(false);
			showFilterPopup();
			break;
		case R.id.ksf_btn_ok:// 筛选完成触发
			// The filter counts as applied unless the employee is the logged-in user and route,
			// type and asset are all empty; e.g. own id with route "12" gives true.
			if (LoginConfig.getInstance().getPersonUserId(this).equals(filterParams.empId) && TextUtils.isEmpty(filterParams.routeId) && TextUtils.isEmpty(filterParams.cusTypeId)
					&& TextUtils.isEmpty(filterParams.assetTypeId)) {
				filterApplied = false;
			} else {
				filterApplied = true;
			}
			if (filterPopup != null && filterPopup.isShowing()) {
				filterPopup.dismiss();

			}
			reloadFirstPage();
			break;
		case R.id.ksf_btn_reset:// 重置
			resetFilters();
			break;
		case R.id.relocation: // 定位
			startLocating();
			break;
		case R.id.zoomin: // 放大
			// Zoom in only while more than one level below the maximum: with a maximum of 21, zoom
			// 20.5 fails the test and disables the button instead.
			if (baiduMap.getMapStatus().zoom < baiduMap.getMaxZoomLevel() - 1.0f) {
				MapStatusUpdate mapstatus = MapStatusUpdateFactory.zoomIn();
				baiduMap.animateMapStatus(mapstatus);
				zoomOutButton.setEnabled(true);
			} else {
				zoomInButton.setEnabled(false);
			}
			break;
		case R.id.zoomout: // 缩小
			// Zoom out while above the minimum; at the minimum the button is disabled, and the
			// zoom-in branch re-enables it.
			if (baiduMap.getMapStatus().zoom > baiduMap.getMinZoomLevel()) {
				MapStatusUpdate mapstatus = MapStatusUpdateFactory.zoomOut();
				baiduMap.animateMapStatus(mapstatus);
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title request must come before setContentView.
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cm_layout_mapsketch);
		// Handler and load listener are created before the load that uses them; locating starts
		// after initViews has configured the map.
		initHandler();
		initLoadListener();
		initViews();
		CustomerLoader.load(this, false, false, loadListener);
		startLocating();
	}

	@Override
	protected void onDestroy() {
		// Locating stops before the MapView is destroyed so no later fix reaches a destroyed map.
		OfflineDataManager2.getInstance(this).reset();
		dismissProgressDialog();
		stopLocating();
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// With the popup open, back only closes it and the key is consumed here.
			if (filterPopup != null && filterPopup.isShowing()) {
				handleBack();
				return true;
			}
			handleBack();
			break;

		default:
			break;
		}
		// Unless it only closed the popup, handleBack has already run here, and the event is still
		// passed to the superclass, so its default back handling can also act on the same key press.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView is given the activity's resume and pause so the map follows the activity
		// lifecycle.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

}
