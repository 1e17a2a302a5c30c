/*
 * Shows one day's visit plans as numbered markers on a Baidu map, with a swipeable pager of plan
 * cards below it that stays in step with the highlighted marker. onCreate must read the intent
 * extras before initViews, create the handler before any request, and create overlayOptions before
 * initMarkers adds to it. Delete and reload requests run on VisitRequestThread and report back
 * through the shared handler. The user's position comes from LocationService and drives the
 * distance label on the current card. On exit the activity returns an isModify flag so the caller
 * knows whether to refresh.
 */
package com.wellavan.lightapp.visit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.compons.location.LocationUtils;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.visit.api.DeletePlanRequest;
import com.wellavan.lightapp.visit.api.GetSelfPlansRequest;
import com.wellavan.lightapp.visit.model.PlanMapPagerAdapter;
import com.wellavan.lightapp.visit.model.VisitPlan;
import com.wellavan.lightapp.visit.model.VisitPlanPagerAdapter;
import com.wellavan.lightapp.visit.net.VisitRequestThread;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SeniorVisitPlanMapActivity extends WqBaseActivity implements View.OnClickListener {

	Context context;

	// 地图相关
	MapView mapView;
	BaiduMap baiduMap;
	private ImageView zoomInButton, zoomOutButton;
	private Button reLocButton;
	private TextView centerTitle;

	// 滑动列表
	LinearLayout pagerLayout;
	ViewPager viewPager;
	PlanMapPagerAdapter planMapAdapter;
	VisitPlanPagerAdapter visitPlanAdapter;
	ArrayList<VisitPlan> plans;
	ArrayList<VisitPlan> allPlans;

	/**
	 * The single highlighted marker for the current pager page; showMarker removes it before
	 * adding a new one, so at most one exists at a time.
	 */
	private Marker currentMarker;
	/**
	 * Higher than the per-plan markers, whose z-index is their list index (0, 1, 2, ...), so the
	 * highlighted marker draws on top of them.
	 */
	private final int markerZIndex = 600;
	/**
	 * Collects the options of every per-plan marker added by initMarkers; it must be non-null
	 * before initMarkers runs.
	 */
	List<OverlayOptions> overlayOptions;

	// 定位相关
	public LocationInfo locationInfo;
	private LocationService locationService;
	private PlanLocationCallback locationCallback;
	private Handler handler;

	// 对话框
	ConfirmDialog mapTipDialog;// 地图上图标含义提示
	ConfirmDialog deleteDialog;

	/** 计划之间的连线视图（无） */
	View lineView;

	/**
	 * Sent back as "isModify" by exitPage so the calling screen knows whether to refresh its data.
	 */
	boolean modified = false;// 是否改变了拜访的状态
	int currentPosition = 0;

	private boolean drawLine = false;
	String fromPage = "";// 来源页面

	// 修改拜访计划用到的变量
	int editIndex = -1;
	VisitPlan selectedPlan = null;
	boolean cancelMode = false;
	VisitPlan unfinishedPlan = null;

	private ConfirmDialog cantVisitDialog;

	private Intent resultIntent;

	/**
	 * 初始化handler
	 */

	private void initHandler() {
		handler = new PlanListHandler(this);
	}

	/**
	 * 展示位置
	 * 
	 * @param position
	 *            计划在列表中的下标
	 *
	 */
	void showMarker(int position) {

		// Removing the previous highlight first keeps only the current plan's marker in front.
		if (currentMarker != null)
			currentMarker.remove();

		ArrayList<String> locationInfo = new ArrayList<String>();
		// Location is stored as "lat,lng"; anything that does not split into exactly two parts
		// gets no marker.
		StringUtils.splitToList(plans.get(position).location, ',', locationInfo);
		if (locationInfo.size() == 2) {
			double lat = StringUtils.toDouble(locationInfo.get(0), 0);
			double lng = StringUtils.toDouble(locationInfo.get(1), 0);
			double latLng[] = CoordUtil.convertToBaidu(lat, lng, 3);
			// The raw values are checked, not the converted ones; a part that fails to parse
			// becomes 0 and the plan is skipped.
			if (lat > 0 && lng > 0) {
				LatLng latLngObj = new LatLng(latLng[0], latLng[1]);
				View markerView = LayoutInflater.from(this).inflate(R.layout.visit_senior_customerloc_view, null);
				TextView markerText = (TextView) markerView.findViewById(R.id.visit_senior_tv_marker);
				markerText.setText(String.valueOf(position + 1));
				markerText.setBackgroundResource(R.drawable.visit_senior_customerloc_marked_bg);
				BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(markerView);
				OverlayOptions options = new MarkerOptions().position(latLngObj).icon(descriptor).zIndex(markerZIndex);
				currentMarker = (Marker) baiduMap.addOverlay(options);
				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLngObj);
				baiduMap.animateMapStatus(mapStatusUpdate);

				// Refreshes the distance text for the new card once a position fix exists.
				if (this.locationInfo != null) {
					showDistance(this.locationInfo);
				}
			}
		}
	}

	/**
	 * 显示距离
	 */
	void showDistance(LocationInfo locationInfo) {

		// Uses the pager's current page rather than a passed index, and reads the stored fix in
		// this.locationInfo rather than the parameter.
		int idx = viewPager.getCurrentItem();

		// Finds the card's labels by their "distance" or "content" tag plus the page index; if the
		// page is not attached, nothing is updated.
		TextView distanceView = (TextView) viewPager.findViewWithTag("distance" + idx);
		TextView contentView = (TextView) viewPager.findViewWithTag("content" + idx);

		if (distanceView != null) {

			// Stays hidden unless the plan has a usable location.
			distanceView.setVisibility(View.GONE);

			ArrayList<String> locationParts = new ArrayList<String>();
			StringUtils.splitToList(plans.get(idx).location, ',', locationParts);
			if (locationParts.size() == 2) {
				double lat = StringUtils.toDouble(locationParts.get(0), 0);
				double lng = StringUtils.toDouble(locationParts.get(1), 0);
				if (lat > 0 && lng > 0) {

					double distance = CoordUtil.distanceBetween(this.locationInfo.getLatitude(), this.locationInfo.getLongitude(),
							this.locationInfo.getLocType(), lat, lng, 3);

					// Under 1000 m the distance is shown as whole metres; for example 845.7
					// becomes "845".
					if (distance < 1000) {
						// When the content label is visible, a "  | " suffix separates the
						// distance from it.
						if (contentView.getVisibility() == View.VISIBLE) {
							distanceView.setText(
									String.format(getString(R.string.from_you_1), (int) distance + "", getString(R.string.meter) + "  | "));
						} else {
							distanceView.setText(String.format(getString(R.string.from_you_1), (int) distance + "", getString(R.string.meter)));
						}
					} else {
						distance = distance / 1000;

						// Above 1000 m the value is floored to one decimal in km; for example 2379
						// m becomes 2.379, then floor(23.79) / 10 = 2.3.
						distance = Math.floor(distance * 10) / 10;

						if (contentView.getVisibility() == View.VISIBLE) {
							distanceView
									.setText(String.format(getString(R.string.from_you_1), distance + "", getString(R.string.km) + "  | "));
						} else {
							distanceView.setText(String.format(getString(R.string.from_you_1), distance + "", getString(R.string.km)));
						}
					}
						distanceView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 启动拜访流程界面
	 * 
	 * @param plan
	 *            拜访计划
	 */
	void openVisitProcess(VisitPlan plan) {

		Intent intent = new Intent(context, SeniorVisitProcessSelectActivity.class);

		// If any needed customer field is missing, a CustomerInfo is rebuilt from the plan's own
		// fields and stored back on the plan, so later calls reuse it.
		if (plan.customerInfo == null || plan.customerInfo.name == null || plan.customerInfo.address == null ||
				plan.customerInfo.code == null || plan.customerInfo.location == null) {

			CustomerInfo customerInfo = new CustomerInfo();
			customerInfo.name = plan.customerName;
			customerInfo.address = plan.customerAddress;
			customerInfo.code = plan.customerCode;
			customerInfo.location = plan.location;

			plan.customerInfo = customerInfo;
		}

		intent.putExtra("customerInfo", plan.customerInfo);
		intent.putExtra("visitId", plan.visitId);
		if (!TextUtils.isEmpty(plan.routeId)) {
			intent.putExtra("routeId", plan.routeId);
		}

		intent.putExtra("visitStatus", plan.visitStatus);
		intent.putExtra("visitor", plan.visitor);
		intent.putExtra("isFinished", plan.isFinished);
		intent.putExtra("visitType", plan.visitType);

		// Request code 102 is handled in onActivityResult, where a modified result triggers a plan
		// reload.
		startActivityForResult(intent, 102);
	}

	/**
	 * 初始化顶部栏
	 */

	private void initTopBar() {
		findViewById(R.id.visit_topbar_img_left).setOnClickListener(this);
		centerTitle = (TextView) findViewById(R.id.visit_topbar_tv_center);
		// INVISIBLE rather than GONE, so the hidden right button still takes up its space in the
		// bar.
		findViewById(R.id.visit_topbar_tv_right).setVisibility(View.INVISIBLE);

	}

	/**
	 * 初始化控件
	 */

	private void initViews() {

		// 拉近按钮
		zoomInButton = (ImageView) findViewById(R.id.id_visit_location_zoomin);
		zoomInButton.setOnClickListener(this);
		// 拉远按钮
		zoomOutButton = (ImageView) findViewById(R.id.id_visit_location_zoomout);
		zoomOutButton.setOnClickListener(this);
		// 定位到自己的位置按钮
		reLocButton = (Button) findViewById(R.id.id_visit_location_reloc);
		reLocButton.setVisibility(View.VISIBLE);
		reLocButton.setOnClickListener(this);
		// 主内容区
		pagerLayout = (LinearLayout) findViewById(R.id.id_visit_location_laypager);
		// 滑动的客户位置列表
		viewPager = (ViewPager) findViewById(R.id.id_visit_location_pager);
		// Keeps up to three pages on each side attached, so nearby cards stay in the view tree
		// that showDistance searches by tag.
		viewPager.setOffscreenPageLimit(3);

		viewPager.setPageMargin(StringUtils.dpToPx(5));

		pagerLayout.setOnTouchListener(new MapTouchListener(this));

		// 拜访计划列表
		plans = (ArrayList<VisitPlan>) getIntent().getSerializableExtra("list");
		// 所有计划列表
		allPlans = (ArrayList<VisitPlan>) getIntent().getSerializableExtra("allList");

		// With no "list" extra, an empty list keeps the later size checks and adapters working.
		if (plans == null) {

			plans = new ArrayList<VisitPlan>(0);
		}

		// When a route is drawn, it follows list order, so the list is sorted with
		// PlanDateComparator first.
		if (drawLine) {
			Collections.sort(plans, new PlanDateComparator(this));
		}
		Calendar calendar = Calendar.getInstance();
		if (plans.size() > 0) {
			String visitDate = plans.get(0).visitDate;
			// A visitDate is used only if it has exactly ten characters, read as year, month and
			// day substrings; otherwise the title shows today's date.
			if (!TextUtils.isEmpty(visitDate) && visitDate.length() == 10) {
				// Calendar months are zero-based, so month digits "03" become index 2, and the
				// title adds 1 back for display.
				calendar.set(StringUtils.toInt(visitDate.substring(0, 4), 0),
						StringUtils.toInt(visitDate.substring(5, 7), 0) - 1,
						StringUtils.toInt(visitDate.substring(8, 10), 0));
			}
		}

		centerTitle.setText(calendar.get(Calendar.MONTH) + 1 + getString(R.string.month) + calendar.get(Calendar.DAY_OF_MONTH)
				+ getString(R.string.day_2));

		visitPlanAdapter = new VisitPlanPagerAdapter(this, plans);
		visitPlanAdapter.setListener(new MapPlanActionListener(this));

		// Both adapters are always built, but only one is attached, chosen by the "from" extra.
		planMapAdapter = new PlanMapPagerAdapter(this, plans, cancelMode);

		if ("planManage".equals(fromPage)) {
			viewPager.setAdapter(visitPlanAdapter);
		} else {
			viewPager.setAdapter(planMapAdapter);
		}

		viewPager.setOnPageChangeListener(new MapPageChangeListener(this));

		// These listeners are set on planMapAdapter even when the planManage adapter is the one
		// shown.
		planMapAdapter.setDetailListener(new MapNavigateListener(this));

		planMapAdapter.setClickListener(new MapPlanClickListener(this));

		// 地图初始化
		mapView = (MapView) findViewById(R.id.id_visit_location_map);
		baiduMap = mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// Starts at zoom level 16, which the zoom buttons then change one step at a time.
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(16);
		baiduMap.setMapStatus(mapStatusUpdate);
		baiduMap.getUiSettings().setZoomGesturesEnabled(true);

		baiduMap.setMyLocationEnabled(true);
		mapView.showScaleControl(false);
		mapView.showZoomControls(false);

		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.cm_mylocation_icon);
		MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
		baiduMap.setMyLocationConfigeration(config);

		baiduMap.setOnMapLoadedCallback(new MapLoadedListener(this));

		// 弹出提示框
		boolean isTipShow = AppHelper.getBoolean2(this, mapTipKey, false);
		// The tip dialog appears only while the stored flag under mapTipKey is false.
		if (!isTipShow) {
			mapTipDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), getString(R.string.map_mark_tips),
					ConfirmDialog.STYLE_SINGLE, new MapCloseDialogListener(SeniorVisitPlanMapActivity.this));
			mapTipDialog.setOnDismissListener(new MapDismissListener(SeniorVisitPlanMapActivity.this));
			mapTipDialog.show();
		}

		// Created up front and shown later; its click listener decides whether deletePlan runs.
		deleteDialog = new ConfirmDialog(context, getString(R.string.res_msg_tip), getString(R.string.delete_ask) + "？",
				ConfirmDialog.STYLE_DOUBLE, new MapDialogClickListener(this));

	}

	/**
	 * 删除计划
	 */

	final void deletePlan() {

		// The progress dialog is shown before the null check on selectedPlan.
		showProgressDialog(getString(R.string.net_connectting));
		if (selectedPlan != null) {
			final String token = LoginConfig.getInstance().getToken(context);
			DeletePlanRequest request = new DeletePlanRequest(token, selectedPlan.visitId);
			// The result is posted to the handler, so initHandler must already have run.
			VisitRequestThread reqThread = new VisitRequestThread(handler, request);
			reqThread.start();
		}

	}

	/**
	 * 初始化点坐标并移动聚焦到第一个点
	 */
	@SuppressWarnings("deprecation")
	final void initMarkers() {

		if (plans != null && plans.size() > 0) {

			for (int i = 0; i < plans.size(); i++) {

				ArrayList<String> locationInfo = new ArrayList<String>();
				StringUtils.splitToList(plans.get(i).location, ',', locationInfo);
				// Plans without a two-part location are skipped, but their index still sets the
				// number, so labels match pager positions (1-based).
				if (locationInfo.size() != 2) {
					continue;
				}

				double lat = StringUtils.toDouble(locationInfo.get(0), 0);
				double lng = StringUtils.toDouble(locationInfo.get(1), 0);
				double latLng[] = CoordUtil.convertToBaidu(lat, lng, 3);
				if (lat > 0 && lng > 0) {
					LatLng latLngObj = new LatLng(latLng[0], latLng[1]);
					View markerView = LayoutInflater.from(this).inflate(R.layout.visit_senior_customerloc_view, null);
					TextView markerText = (TextView) markerView.findViewById(R.id.visit_senior_tv_marker);
					markerText.setText(String.valueOf(i + 1));

					BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(markerView);
					// Z-index i stacks later plans above earlier ones and below the highlight at
					// markerZIndex.
					OverlayOptions options = new MarkerOptions().position(latLngObj).icon(descriptor).zIndex(i);
					baiduMap.addOverlay(options);
					overlayOptions.add(options);
				}
			}

			// Puts the pager back on the first page and highlights plan 0; this assumes
			// plans.get(0) exists, which the size check above ensures.
			viewPager.setCurrentItem(0);
			showMarker(0);

			baiduMap.setOnMarkerClickListener(new MapMarkerClickListener(this));

		}

		// Called even with no plans; drawRoute makes its own checks.
		drawRoute();
	}

	/**
	 * 在地图上画出路线
	 */
	private void drawRoute() {

		if (drawLine && plans != null && plans.size() > 0) {

			ArrayList<LatLng> points = new ArrayList<LatLng>();

			for (VisitPlan visitPlan : plans) {

				ArrayList<String> locationInfo = new ArrayList<String>();
				// Only visit type "1" plans whose location contains a comma become route points.
				if (!"1".equals(visitPlan.visitType) || visitPlan.location == null
						|| !visitPlan.location.contains(",")) {

					continue;
				}
				StringUtils.splitToList(visitPlan.location, ',', locationInfo);
				// Passes the second part first, then the first; unlike the marker code,
				// Double.parseDouble throws NumberFormatException on a non-numeric part instead of
				// defaulting to 0.
				double latLng[] = CoordUtil.gcjToBd09(Double.parseDouble(locationInfo.get(1)), Double.parseDouble(locationInfo.get(0)));
				LatLng point = new LatLng(latLng[0], latLng[1]);
				points.add(point);
			}

			// A polyline needs at least two points, so a single plan draws no route.
			if (points.size() > 1) {

				OverlayOptions ooPolyline = new PolylineOptions().width(10).color(Color.parseColor("#FF9008")).points(points);
				baiduMap.addOverlay(ooPolyline);
			}
		}

	}

	/**
	 * 退出页面
	 */
	private void exitPage() {

		// Reuses a result intent created earlier, if there is one, and only updates its isModify
		// extra.
		if (resultIntent == null) {

			resultIntent = new Intent();
		}

		resultIntent.putExtra("isModify", modified);
		// The result code is always RESULT_CANCELED; callers rely on the isModify extra instead.
		setResult(RESULT_CANCELED, resultIntent);
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	/**
	 * 刚进入地图列表页,需要先定位;<br>
	 * 定位结果通过PlanLocationCallback回到主线程刷新界面
	 */
	private void startLocating() {

		// The callback and service are created once and reused, so pressing the relocate button
		// restarts the same service.
		if (locationCallback == null) {

			locationCallback = new PlanLocationCallback();
		}

		if (locationService == null) {

			locationService = new LocationService(locationCallback);
		}

		// Each start reloads the provider setting and applies a 10-second timeout before
		// requesting a new fix.
		locationService.loadProviderSetting(this);
		locationService.setTimeoutMillis(10 * 1000);
		locationService.start(this);
		locationService.startLocating();

	}

	/**
	 * 停止定位
	 */

	private void stopLocating() {

		if (locationService != null) {

			locationService.stopLocating();
		}
	}

	/**
	 * 刷新拜访计划列表
	 */
	private void reloadPlans() {

		final String token = LoginConfig.getInstance().getToken(this);
		// The answer goes to the handler, which the dialog shown by the caller (onActivityResult)
		// depends on to be dismissed.
		GetSelfPlansRequest request = new GetSelfPlansRequest(token, "1");
		VisitRequestThread reqThread = new VisitRequestThread(handler, request);
		reqThread.start();

	}

	/**
	 * Returns true, remembers the first blocking plan in unfinishedPlan and shows a dialog when
	 * the "senorvisit" parameter visit_can_visit_many is "0" and allPlans holds an unfinished
	 * visit.
	 */
	final boolean checkVisitLimit() {

		// 不允许同时进行多个拜访(当前拜访结束后才能拜访下一个),由配置参数控制:(0：不允许)
		boolean isLimit = false;

		HashMap<String, HashMap<String, String>> params = LoginConfig.getInstance().getParams(context);
		HashMap<String, String> moduleParams = params.get("senorvisit");

		// With no module parameters, or any value other than "0", there is no limit and the method
		// returns false.
		if (moduleParams != null) {

			String canVisitMany = moduleParams.get("visit_can_visit_many");

			if ("0".equals(canVisitMany)) {

				for (int i = 0; allPlans != null && i < allPlans.size(); i++) {

					VisitPlan plan = allPlans.get(i);

					// A type "1" plan blocks only if its status is "1" and it is not finished; a
					// type "2" plan blocks whenever it is not finished.
					if ("1".equals(plan.visitType)) {

						if ("1".equals(plan.visitStatus) && !"1".equals(plan.isFinished)) {

							isLimit = true;
							unfinishedPlan = plan;
							break;
						}
					} else if ("2".equals(plan.visitType)) {

						if (!"1".equals(plan.isFinished)) {

							isLimit = true;
							unfinishedPlan = plan;
							break;
						}
					}
				}
				if (isLimit) {

					// The dialog is built on the first block only and shown again on later calls.
					if (cantVisitDialog == null) {

						String date = getString(R.string.cant_visit_many_tips);
						cantVisitDialog = new ConfirmDialog(context, "", date, ConfirmDialog.STYLE_SINGLE, new MapButtonClickListener(this));
					}
					cantVisitDialog.show();
				}
			}
		}

		return isLimit;
	}

	/**
	 * Receives results from LocationService; both outcomes stop locating, so each start yields at
	 * most one fix.
	 */
	class PlanLocationCallback implements com.wellavan.compons.location.LocationCallback {

		final SeniorVisitPlanMapActivity activity = SeniorVisitPlanMapActivity.this;

		@Override
		public void onLocationFailed() {

			stopLocating();
		}

		@Override
		public void onLocationSuccess(LocationInfo location) {

			stopLocating();

			// 主线程更新界面的值
			runOnUiThread(new LocationUpdateRunnable(this, location));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

			// Returns from plan content editing; only the edited plan's text changes, and the
			// active adapter is refreshed.
			case 204:

				if (data != null && data.getBooleanExtra("isModify", false)) {

					modified = true;
					String planContent = data.getStringExtra("plancontent");

					if (editIndex != -1) {

						plans.get(editIndex).planContent = planContent;
						if ("planManage".equals(fromPage)) {

							visitPlanAdapter.setPlans(plans);
							visitPlanAdapter.notifyDataSetChanged();
						} else {

							planMapAdapter.setPlans(plans);
							planMapAdapter.notifyDataSetChanged();
						}
						// Resetting the index stops a later result from overwriting the same plan.
						editIndex = -1;
					}
				}

				break;

			// Falls through to 102, so both request codes reload plans when the result reports a
			// change.
			case 211:

			case 102:

				if (data != null && data.getBooleanExtra("isModify", false)) {

					// The current page is saved so it can be restored after the reload replaces
					// the list.
					currentPosition = viewPager.getCurrentItem();
					modified = true;
					showProgressDialog("");
					reloadPlans();
				}

				break;

			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		exitPage();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.id_visit_location_reloc:

				startLocating();

				break;

			case R.id.id_visit_location_zoomin:

				// Below max zoom it zooms in one step and re-enables zoom out; at max it disables
				// zoom in and shows a toast.
				if (baiduMap.getMapStatus().zoom < baiduMap.getMaxZoomLevel()) {

					MapStatusUpdate mapStatus = MapStatusUpdateFactory.zoomIn();
					baiduMap.animateMapStatus(mapStatus);
					zoomOutButton.setEnabled(true);
				} else {

					CustomToast.showToast(this, getString(R.string.has_zoom_to_max), Toast.LENGTH_SHORT);
					zoomInButton.setEnabled(false);
				}

				break;

			case R.id.id_visit_location_zoomout:

				// Mirrors zoom in: above min zoom it zooms out one step and re-enables zoom in; at
				// min it disables zoom out.
				if (baiduMap.getMapStatus().zoom > baiduMap.getMinZoomLevel()) {

					MapStatusUpdate mapStatus = MapStatusUpdateFactory.zoomOut();
					baiduMap.animateMapStatus(mapStatus);
					zoomInButton.setEnabled(true);
				} else {

					zoomOutButton.setEnabled(false);
					CustomToast.showToast(this, getString(R.string.has_zoom_to_min), Toast.LENGTH_SHORT);
				}

				break;

			case R.id.visit_topbar_img_left:

				exitPage();

				break;

			default:
				break;
		}
	}

	/**
	 * Preference key for the map-icon tip dialog; initViews shows the dialog only while the value
	 * stored under it is false.
	 */
	public static String mapTipKey = "senior_visit_map_tip";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		context = this;
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.visit_senior_layout_location);
		initTopBar();
		// 是否画线
		drawLine = getIntent().getBooleanExtra("draw_line_between_points", false);
		fromPage = getIntent().getStringExtra("from");
		cancelMode = getIntent().getBooleanExtra("ischexiao", false);

		initViews();

		initHandler();

		// Must exist before initMarkers, which appends each marker's options to it.
		overlayOptions = new ArrayList<OverlayOptions>();

		initMarkers();

		LocationUtils.showMockLocationDialog(this);
		startLocating();
	}

	@Override
	protected void onDestroy() {

		// Releases the location service and map view before the superclass teardown.
		if (locationService != null) {

			locationService.destroy();
		}

		if (mapView != null) {

			mapView.onDestroy();
		}

		super.onDestroy();
	}
}
