/*
 * Shows a map for placing a customer label. When the intent supplies a "location" string and
 * labeltype is not 2, it instead shows the stored point with navigation and an optional re-mark.
 * onCreate reads the extras and the MARK permission, then builds services, views, listeners and
 * the handler before reverseGeocodeFirst starts either a device fix or a reverse geocode of the
 * stored point. Device fixes, map drags and search picks all overwrite currentLocation. That one
 * object is what submitLabel sends on a RequestThread, or what is returned as JSON through
 * EventCenter. While confirmText reads mark_again, the stored label is on show and the address
 * line keeps the customer address.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.MenuItem;
import com.wellavan.compons.location.CellInfo;
import com.wellavan.compons.location.CellLocator;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationCallback;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomPopupFrame;
import com.wellavan.lightapp.kehu.model.PoiItem;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.net.request.SubmitLabelRequest;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener, map touch listener and geocoder listener, so each callback below
 * shares the fields of one instance.
 */
public class CMAddCustomerMapLableActivity extends WqBaseActivity implements View.OnClickListener, BaiduMap.OnMapTouchListener, OnGetGeoCoderResultListener {

	private ImageView topLeftIcon;
	private TextView confirmText;
	private ImageView labelTypeIcon, centerIcon, locationIcon;
	private RelativeLayout centerLayout, searchLayout, rootLayout;

	private LinearLayout labelLayout, naviLayout;

	private Button relocationButton;
	private ImageButton zoomInButton, zoomOutButton;

	private MapView mapView;
	private BaiduMap baiduMap;

	/**
	 * Set only when a location extra exists, defaulting to 2; a value of 2 makes the screen behave
	 * as a fresh mark even with a stored point.
	 */
	int labelType;
	private String customerName, customerAddr;
	String customerId;
	private String locationString;

	private TextView locationText, bottomNameText;

	private LocationListener locationListener;
	private LocationService locator;

	boolean mapTouched = false;
	List<OverlayOptions> overlayOptions;

	LocationInfo currentLocation;

	/**
	 * Latitude and longitude strings split from locationString on commas; stays null when no
	 * location extra was given.
	 */
	ArrayList<String> locationParts;

	private GeoCoder geoCoder;
	private Handler handler;
	/**
	 * Starting at 1 with a limit of 2 in onLocationFailed gives exactly one automatic retry per
	 * failure run.
	 */
	private int retryCount=1;

	private Animation bounceAnimation;

	/**
	 * Cleared after the stored point's marker is first drawn, so later reverse geocodes from map
	 * drags add no more markers.
	 */
	private boolean markerPending = true;
	/**
	 * Decides in initViews whether the label/confirm row and its divider are shown at all.
	 */
	private boolean markEnabled;
	/**
	 * Copy of the first fix only; it triggers the one-time map fit and is the navigation start
	 * point, so later fixes do not move it.
	 */
	private LocationInfo firstLocation;

	/**
	 * The intent may be null, as on back, and the caller named by the returnTo extra receives a
	 * ResultEvent with null data; the activity is closed after notifying.
	 */
	void returnResult(Intent i) {
		ResultEvent e = new ResultEvent();
		e.returnTo = getIntent().getStringExtra("returnTo");
		e.data = i;

		EventCenter.getInstance().notifyObservers(e);

		back();
	}

	/**
	 * Frames both the stored point and the given fix in one view, with padding of half the map
	 * width used for both values of newLatLngBounds.
	 */
	private void fitMapToLocation(LocationInfo location) {
		// The guard rejects a list without both values, such as one comma-free value.
		if (locationParts == null || locationParts.size() < 2)
			return;

		// Each point is converted from its own source type so they share one coordinate system
		// before the bounds are built.
		double[] ret1 = CoordUtil.convertToBaidu(Double.parseDouble(locationParts.get(0)),
				Double.parseDouble(locationParts.get(1)), LocationInfo.LOC_TYPE_3);
		double[] ret2 = CoordUtil.convertToBaidu(location.getLatitude(), location.getLongitude(),
				location.getLocType());
		Log.d("缩放地图--定位点：", location.getLatitude()+","+location.getLongitude());
		LatLng p1 = new LatLng(ret1[0], ret1[1]);
		LatLng p2 = new LatLng(ret2[0], ret2[1]);

		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		builder.include(p2);
		builder.include(p1);

		LatLngBounds bounds = builder.build();
		// Any exception from building or applying the bounds is only printed, leaving the map at
		// its previous status.
		try {
			MapStatusUpdate mapUpdate = MapStatusUpdateFactory.newLatLngBounds(bounds, mapView.getWidth() / 2,
					mapView.getWidth() / 2);
			baiduMap.setMapStatus(mapUpdate);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initHandler() {
		handler = new CMAddCustomerMapLabelHandler(this);
	}

	/**
	 * With no stored point, or labelType 2, the screen starts from the device position. Otherwise
	 * it reverse-geocodes the stored point, and onGetReverseGeoCodeResult starts locating
	 * afterwards. If the split did not give exactly two parts, neither path starts.
	 */
	private void reverseGeocodeFirst() {
		if (locationString == null || labelType==2) {
			startLocating();
		}
		else{
			//进来就根据切点的经纬度去获取地址
			if(locationParts.size()==2){
				double[] val = CoordUtil.convertToBaidu(Double.parseDouble(locationParts.get(0)),
						Double.parseDouble(locationParts.get(1)), LocationInfo.LOC_TYPE_3);
				LatLng mLoc = new LatLng(val[0], val[1]);
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mLoc));
			}
		}
	}

	/**
	 * Must run before reverseGeocodeFirst and before any touch, since both use geoCoder, and the
	 * first reverse result appends to overlayOptions.
	 */
	private void initServices() {
		overlayOptions = new ArrayList<OverlayOptions>();
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.cm_bounce);
	}

	/**
	 * Reads locationString, labelType, markEnabled and the customer extras, so onCreate must set
	 * them before calling this.
	 */
	private void initViews() {

		rootLayout = (RelativeLayout) findViewById(R.id.cm_layout_add_root);

		naviLayout = (LinearLayout) findViewById(R.id.cm_label_navi_ll);
		View line = findViewById(R.id.cm_label_line_v);
		labelLayout = (LinearLayout) findViewById(R.id.cm_label_ll);

		TextView title = (TextView) findViewById(R.id.cm_topbar_tv_center);
		title.setText(getResources().getString(R.string.cm_customer_maplable));

		TextView confirm = (TextView) findViewById(R.id.cm_topbar_tv_right);
		confirm.setVisibility(View.GONE);
		confirm.setOnClickListener(this);

		topLeftIcon = (ImageView) findViewById(R.id.cm_topbar_img_left);
		locationIcon = (ImageView) findViewById(R.id.bottom_location_iv);

		searchLayout = (RelativeLayout) findViewById(R.id.search);

		Button mConfirmButton = (Button) findViewById(R.id.confirm);

		confirmText = (TextView) findViewById(R.id.cm_label_confirm);
		labelTypeIcon = (ImageView) findViewById(R.id.cm_label_type_icon);
		bottomNameText = (TextView) findViewById(R.id.cm_label_map_bottom_name);

		relocationButton = (Button) findViewById(R.id.relocation);
		zoomInButton = (ImageButton) findViewById(R.id.zoomin);
		zoomOutButton = (ImageButton) findViewById(R.id.zoomout);

		locationText = (TextView) findViewById(R.id.location_tv);

		centerIcon = (ImageView) findViewById(R.id.center_iv);
		centerLayout = (RelativeLayout) findViewById(R.id.center_ll);

		mapView = (MapView) findViewById(R.id.mapView);
		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// Starting zoom level 15 applies until a fix or bounds fit changes it.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		baiduMap.setMapStatus(msu);

		baiduMap.getUiSettings().setZoomGesturesEnabled(true);
		baiduMap.setMyLocationEnabled(true); // 开启地图的定位图层
		baiduMap.setOnMapTouchListener(this);
		BitmapDescriptor bitmap1 = BitmapDescriptorFactory.fromResource(R.drawable.cm_mylocation_icon);

		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, bitmap1));

		if (locationString != null && labelType!=2) {
		}
		
		// Viewing mode: navigation and divider shown, search hidden, and the bottom row offers
		// re-marking with the customer's saved name and address.
		if (locationString != null&& labelType!=2) {

			naviLayout.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);

			confirm.setText(getString(R.string.cm_str_navigation));
			title.setText(getString(R.string.cm_location));

			searchLayout.setVisibility(View.INVISIBLE);
			locationIcon.setImageResource(R.drawable.cm_maplable_location_bottom_marked_icon);

			mConfirmButton.setText(getString(R.string.mark_again));
			confirmText.setText(getString(R.string.mark_again));
			labelTypeIcon.setImageResource(R.drawable.cm_label_relabel);

			if (customerName != null && customerName.trim().length() > 0) {
				bottomNameText.setText(customerName);
			}
			if(customerAddr!=null && customerAddr.trim().length()>0){
				locationText.setText(customerAddr);
			}
			
			// The center pin is hidden here because the stored point is drawn as a marker instead.
			centerLayout.setVisibility(View.INVISIBLE);
		}
		else{
			searchLayout.setVisibility(View.VISIBLE);
			naviLayout.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			centerLayout.setVisibility(View.VISIBLE);
		}
		// Runs after the mode branch, so without MARK permission the divider is hidden even in
		// viewing mode.
		if (markEnabled) {
			labelLayout.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		} else {
			labelLayout.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
		// The button is always hidden; the labelLayout row is what triggers confirmLabel.
		mConfirmButton.setVisibility(View.GONE);
	}

	private void bindListeners() {
		topLeftIcon.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		labelLayout.setOnClickListener(this);

		relocationButton.setOnClickListener(this);
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
		naviLayout.setOnClickListener(this);
	}

	String relocReason = "";
	PopupWindow popupWindow;
	private CustomPopupFrame popupFrame;
	EditText explainEdit;
	private Button cancelButton;
	Button okButton;

	/**
	 * The popup is inflated once and reused. Each showing clears the reason text and relocReason
	 * and disables okButton; re-enabling is left to ExplainTextWatcher.
	 */
	private void showRelocatePopup() {
		if (popupWindow == null) {
			LayoutInflater inflator = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

			popupFrame = (CustomPopupFrame) inflator.inflate(R.layout.wq_newkaoqin_pop_explain, null);
			explainEdit = (EditText) popupFrame.findViewById(R.id.id_newkaoqin_et_explain);
			cancelButton = (Button) popupFrame.findViewById(R.id.id_newkaoqin_btn_cancle);
			okButton = (Button) popupFrame.findViewById(R.id.id_newkaoqin_btn_ok);

			popupWindow = new PopupWindow(popupFrame, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// The watcher is added once, when the popup is built.
			explainEdit.addTextChangedListener(new ExplainTextWatcher(this));
		}

		explainEdit.setText("");
		relocReason = "";
		okButton.setEnabled(false);

		popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
		popupFrame.setPopWindow(popupWindow);

		// Fresh cancel and confirm listeners replace the previous ones on every showing.
		cancelButton.setOnClickListener(new CMAddCustomerMapLabelCancelListener(this));
		okButton.setOnClickListener(new CMAddCustomerMapLabelConfirmListener(this));

	}

	/**
	 * Sends currentLocation as the label for customerId; the server reply goes to handler from the
	 * background thread.
	 */
	final void submitLabel() {

		showProgressDialog("");

		String token = LoginConfig.getInstance().getToken(this);

		// For a fix at latitude 31.2 and longitude 121.4, latlon becomes "31.2,121.4"; with no
		// fix, latlon and addr stay empty and each locInfo area field is sent as "".
		String latlon = "";
		String address = "";
		HashMap<String, String> params = new HashMap<String, String>();
		if (currentLocation != null) {
			latlon = String.format("%s,%s", currentLocation.getLatitude(), currentLocation.getLongitude());
			address = currentLocation.getAddress();
			params.put("locInfo.province", currentLocation.province);
			params.put("locInfo.city", currentLocation.city);
			params.put("locInfo.area", currentLocation.district);
			params.put("locInfo.street", currentLocation.street);
			params.put("locInfo.cityCode", currentLocation.cityCode);
		} else {
			params.put("locInfo.province", "");
			params.put("locInfo.city", "");
			params.put("locInfo.area", "");
			params.put("locInfo.street", "");
			params.put("locInfo.cityCode", "");
		}

		params.put("cmId", customerId);
		params.put("latlon", latlon);
		params.put("latlon_type", "1");
		params.put("addr", address);
		params.put("reloc_reason", relocReason);

		CellInfo info = CellLocator.getInstance().getCellInfo(this);
		// A non-null CellInfo with a negative cellId adds no cell keys at all. Only a null
		// CellInfo sends them as empty strings.
		if (info != null) {
			if (info.cellId >= 0) {
				params.put("locInfo.cellid", "" + info.cellId);
				params.put("locInfo.mcc", info.countryCode);
				params.put("locInfo.mnc", info.networkCode);
				params.put("locInfo.lac", "" + info.areaCode);
				params.put("locInfo.radioType", info.radioType);
			}
		} else {
			params.put("locInfo.cellid", "");
			params.put("locInfo.mcc", "");
			params.put("locInfo.mnc", "");
			params.put("locInfo.lac", "");
			params.put("locInfo.radioType", "");
		}

		params.put("locInfo.os", "Android " + Build.VERSION.RELEASE);
		params.put("locInfo.phoneModel", GlobalSettings.getInstance().getModel());

		SubmitLabelRequest request = new SubmitLabelRequest(token, params);
		RequestThread thread = new RequestThread(handler, request);
		thread.start();
	}

	/**
	 * Each fix ends the current locating run, so a new fix arrives only after startLocating is
	 * called again.
	 */
	class LocationListener implements LocationCallback {

		@Override
		public void onLocationFound(final LocationInfo location) {
			stopLocating();
			currentLocation = new LocationInfo(location);// 覆盖currentlocation，以后用这定位信息标点

			if (firstLocation == null) {
				firstLocation = new LocationInfo(currentLocation);
				// 地图移动到定位点
				fitMapToLocation(currentLocation);
				
				//将当前定位点显示到悬浮位置的地址
				if(locationString == null || labelType==2){
					locationText.setText(currentLocation.getAddress());
				}
				
			}
			double[] ll = CoordUtil.convertToBaidu(currentLocation.getLatitude(), currentLocation.getLongitude(),
					currentLocation.getLocType());

			// Accuracy comes from the fix radius while the direction is a fixed 100.
			MyLocationData locData = new MyLocationData.Builder().accuracy((float) currentLocation.getRadius())
					.direction(100).latitude(ll[0]).longitude(ll[1]).build();

			baiduMap.setMyLocationData(locData);
			LatLng ptt = new LatLng(ll[0], ll[1]);
			MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(ptt);
			// Every fix recenters the map on the device, including fixes requested by the
			// relocation button.
			baiduMap.animateMapStatus(statusUpdate);
			centerIcon.startAnimation(bounceAnimation);

			// In viewing mode the address line keeps the customer's address instead of the device
			// address.
			if (!getString(R.string.mark_again).equals(confirmText.getText().toString())) {
				locationText.setText(currentLocation.getAddress());
			}
		}

		@Override
		public void onLocationFailed() {
			// First failure raises retryCount to 2 and restarts. The next failure stops, and
			// retryCount is never reset, so later runs get no retry.
			if (retryCount < 2) {
				retryCount++;
				startLocating();
			} else {
				stopLocating();
			}
		}
	};

	/**
	 * Reuses one listener and one LocationService across calls; provider settings and the timeout
	 * are reapplied on each start.
	 */
	private void startLocating() {
		if (locationListener == null)
			locationListener = new LocationListener();
		if (locator == null) {
			locator = new LocationService(locationListener);
		}
		locator.loadProviderSetting(this);
		locator.setTimeoutMillis(10000);// 固定10秒超时
		locator.start(this);
		locator.startLocating();
	}

	private void stopLocating() {
		if (locator != null)
			locator.stopLocating();
	}

	/**
	 * The branches are checked in order. In viewing mode, the first tap switches to marking with
	 * the center pin, and the next tap reaches the second branch, which asks for a relocation
	 * reason. With no stored point, a customerId submits directly; without one, the location JSON
	 * goes back to the caller.
	 */
	public void confirmLabel() {
		if (getString(R.string.mark_again).equals(confirmText.getText().toString())) {
			searchLayout.setVisibility(View.VISIBLE);

			bottomNameText.setText(getString(R.string.current_location));
			locationIcon.setImageResource(R.drawable.cm_maplable_location_bottom_icon);

			confirmText.setText(getString(R.string.cm_str_confirmation_mark));
			labelTypeIcon.setImageResource(R.drawable.cm_label_comfirm);

			centerLayout.setVisibility(View.VISIBLE);

			if (currentLocation != null) {
				locationText.setText(currentLocation.getAddress());
			} else {
				locationText.setText(getString(R.string.locating_tips));
			}
		} else if (locationString != null&& labelType!=2) {
			showRelocatePopup();
		} else {

			if (customerId != null && customerId.trim().length() > 0) {
				submitLabel();
			} else {
				Intent i = new Intent();
				// With no fix yet, the caller receives an empty string as json.
				i.putExtra("json", currentLocation != null ? currentLocation.toJson() : "");

				returnResult(i);
			}
		}
	}

	/**
	 * Request code 120 is the POI search started from the search bar.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
		super.onActivityResult(requestCode, resultCode, arg2);
		if (resultCode == RESULT_OK) {
			if (requestCode == 120 && arg2 != null) {

				PoiItem poiItem = (PoiItem) arg2.getSerializableExtra("cmPoiInfo");

				if (poiItem != null) {

					// PoiItem coordinates are Baidu BD09: currentLocation stores them converted to
					// GCJ, while the map is moved with the raw values.
					currentLocation.setAddress(poiItem.address);
					double[] dd = CoordUtil.bd09ToGcj(poiItem.longitude, poiItem.latitude);

					currentLocation.setLatitude(dd[0]);
					currentLocation.setLongitude(dd[1]);

					// 以后标点使用currentlocation的定位信息，这里要修改定位信息，地图显示到选中位置
					LatLng target = new LatLng(poiItem.latitude, poiItem.longitude);
					MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(target);
					baiduMap.animateMapStatus(mapStatusUpdate);
					centerIcon.startAnimation(bounceAnimation);
					locationText.setText(currentLocation.getAddress());
				}
			}
		}
	}

	/**
	 * Setup order matters: extras and markEnabled first, because initViews reads them;
	 * reverseGeocodeFirst last, because it needs geoCoder and the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppHelper.requestNoTitle(this);

		setContentView(R.layout.cm_layout_addcustomermaplable);
		
		if (!TextUtils.isEmpty(getIntent().getStringExtra("location"))) {
			locationString = getIntent().getStringExtra("location");
			// Only a non-empty location extra reaches this block; otherwise locationString,
			// locationParts stay null and labelType stays 0.
			labelType = getIntent().getIntExtra("labeltype", 2);
			locationParts = new ArrayList<String>();
			StringUtils.split(locationString, ',', locationParts);
		}

		customerName = getIntent().getStringExtra("cmName");
		customerId = getIntent().getStringExtra("cmId");
		customerAddr = getIntent().getStringExtra("cmAddr");
		
		if (GlobalSettings.loginInfo != null) {
			// A login id equal to one of these three values takes MARK straight from the login's
			// ops. Any other id looks up a menu chosen by trade type.
			if ("8477006589065580123".equals(GlobalSettings.loginInfo.id)
					|| "7772420501566430058".equals(GlobalSettings.loginInfo.id)
					|| "5843724260954865680".equals(GlobalSettings.loginInfo.id)) {
				if (GlobalSettings.loginInfo.ops.contains("MARK")) {
					markEnabled = true;
				}
			} else {
				MenuItem menu = null;
				String tradeTypes = LoginConfig.getInstance().getCmTradeType(this);
				// Exact "1" is checked first, then any "3", then any "2". For example "2,3"
				// contains "3" and selects the second id. Each lookup falls back from
				// menuItemsById to hiddenMenuItems.
				if ("1".equals(tradeTypes)) {
					menu = LoginConfig.getInstance().menuItemsById.get("8477006589065580123");
					if (menu == null) {
						menu = LoginConfig.getInstance().hiddenMenuItems.get("8477006589065580123");
					}
				} else if (tradeTypes.contains("3")) {
					menu = LoginConfig.getInstance().menuItemsById.get("7772420501566430058");
					if (menu == null) {
						menu = LoginConfig.getInstance().hiddenMenuItems.get("7772420501566430058");
					}
				} else if (tradeTypes.contains("2")) {
					menu = LoginConfig.getInstance().menuItemsById.get("5843724260954865680");
					if (menu == null) {
						menu = LoginConfig.getInstance().hiddenMenuItems.get("5843724260954865680");
					}
				}

				if (menu != null) {
					if (menu.ops.contains("MARK")) {
						markEnabled = true;
					}
				}
			}
		}

		initServices();
		initViews();
		bindListeners();
		initHandler();
		reverseGeocodeFirst();
	}

	/**
	 * The locator, geocoder and map view are released before the superclass teardown.
	 */
	@Override
	protected void onDestroy() {

		if (locator != null)
			locator.destroy();

		if (geoCoder != null)
			geoCoder.destroy();

		if (mapView != null) {
			mapView.onDestroy();
		}

		super.onDestroy();
	}

	/**
	 * Forward geocoding is never requested here, so this callback has no work.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}

	/**
	 * Handles both the initial reverse geocode of the stored point and the one after each map
	 * drag.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {

			// The result's BD09 location is stored as GCJ, and the address and province, city,
			// district and street are replaced; cityCode keeps its value from the fix.
			if (currentLocation != null) {
				currentLocation.setAddress(result.getAddress());
				double[] dd = CoordUtil.bd09ToGcj(result.getLocation().longitude, result.getLocation().latitude);
				currentLocation.setLatitude(dd[0]);
				currentLocation.setLongitude(dd[1]);
				currentLocation.city = result.getAddressDetail().city;
				currentLocation.district = result.getAddressDetail().district;
				currentLocation.province = result.getAddressDetail().province;
				currentLocation.street = result.getAddressDetail().street;
			}
			
			if (!getString(R.string.mark_again).equals(confirmText.getText().toString())) {
				locationText.setText(result.getAddress());
			}
			
			// Only in viewing mode, and only once, is the stored point drawn as a marker and the
			// map centered on it.
			if (locationString != null && markerPending && labelType!=2) {

				LatLng ll = new LatLng(result.getLocation().latitude, result.getLocation().longitude);
				BitmapDescriptor bitmap2 = BitmapDescriptorFactory.fromResource(R.drawable.cm_maplable_location_marked_icon);
				MarkerOptions option = new MarkerOptions().position(ll).icon(bitmap2);
				baiduMap.addOverlay(option);

				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(ll);
				try {
					baiduMap.animateMapStatus(mapStatusUpdate);
					baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				markerPending = false;
				overlayOptions.add(option);
				if (overlayOptions.size() > 0) {
					// LabelOverlayManager draws the overlays for this screen, and zoomToSpan then
					// frames them.
					OverlayManager ov = new LabelOverlayManager(this, baiduMap);
					ov.addToMap();
					// 调整地图视野为可显示overlay元素
					ov.zoomToSpan();
				}
				// 启动定位，以便定位准备好
				startLocating();
			}
		} else {
			// Failed or empty results leave currentLocation and the address line unchanged.
			CustomToast.showToast(this, getString(R.string.locate_no_search_result), Toast.LENGTH_LONG);
		}
	}

	/**
	 * Lifting a finger after a drag geocodes the current map center, so the point under the center
	 * pin becomes the label location.
	 */
	@Override
	public void onTouch(MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_UP:
			LatLng gcCenter = baiduMap.getMapStatus().target;
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(gcCenter));
			centerIcon.startAnimation(bounceAnimation);
			mapTouched = true;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cm_topbar_img_left:
			returnResult(null);
			break;

		case R.id.relocation:
			startLocating();
			break;

		case R.id.cm_topbar_tv_right:
		// Destination is the stored point converted as LOC_TYPE_3; the start is firstLocation, not
		// the latest fix, and a toast asks for a retry if no fix has arrived yet.
		case R.id.cm_label_navi_ll: {
			double[] ret1 = CoordUtil.convertToBaidu(Double.parseDouble(locationParts.get(0)),
					Double.parseDouble(locationParts.get(1)), LocationInfo.LOC_TYPE_3);
			LatLng destPoint = new LatLng(ret1[0], ret1[1]);
			
			//第一次定位到当前位置的地理信息
			if (firstLocation != null) {
				double[] ret2 = CoordUtil.convertToBaidu(firstLocation.getLatitude(), firstLocation.getLongitude(),
						firstLocation.getLocType());
				LatLng startPoint = new LatLng(ret2[0], ret2[1]);
				CoordUtil.startNavigation(startPoint, destPoint, this);
			} else {
				CustomToast.showToast(this, getString(R.string.locate_retry), Toast.LENGTH_SHORT);
			}
		}
			break;

		case R.id.zoomout:
			// Zooming out re-enables zoom in. The zoom-out button disables itself only when tapped
			// at the minimum level.
			if (baiduMap.getMapStatus().zoom > baiduMap.getMinZoomLevel()) {
				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomOut();
				baiduMap.animateMapStatus(mapStatusUpdate);
				zoomInButton.setEnabled(true);
			} else {
				zoomOutButton.setEnabled(false);
			}
			break;

		case R.id.zoomin:
			// Mirrors zoom out: a tap at the maximum level disables zoom in.
			if (baiduMap.getMapStatus().zoom < baiduMap.getMaxZoomLevel()) {
				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomIn();
				baiduMap.animateMapStatus(mapStatusUpdate);
				zoomOutButton.setEnabled(true);
			} else {
				zoomInButton.setEnabled(false);
			}
			break;
		// Search is only offered once a fix exists, and the search screen receives the fix in
		// Baidu coordinates.
		case R.id.search:
			if (currentLocation != null) {
				Intent intent = new Intent(this, CMPoiSearchActivity.class);
				double[] dd = CoordUtil.convertToBaidu(currentLocation.getLatitude(), currentLocation.getLongitude(),
						currentLocation.getLocType());
				intent.putExtra("lat", dd[0]);
				intent.putExtra("lng", dd[1]);
				startActivityForResult(intent, 120);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;

		case R.id.cm_label_ll:
			confirmLabel();
			break;
		}
	}

	/**
	 * Back sends a null result to the caller instead of finishing silently.
	 */
	@Override
	public void onBackPressed() {
		returnResult(null);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
