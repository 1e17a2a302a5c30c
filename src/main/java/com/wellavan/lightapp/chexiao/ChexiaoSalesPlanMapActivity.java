/*
 * Shows the plan records passed in the launching intent on a Baidu map, with a numbered marker for
 * each record that has positive coordinates and a ViewPager of cards for the same list. onCreate
 * reads the intent flags, then initViews builds the list, title, adapters, map and dialogs, and
 * showAllMarkers places the markers, selects the first page and may draw a route through records
 * whose status is "1". A location client started by toggleLocation supplies locationInfo, which
 * updateDistance uses to fill the distance text on the current card. Results from child screens
 * either reload the plan list over the network or change one record's content in place, and
 * isModified goes back to the caller on exit.
 */
package com.wellavan.lightapp.chexiao;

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
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.view.ConfirmDialog;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.location.CoordinateConverter2;
import com.wellavan.compons.location.LocationClient2;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationUtil;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.adapter.SalesPlanPagerAdapter;
import com.wellavan.lightapp.chexiao.adapter.VisitPlanPagerAdapter;
import com.wellavan.lightapp.view.ToastUtil;
import com.wellavan.lightapp.visit.net.RequestThread;
import com.wellavan.lightapp.visit.net.request.PlanDetailRequest;
import com.wellavan.lightapp.visit.net.request.PlanListRequest3;
import com.wellavan.lightapp.visit.senior.VisitRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 地图上展示计划中的客户位置，并以分页卡片显示各计划。
 */

public class ChexiaoSalesPlanMapActivity extends WqBaseActivity implements View.OnClickListener {
	Context context;

	private BaiduMap baiduMap;
	private MapView mapView;
	private Button locateButton;
	private TextView titleView;
	private ImageView zoomOutButton;
	private ImageView zoomInButton;
	private Handler handler;

	LinearLayout pagerLayout;
	ViewPager viewPager;
	SalesPlanPagerAdapter pageAdapter;
	VisitPlanPagerAdapter planAdapter;
	/**
	 * Records from the "list" intent extra; a record's index is both its page position and its
	 * marker label minus one.
	 */
	ArrayList planItems;
	/**
	 * Options of each marker added by showAllMarkers, in insertion order; onCreate must create it
	 * before showAllMarkers runs.
	 */
	List markerOptionsList;
	/**
	 * The single highlight marker drawn by showMarker; it is removed before a new one is added, so
	 * at most one exists.
	 */
	private Marker currentMarker;
	/**
	 * Regular markers use their list index as zIndex, so the highlight stays on top while the list
	 * has fewer than 600 records.
	 */
	private final int highlightZIndex = 600;
	private LocationClient2 locationClient;
	private LocationCallback locationCallback;
	/**
	 * Incremented on each toggleLocation call; its parity picks the location provider.
	 */
	private int locateCount = 0;
	/**
	 * Null until a location is set; showMarker only refreshes the distance once it is non-null.
	 */
	public LocationInfo locationInfo;
	ConfirmDialog tipDialog;
	/**
	 * Preference key checked in initViews; the tip dialog shows while the stored boolean is false.
	 */
	String tipKey = "chexiao_map_tip";
	ConfirmDialog deleteDialog;
	/**
	 * Sent back as the "isModify" extra by finishWithResult.
	 */
	boolean isModified = false;
	int savedPageIndex = 0;
	/**
	 * Set from the "draw_line_between_points" extra; it enables sorting by date and the route
	 * polyline.
	 */
	private boolean drawLine = false;
	// 调用来源
	String fromSource = "";
	Intent intent;
	/**
	 * Index of the record whose content is being edited; -1 means none.
	 */
	int editingIndex = -1;
	/**
	 * requestData only sends a detail request when this is non-null.
	 */
	VisitRecord selectedItem = null;

	private void initHandler() {
		handler = new PlanMapHandler(this);
	}

	/**
	 * The location string is split on ','; the first part is read as latitude and the second as
	 * longitude. The previous highlight is removed even when this record has no usable
	 * coordinates, for example "0,0" or a string without exactly two parts. Position 0 gets the
	 * label "1".
	 */
	private void showMarker(int position) {
		if (currentMarker != null) {
			currentMarker.remove();
		}

		ArrayList aList = new ArrayList();
		DisplayUtils.split(((VisitRecord) planItems.get(position)).location, ',', aList);
		if (aList.size() == 2) {
			double latD = DisplayUtils.toFloat((String) aList.get(0), 0.0f);
			double lonD = DisplayUtils.toFloat((String) aList.get(1), 0.0f);
			double[] toLoc = CoordinateConverter2.convert(latD, lonD, 3);
			// The test uses the raw parsed values, not the converted ones.
			if (latD > 0 && lonD > 0) {
				LatLng latLng = new LatLng(toLoc[0], toLoc[1]);
				View customView = LayoutInflater.from(this).inflate(R.layout.visit_senior_customerloc_view, null);
				TextView tv = (TextView) customView.findViewById(R.id.visit_senior_tv_marker);
				tv.setText(String.valueOf(position + 1));
				tv.setBackgroundResource(R.drawable.visit_senior_customerloc_marked_bg);
				BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(customView);
				MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(markerIcon).zIndex(highlightZIndex);
				currentMarker = (Marker) baiduMap.addOverlay(markerOptions);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
				baiduMap.animateMapStatus(u);
				if (locationInfo != null) {
					updateDistance(locationInfo);
				}
			}
		}
	}

	/**
	 * Reads the views the adapter tagged "distance" plus index and "content" plus index on the
	 * current page, then writes a rounded distance from locationInfo to the record.
	 */
	private void updateDistance(LocationInfo pLocation) {
		int idx = viewPager.getCurrentItem();
		TextView tvDistance = (TextView) viewPager.findViewWithTag("distance" + idx);
		TextView tvContent = (TextView) viewPager.findViewWithTag("content" + idx);
		
		if (tvDistance != null) {
			// Hidden first, so it stays hidden when the record has no usable coordinates.
			tvDistance.setVisibility(View.GONE);
			ArrayList aList = new ArrayList();
			DisplayUtils.split(((VisitRecord) planItems.get(idx)).location, ',', aList);
			if (aList.size() == 2) {
				double latD = DisplayUtils.toFloat((String) aList.get(0), 0.0f);
				double lonD = DisplayUtils.toFloat((String) aList.get(1), 0.0f);
				if (latD > 0 && lonD > 0) {
					double distance = CoordinateConverter2.getDistance(locationInfo.getLatitude(), locationInfo.getLongitude(), locationInfo.getCoordType(), latD, lonD, 3);
					// Example: 850.6 m shows as "距您850米"; 12345 m gives floor(123.45) / 10 = 12.3,
					// shown as "距您12.3公里". A " | " separator is added only when the content view
					// is visible.
					if (distance < 1000) {
						if(tvContent.getVisibility() == View.VISIBLE) {
							tvDistance.setText("距您" + (int) distance + "米" + "  | ");
						} else {
							tvDistance.setText("距您" + (int) distance + "米");
						}
					} else {
						double distanceKm = Math.floor(distance / 1000 * 10) / 10;
						if(tvContent.getVisibility() == View.VISIBLE) {
							tvDistance.setText("距您" + distanceKm + "公里" + "  | ");
						} else {
							tvDistance.setText("距您" + distanceKm + "公里");
						}
					}
					tvDistance.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void initTopBar() {
		findViewById(R.id.visit_topbar_img_left).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.visit_topbar_tv_center);
		TextView rightView = (TextView) findViewById(R.id.visit_topbar_tv_right);
		// The right button is hidden but keeps its space in the layout.
		rightView.setVisibility(View.INVISIBLE);
	}

	private void initViews() {
		zoomInButton = (ImageView) findViewById(R.id.id_visit_location_zoomin);
		zoomInButton.setOnClickListener(this);
		zoomOutButton = (ImageView) findViewById(R.id.id_visit_location_zoomout);
		zoomOutButton.setOnClickListener(this);
		locateButton = (Button) findViewById(R.id.id_visit_location_reloc);
		locateButton.setVisibility(View.VISIBLE);
		locateButton.setOnClickListener(this);
		pagerLayout = (LinearLayout) findViewById(R.id.id_visit_location_laypager);
		viewPager = (ViewPager) findViewById(R.id.id_visit_location_pager);
		viewPager.setOffscreenPageLimit(3);
		viewPager.setPageMargin(DisplayUtils.dpToPx(5));
		pagerLayout.setOnTouchListener(new PagerTouchListener2(this));
		// A missing extra becomes an empty list, so the later size checks hold.
		planItems = (ArrayList) getIntent().getSerializableExtra("list");

		if (planItems == null) {
			planItems = new ArrayList(0);
		}

		// Sorting happens before the adapters are built, so pages, marker numbers and the route
		// follow the same order; onCreate reads drawLine before calling this method.
		if (drawLine) {
			Collections.sort(planItems, new PlanDateComparator(this));
		}

		// The title defaults to today. If the first record's date is exactly 10 characters long,
		// characters 0-3, 5-6 and 8-9 are read as year, month and day; one is subtracted from the
		// month because Calendar months start at zero, and unparsable parts become 0.
		Calendar calendar = Calendar.getInstance();
		if (planItems.size() > 0) {
			String strDate = ((VisitRecord) planItems.get(0)).date;
			if (!TextUtils.isEmpty(strDate) && strDate.length() == 10) {
				// 日期格式：yyyy-MM-dd
				calendar.set(DisplayUtils.toInt(strDate.substring(0, 4), 0),
						DisplayUtils.toInt(strDate.substring(5, 7), 0) - 1,
						DisplayUtils.toInt(strDate.substring(8, 10), 0));
			}
		}

		titleView.setText(String.format("%s月%s日", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
		planAdapter = new VisitPlanPagerAdapter(this, planItems);
		planAdapter.setListener(new PlanAdapterListener(this));
		pageAdapter = new SalesPlanPagerAdapter(this, planItems);

		// Both adapters are always created; only the one for the caller is attached. A null
		// fromSource selects pageAdapter.
		if ("planManage".equals(fromSource)) {
			viewPager.setAdapter(planAdapter);
		} else {
			viewPager.setAdapter(pageAdapter);
		}

		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		pageAdapter.setCallback(new PageAdapterListener(this));
		
		mapView = (MapView) findViewById(R.id.id_visit_location_map);
		baiduMap = mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(16);
		baiduMap.setMapStatus(u);
		UiSettings uiSet = baiduMap.getUiSettings();
		uiSet.setZoomGesturesEnabled(true);
		baiduMap.setMyLocationEnabled(true);
		mapView.showScaleControl(false);
		mapView.showZoomControls(false);
		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.cm_mylocation_icon);
		MyLocationConfiguration.LocationMode aLocationMode = MyLocationConfiguration.LocationMode.NORMAL;
		MyLocationConfiguration aMyLocationConfiguration = new MyLocationConfiguration(aLocationMode, true, mCurrentMarker);
		baiduMap.setMyLocationConfigeration(aMyLocationConfiguration);
		baiduMap.setOnMapLoadedCallback(new MapLoadedCallback2(this));

		// The tip is shown again on every visit until the stored flag becomes true.
		if (!ActivityHelper.getBoolean(this, tipKey, false)) {
			tipDialog = new ConfirmDialog(this, getString(R.string.tips), "地图中只展现有位置标注点的客户！", ConfirmDialog.MODE_SINGLE, new TipConfirmListener(this));
			tipDialog.setOnDismissListener(new TipDismissListener(this));
			tipDialog.show();
		}

		// Uses context, which onCreate sets before calling initViews.
		deleteDialog = new ConfirmDialog(context, "提示", "确定删除？", ConfirmDialog.MODE_DUAL, new DeleteConfirmListener(this));
	}

	/**
	 * Shows the loading indicator and fetches details for selectedItem on a RequestThread, whose
	 * result goes to handler.
	 */
	final void requestData() {
		showLoading("网络请求中，请稍候");
		if (selectedItem != null) {
			String token = LoginDataManager.getInstance().getToken(context);
			PlanDetailRequest request = new PlanDetailRequest(token, selectedItem.id);
			new RequestThread(handler, request).start();
		}
	}
	
	/**
	 * Each marker's zIndex is its index, so later records draw above earlier ones, and all stay
	 * below the highlight. After the loop the first page is selected and its marker highlighted
	 * directly. drawRoute is called even for an empty list because it does its own checks.
	 */
	final void showAllMarkers(){
		if(planItems != null && planItems.size() > 0) {
			for (int i = 0; i < planItems.size(); i++) {
				ArrayList aList = new ArrayList();
				DisplayUtils.split(((VisitRecord) planItems.get(i)).location, ',', aList);
				if(aList.size() == 2) {
					double latD = DisplayUtils.toFloat((String) aList.get(0), 0.0f);
					double lonD = DisplayUtils.toFloat((String) aList.get(1), 0.0f);
					double[] toLoc = CoordinateConverter2.convert(latD, lonD, 3);
					if(latD > 0 && lonD > 0) {
						LatLng latLng = new LatLng(toLoc[0], toLoc[1]);
						View customView = LayoutInflater.from(this).inflate(R.layout.visit_senior_customerloc_view, null);
						TextView tv = (TextView) customView.findViewById(R.id.visit_senior_tv_marker);
						tv.setText(String.valueOf(i + 1));
						
						BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(customView);
						MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(markerIcon).zIndex(i);
						baiduMap.addOverlay(markerOptions);
						markerOptionsList.add(markerOptions);
					}
				}
				
			}
			viewPager.setCurrentItem(0);
			showMarker(0);
			baiduMap.setOnMarkerClickListener(new MarkerClickListener2(this));
		}
		
		drawRoute();
	}

	/**
	 * Only records with status "1" and a location containing ',' contribute points, in list order,
	 * which is date order when drawLine sorted the list.
	 */
	private void drawRoute() {
		if (drawLine && planItems != null && planItems.size() > 0) {
			List<LatLng> pointlist = new ArrayList<LatLng>();
			ArrayList<VisitRecord> vl = planItems;
			for (VisitRecord i : vl) {
				ArrayList<String> visable = new ArrayList<String>();
				if ("1".equals(i.status)) {
					if (i.location != null && i.location.contains(",")) {
						DisplayUtils.split(i.location, ',', visable);
						double[] toLoc = CoordinateConverter2.convertDefault(Double.parseDouble(visable.get(1)), Double.parseDouble(visable.get(0)));
						pointlist.add(new LatLng(toLoc[0], toLoc[1]));
					}
				}
			}

			// A polyline needs at least two points, so a single visited record draws no route.
			if (pointlist.size() > 1) {
				PolylineOptions polylineOptions = new PolylineOptions().width(10).color(Color.parseColor("#FF9008")).points(pointlist);
				baiduMap.addOverlay(polylineOptions);// 显示折线
			}
		}
	}

	/**
	 * The result code is always RESULT_CANCELED, so the caller reads the "isModify" extra rather
	 * than the code. An existing intent field is reused.
	 */
	private void finishWithResult() {
		if (intent == null) {
			intent = new Intent();
		}
		intent.putExtra("isModify", isModified);
		setResult(RESULT_CANCELED, intent);
		finish();
		this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	/**
	 * The callback and client are each created once and reused. Example: the call from onCreate
	 * (count 0) uses the primary provider, and the first button press (count 1) uses the secondary
	 * one.
	 */
	private void toggleLocation() {
		if(locationCallback == null) {
			locationCallback = new LocationCallback(this);
		}
		if (locationClient == null) {
			locationClient = new LocationClient2(locationCallback);
		}
		// 每次重新定位时交替使用两种定位方式
		if (locateCount % 2 == 0) {
			locationClient.selectPrimaryProvider();
		} else {
			locationClient.selectSecondaryProvider();
		}
		locationClient.setTimeout(10000);
		locationClient.setContext(this);
		locationClient.start();
		locateCount++;
	}

	final void stopLocation() {
		if (locationClient != null) {
			locationClient.stop();
		}
	}

	private void reloadPlans() {
		String token = LoginDataManager.getInstance().getToken(this);
		PlanListRequest3 aRequest;
		// Sends the value "2" as the request's date argument; the response arrives through
		// handler.
		String mFirstDate = "2";
		aRequest = new PlanListRequest3(token, mFirstDate);
		RequestThread mRequestThread = new RequestThread(handler, aRequest);
		mRequestThread.start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 102 and 211 reload the whole list. Code 204 only replaces one record's plan
		// content.
		switch (requestCode) {
		case 102:
		case 211:
			if (data != null) {
				if (data.getBooleanExtra("isModify", false)) {
					// Saves the current page before the asynchronous reload replaces the data.
					savedPageIndex = viewPager.getCurrentItem();
					isModified = true;
					showLoading("");
					reloadPlans(); // 异步
				}
			}
			break;
		case 204:
			if (data != null) {
				if (data.getBooleanExtra("isModify", false)) {
					isModified = true;
					String content = data.getStringExtra("plancontent");

					// Resetting to -1 afterwards stops a later 204 result from overwriting the
					// same record without a new edit.
					if (editingIndex != -1) {
						((VisitRecord) planItems.get(editingIndex)).planContent = content;
						// Updates whichever adapter initViews attached for this caller.
						if ("planManage".equals(fromSource)) {
							planAdapter.setItems(planItems);
							planAdapter.notifyDataSetChanged();
						} else {
							pageAdapter.setItems(planItems);
							pageAdapter.notifyDataSetChanged();
						}
						editingIndex = -1;
					}

				}
			}
			break;
		default:
			break;
		}
	}

	public void onBackPressed() {
		finishWithResult();
	}

	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.visit_topbar_img_left:
			finishWithResult();
			break;
		case R.id.id_visit_location_reloc:
			toggleLocation();
			break;
		case R.id.id_visit_location_zoomin:
			// Zooming in re-enables zoom-out. At the maximum, a toast is shown and the button is
			// disabled until a zoom-out succeeds.
			if (baiduMap.getMapStatus().zoom < baiduMap.getMaxZoomLevel()) {
				MapStatusUpdate u = MapStatusUpdateFactory.zoomIn();
				baiduMap.animateMapStatus(u);
				zoomOutButton.setEnabled(true);
			} else {
				ToastUtil.show(this, "已经放至最大！", Toast.LENGTH_SHORT);
				zoomInButton.setEnabled(false);
			}
			break;
		case R.id.id_visit_location_zoomout:
			if (baiduMap.getMapStatus().zoom > baiduMap.getMinZoomLevel()) {
				MapStatusUpdate u = MapStatusUpdateFactory.zoomOut();
				baiduMap.animateMapStatus(u);
				zoomInButton.setEnabled(true);
			} else {
				zoomOutButton.setEnabled(false);
				ToastUtil.show(this, "已经缩至最小！", Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The order matters: drawLine and fromSource are read before initViews uses them, the handler
	 * exists before any request can be sent, markerOptionsList is created before showAllMarkers,
	 * and LocationUtil.prepare runs before the first location start.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		ActivityHelper.register(this);
		setContentView(R.layout.visit_senior_layout_location);
		initTopBar();
		drawLine = getIntent().getBooleanExtra("draw_line_between_points", false);
		fromSource = getIntent().getStringExtra("from");
		initViews();
		initHandler();
		markerOptionsList = new ArrayList();
		showAllMarkers();
		LocationUtil.prepare(this);
		toggleLocation();
	}

	/**
	 * The location client is released and the map view destroyed before super.onDestroy.
	 */
	protected void onDestroy() {
		if (locationClient != null) {
			locationClient.release();
		}
		mapView.onDestroy();
		super.onDestroy();
	}
}
