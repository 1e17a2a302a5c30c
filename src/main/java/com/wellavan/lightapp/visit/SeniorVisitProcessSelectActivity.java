/*
 * Drives one customer visit screen: it loads a visit flow either from a same-day draft JSON file
 * or through a FlowsRequest run on VisitRequestThread, whose reply goes to the handler. It then
 * renders the optional arrive step, the function items and the optional leave step, locates the
 * user with LocationService on a Baidu map, and sends SaveVisitRequest parameter maps. State is
 * shared through fields: submitMap is rebuilt by each submit path, action chooses between arrive
 * and leave, and hasArrive, hasLeave, arriveDone, leaveDone and each ItemTextView.executed flag
 * decide completion. onCreate must call initHandler before initData, because initData hands the
 * handler to queryCustomerByIds. initData must run before initViews, because the adapter wraps
 * visitFlowList, and loadVisitData runs last. Completion events come through refreshActivity into
 * finishFunction, which either submits or marks the item locally, and drafts are written on pause
 * and stop.
 */
package com.wellavan.lightapp.visit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.welmerex.gaea.client.core.path.AppPaths;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.ModuleType;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.NetworkUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationCallback;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.compons.location.LocationUtils;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomPopupFrame;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.view.ItemTextView;
import com.wellavan.lightapp.visit.model.TextItem;
import com.wellavan.lightapp.visit.model.TextListAdapter;
import com.wellavan.lightapp.visit.net.VisitRequestThread;
import com.wellavan.lightapp.visit.api.FlowsRequest;
import com.wellavan.lightapp.visit.api.SaveVisitRequest;
import com.wellavan.lightapp.visit.util.UploadLogger;
import com.wellavan.lightapp.visit.util.VisitUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns every view, the location service and the visit state; its helper listeners
 * and runnables take the activity in their constructors and read its package-visible fields.
 */
public class SeniorVisitProcessSelectActivity extends WqBaseActivity {

	private ImageView leftIcon;
	private TextView centerTitle;
	private TextView rightText;
	private TextView rightSecondText;

	/**
	 * Adapter over visitFlowList for processListView; it is only visible while processLayout is
	 * shown, which showProcessList switches to and showVisitFlow hides.
	 */
	TextListAdapter processAdapter;

	private ListView processListView;
	private LinearLayout processLayout;
	private ScrollView processScrollView;

	private ItemTextView missionNameItem;
	private LinearLayout headNameLayout;
	private TextView customerNameText;
	TextView customerAddrText;
	TextView visitStatusText;
	Button arriveButton;
	LinearLayout missionItemContainer;
	Button leaveButton;
	private LinearLayout arriveLayout;
	private RelativeLayout arriveRelativeLayout;
	private LinearLayout leaveLayout;
	private RelativeLayout leaveRelativeLayout;
	private LinearLayout arrivedLayout;
	private LinearLayout leavedLayout;
	private TextView arriveTimeText;
	private TextView leaveTimeText;
	private TextView leaveTimeLabelText;
	ImageView arriveExplainIcon;
	ImageView leaveExplainIcon;
	private ImageView arriveStatusIcon;
	private ImageView missionStatusIcon;
	private ImageView leaveStatusIcon;
	LinearLayout visitContainer;
	View lineView;
	// 拍照设置
	String photoSet;
	// 经纬度坐标系
	String arriveLlc; // 到达时坐标系
	String leaveLlc; // 离开时坐标系
	// 经度，纬度
	String arriveLla; // 到达时经纬度
	String leaveLla; // 离开时经纬度
	/**
	 * Most recent location result; ProcessLocateCallback sets it to null on failure, and
	 * submitArrive/submitLeave only copy location fields when it is non-null.
	 */
	public LocationInfo locationInfo;
	// 定位结果与客户的距离
	String arrivePosOffset; // 到达时位置与客户指定位置偏差
	String leavePosOffset; // 离开时位置与客户指定位置偏差
	String arriveRemarks; // 到达时备注
	String leaveRemarks; // 离开时备注
	String arrivePicturePath; // 到达时照片列表
	String leavePicturePath; // 离开时照片列表
	/**
	 * Scratch parameter map shared by submitArrive, submitLeave, goToSummary, finishFunction and
	 * autoFinishVisit; each clears it before refilling, and submitVisit then adds the ids and
	 * token in place.
	 */
	HashMap<String, String> submitMap;

	CustomerInfo customerInfo;

	private RelativeLayout zoomLayout;
	ImageView zoomInIcon;
	ImageView zoomOutIcon;

	// hint   定位状态icon
	private ImageView hintIcon;
	private TextView hintText;
	private ProgressBar locProgressBar;
	private ImageView openMapIcon;
	// network  网络设置服务设置
	private TextView netOptText;
	private TextView gpsOptText;
	// address 位置
	TextView addressText;
	// location distance 距离
	TextView distanceText;
	private ImageView locHelperIcon;
	ImageView refreshIcon;

	FrameLayout locationPopFrame;
	FrameLayout helpPopFrame;

	private MapView mapView;
	BaiduMap baiduMap;
	private TextView cancelCheckInText;
	private TextView addSubmitText;
	private TextView submitText;

	private ProcessLocateCallback locateCallback;
	private LocationService locator;

	/**
	 * Creation day as yyyy-MM-dd; it is sent as both arriveTime and leaveTime, and it prefixes
	 * draft file names so saveDraft can delete drafts of other days.
	 */
	private String dateStr = "";
	private boolean isNewVisit = false;
	private String visitor = "";
	/**
	 * Defaults to "2" and is replaced only by a non-empty visitType extra; it is part of the draft
	 * file name.
	 */
	private String visitType = "2";

	/**
	 * Set in onCreate before initData runs, because initData concatenates it into cacheFile.
	 */
	private String cacheDir = "";
	private String cacheFile = "";
	
	/**
	 * Copy of the parameters last passed to submitVisit, refreshed on every send.
	 */
	private HashMap<String, String> lastSubmitMap = new HashMap<String, String>();
	
	/**
	 * Id of the function waiting to be marked done; finishFunction or the summary event sets it,
	 * and markFunctionExecuted consumes it and resets it to "".
	 */
	private String executedFunctionId = "";
	String customerId = "";
	String customerName = "";
	String customerCode = "";
	String tradeType = "";
	String location = "";
	String locationA = "";
	String currentLocation = "";
	// 草稿是否已保存
	public boolean saved = false;
	// 流程是否有修改
	public boolean modified = false;
	/**
	 * Consulted by finishFunction only for flows without an arrive step; the first call there adds
	 * visitStatus "1" (unless fromServer), and every such call clears the flag.
	 */
	public boolean firstLoad = true;
	
	Handler handler;

	String visitId = "";
	// 拜访线路id
	String routeId = "";
	/**
	 * Defaults to "0"; showVisitFlow shows rightText only when this is "0" and the visit already
	 * existed, and autoFinishVisit requires "1".
	 */
	private String visitStatus = "0";
	private String isFinished;
	/**
	 * Either "arrive", "leave" or ""; it selects the branch in goToRemarks, saveArriveOrLeave,
	 * submitByAction and the 215 result, which resets it to "".
	 */
	String action = "";
	
	ConfirmDialog dialog;
	ConfirmDialog timeoutDialog;
	ConfirmDialog noProgressDialog;
	ConfirmDialog errorDialog;

	/**
	 * One random token per activity instance, sent with every submitVisit call as visitData.token,
	 * so all requests from this screen carry the same value.
	 */
	String requestToken = UUID.randomUUID().toString();
	String accountId;
	String pendingContent = "";

	boolean hasArrive = false;
	boolean hasLeave = false;
	boolean needPosition = false;
	boolean arriveDone = false;
	boolean leaveDone = false;
	/**
	 * showVisitFlow sets this to true only when the flow's isAllowedLeave is exactly "0";
	 * refreshSubmitButton blocks leaving when it is false and some required item is still
	 * unexecuted.
	 */
	boolean allowLeave = true;//是否允许离开

	TextItem visitFlow;
	ArrayList<TextItem> visitFlowList;

	EditText explainEditText;
	private Button explainCancelButton;
	Button explainOkButton;

	boolean isCancel = false;

	// 上次定位距离
	double lastDistance;
	String arriveAddress = "";
	String leaveAddress = "";

	/**
	 * With the default no finite offset exceeds the limit, so positions are never shown as too far
	 * unless the senorvisit config supplies cust_visit_position_distance.
	 */
	double distanceLimit = Double.MAX_VALUE;
	/**
	 * When true, confirmExit shows the flow list instead of finishing in the case where nothing
	 * was done.
	 */
	boolean showListOnBack = false;
	
	/**
	 * Set false before a server query and true after a draft is loaded; while true, finishFunction
	 * and goToSummary do not add visitStatus "1".
	 */
	private boolean fromServer = false;
	
	//是否cache函数数据，配置中获取
	boolean formCache = false;

	/**
	 * Created lazily and returned with setResult; it carries location, isModify and the summary
	 * dataMap back to the caller.
	 */
	public Intent resultIntent = null;
	
	
	private HashMap<String, String> queryMap;
	
	// 销售数量
	private boolean noSalesLeft = false;
	/**
	 * Starts from the salesCount extra and is incremented or decremented by XS events in
	 * refreshActivity.
	 */
	private int salesCount = 0;

	/**
	 * Location listener: both outcomes stop the locator first so no further fixes arrive, then
	 * post their view updates with runOnUiThread so views are changed on the main thread.
	 */
	class ProcessLocateCallback implements LocationCallback {

		final SeniorVisitProcessSelectActivity activity = SeniorVisitProcessSelectActivity.this;

		@Override
		public void onLocationSuccess(LocationInfo locinfo) {
			stopLocating();

			runOnUiThread(new LocationResultRunnable(this, locinfo));
		}

		@Override
		public void onLocationFailed() {
			stopLocating();

			// Clearing the result makes later submits omit every visitData.li field.
			locationInfo = null;

			runOnUiThread(new MapRefreshRunnable(this));
		}
	}

	/**
	 * Renders a location outcome, where -1 means failure. Otherwise the distance is compared with
	 * distanceLimit. For example, with a limit of 500 and a distance of 320, the fix is accepted
	 * and the text shows 320 metres. With a distance of 2500, it is flagged and the text shows the
	 * limit, 500, not the measured distance.
	 */
	void showLocationResult(double distance) {
		dismissProgressDialog();
		locProgressBar.setVisibility(View.GONE);
		hintIcon.setVisibility(View.VISIBLE);
		hintText.setVisibility(View.VISIBLE);
		refreshIcon.setEnabled(true);

		// Failure message priority: no network first, then GPS off, then a generic retry; only the
		// matching settings shortcut is shown.
		if (distance == -1) {
			String msg;
			if (!NetworkUtil.isNetworkConnected(this)) {
				msg = getString(R.string.mobile_data_network_not_open) + "。";
				netOptText.setVisibility(View.VISIBLE);
			} else if (!LocationUtils.isGpsEnabled(this)) {
				msg = getString(R.string.kaoqin_out_of_door) + "，"
						+ getString(R.string.plase_open_gps) + "。";
				gpsOptText.setVisibility(View.VISIBLE);
			} else {
				msg = getString(R.string.locate_failer) + "，"
						+ getString(R.string.plase_try_again) + "。";
				netOptText.setVisibility(View.GONE);
				gpsOptText.setVisibility(View.GONE);
			}
			hintIcon.setImageResource(R.drawable.newkaoqin_icon_daka_fail);
			hintText.setText(msg);
			hintText.setTextColor(Color.rgb(255, 51, 0));
			addressText.setText(getString(R.string.locate_failer));
			distanceText.setVisibility(View.GONE);

			locHelperIcon.setVisibility(View.VISIBLE);
			addSubmitText.setVisibility(View.VISIBLE);

		} else {
			String disStr = "";
			// Over the limit: the text reports the allowed radius in metres when it is under 1000,
			// else in whole kilometres (2000 becomes 2), and the helper and extra-submit links are
			// offered.
			if (distance > distanceLimit) {
				if ((int) (distanceLimit / 1000.0) == 0) {
					disStr = String.format(
							getString(R.string.visit_str_locoffset1),
							(int) distanceLimit);
				} else {
					disStr = String.format(
							getString(R.string.visit_str_locoffset2),
							(int) (distanceLimit / 1000.0));
				}
				hintText.setText(getString(R.string.visit_str_locerror));
				hintIcon.setImageResource(R.drawable.newkaoqin_icon_daka_fail);
				hintText.setTextColor(Color.rgb(255, 51, 0));
				locHelperIcon.setVisibility(View.VISIBLE);
				addSubmitText.setVisibility(View.VISIBLE);
			} else {
				// Within the limit the actual distance is shown; integer division truncates, so
				// 1500 m shows as 1 km and 999 m shows as 999 m.
				if ((int) (distance / 1000.0) == 0) {
					disStr = String.format(
							getString(R.string.visit_str_locdistance1),
							(int) distance);
				} else {
					disStr = String.format(
							getString(R.string.visit_str_locdistance2),
							(int) (distance / 1000.0));
				}
				hintText.setText(getString(R.string.visit_str_locok));
				hintIcon.setImageResource(R.drawable.newkaoqin_icon_daka_suc);
				hintText.setTextColor(Color.rgb(0, 0, 0));
				locHelperIcon.setVisibility(View.GONE);
				addSubmitText.setVisibility(View.GONE);
			}

			netOptText.setVisibility(View.GONE);
			gpsOptText.setVisibility(View.GONE);
			distanceText.setText(disStr);
			distanceText.setVisibility(View.VISIBLE);
			// This branch dereferences locationInfo, so a non-negative distance must only be
			// passed after a successful fix has been stored.
			addressText.setText(!TextUtils.isEmpty(locationInfo.getAddress()) ? locationInfo
					.getAddress() : (getString(R.string.locate_success) + "，" + getString(R.string.kaoqin_cannot_parsed_addr)));

			locationPopFrame.setVisibility(View.VISIBLE);
			// The fix is converted to Baidu coordinates for its locType; a radius of zero or less
			// is drawn as 500 m accuracy, and the map animates to the point.
			double[] baiduLoc = CoordUtil.convertToBaidu(locationInfo.getLatitude(),
					locationInfo.getLongitude(), locationInfo.getLocType());
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy((float) (locationInfo.getRadius() <= 0 ? 500
							: locationInfo.getRadius())).latitude(baiduLoc[0])
					.longitude(baiduLoc[1]).build();
			baiduMap.setMyLocationData(locData);
			MapStatusUpdate status1 = MapStatusUpdateFactory.newLatLng(new LatLng(
					locData.latitude, locData.longitude));
			baiduMap.animateMapStatus(status1);
		}
	}

	private CustomPopupFrame explainPopupFrame;
	PopupWindow explainPopup;

	/**
	 * Shows the bottom remark popup, building its views only on the first call; the text is
	 * cleared and OK disabled each time, and the OK listener is rebound so it carries the current
	 * isArrive value.
	 */
	void showExplainPopup(View parent, final boolean isArrive) {
		
		if (explainPopup == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			explainPopupFrame = (CustomPopupFrame) layoutInflater.inflate(
					R.layout.wq_newkaoqin_pop_explain, null);
			explainEditText = (EditText) explainPopupFrame
					.findViewById(R.id.id_newkaoqin_et_explain);
			explainCancelButton = (Button) explainPopupFrame
					.findViewById(R.id.id_newkaoqin_btn_cancle);
			explainOkButton = (Button) explainPopupFrame
					.findViewById(R.id.id_newkaoqin_btn_ok);
			explainPopup = new PopupWindow(explainPopupFrame,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			explainPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
					| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			explainPopup.setOutsideTouchable(true);
			explainPopup.setBackgroundDrawable(new BitmapDrawable());
		}
		explainEditText.setText("");
		explainOkButton.setEnabled(false);
		explainEditText.addTextChangedListener(new ExplainTextWatcher(this));
		explainPopup.showAtLocation(parent,
				Gravity.BOTTOM, 0, 0);
		explainPopupFrame.setPopWindow(explainPopup);
		explainCancelButton.setOnClickListener(new PopupDismissListener(this));
		explainOkButton.setOnClickListener(new SaveRemarkClickListener(this, isArrive));
	}

	/**
	 * 签到/签离成功后保存状态
	 * 
	 * @param address  签到/签离时间
	 * @param _visitId  拜访id
	 */
	void saveArriveOrLeave(String address, String _visitId) {
		// Any completed arrive/leave marks the flow as modified, which makes autoSaveDraft
		// eligible to write a draft.
		modified = true;
		// Arrive with an arrive step hides the lost button and shows the arrived state; an arrive
		// action without the step still records the time but shows the not-arrived state.
		if (hasArrive && "arrive".equals(action)) {
			arriveAddress = address;
			showArriveState(true);
			rightText.setVisibility(View.GONE);
		} else if ("arrive".equals(action)) {
			arriveAddress = address;
			showArriveState(false);

		} else if ("leave".equals(action)) {
			
			leaveAddress = address;
			// Keeps only the text after the last space, e.g. "day 09:30" becomes "09:30"; with no
			// space, lastIndexOf is -1 and the whole string is kept, and a trailing space leaves
			// it unchanged.
			if (leaveAddress != null && leaveAddress.lastIndexOf(" ") < leaveAddress.length() - 1) {
				leaveAddress = leaveAddress.substring(leaveAddress.lastIndexOf(" ") + 1);
			}
			
			rightText.setVisibility(View.GONE);
			
			leaveButton.setVisibility(View.GONE);
			leavedLayout.setVisibility(View.VISIBLE);
			leaveTimeText.setText(leaveAddress);
			
			// An offset beyond distanceLimit on a flow that needs position turns the time red and
			// clickable, and the explain icon stays until leave remarks exist.
			if (StringUtils.parseDouble(leavePosOffset, 0.0) > distanceLimit
					&& needPosition) {
				leaveTimeText.setTextColor(Color.rgb(0xff, 0x68, 0x57));
				leaveTimeText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.arrow_right, 0);
				leaveTimeText.setEnabled(true);
				if (TextUtils.isEmpty(leaveRemarks)) {
					leaveExplainIcon.setVisibility(View.VISIBLE);
				} else {
					leaveExplainIcon.setVisibility(View.GONE);
				}
			} else {
				leaveTimeText.setTextColor(Color.rgb(0x80, 0x80, 0x80));
				leaveTimeText
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				leaveTimeText.setEnabled(false);
				leaveExplainIcon.setVisibility(View.GONE);
			}
			leaveStatusIcon
					.setImageResource(R.drawable.visit_senior_mission_tag_finish);
			leaveDone = true;

			// 让后台上传服务马上检测一次
			UploadLogger.log("离开登记时，启动表单数据上传服务");
			// Starts SeniorVisitFormBgSubmitService right after leaving so queued form data is
			// checked at once.
			Intent intent = new Intent("android.intent.action.RUN");
			intent.setClass(SeniorVisitProcessSelectActivity.this, SeniorVisitFormBgSubmitService.class);
			startService(intent);

		} else {
			// With no arrive/leave action, the call marks the pending function executed instead.
			markFunctionExecuted();
		}
		//修改客户地址（之前已设置过则不再处理）
		if (!TextUtils.isEmpty(currentLocation)
				&& (resultIntent == null || !resultIntent.hasExtra("location"))) {
			if (resultIntent == null){
				resultIntent = new Intent();
			}
			resultIntent.putExtra("location", currentLocation);
			location = currentLocation;

			//更新客户表
			OfflineDataManager.getInstance(this).updateCustomerLocation(customerId, currentLocation);
			OfflineDataManager.getInstance(this).updateCustomerAddress(customerId, locationInfo == null ?  "":locationInfo.getAddress());
		}
		// Adopts the server's visit id only when none was known, so an existing visit keeps its
		// id.
		if (visitId == null || visitId.length() == 0) {
			visitId = _visitId;
		}
		// 签到提交后马上获取表单
		if ("arrive".equals(action) && formCache) {
			VisitUtils.syncVisitFunctionData(this, accountId, handler, visitFlow, customerId, visitId);
		} else if ("leave".equals(action)) {
			exitPage();
		}
	}

	/**
	 * Reads the customer, visit and configuration from the intent and settings. It returns early
	 * when there is neither a customerInfo nor a cmId extra, which leaves visitId, visitor and
	 * cacheFile at their defaults. It needs handler to exist already.
	 */
	private void initData() {
		Date today = new Date();
		dateStr = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(today);
		
		submitMap = new HashMap<String, String>();
		visitFlowList = new ArrayList<TextItem>();
		customerInfo = (CustomerInfo) getIntent().getSerializableExtra("customerInfo");
		if (customerInfo != null) {
			customerId = customerInfo.id;
			customerName = customerInfo.name;
			customerCode = customerInfo.code;
			tradeType = customerInfo.tradeType;
			location = customerInfo.location;
			locationA = customerInfo.locationA;
			// An empty locationA falls back to the customer's fallbackLocation.
			if (TextUtils.isEmpty(customerInfo.locationA)) {
				locationA = customerInfo.fallbackLocation;
			}
			VisitUtils.queryCustomerByIds(accountId, customerId, handler);
		} else {
			customerId = getIntent().getStringExtra("cmId");
			if(TextUtils.isEmpty(customerId)){
				return;
			}
			customerName = getIntent().getStringExtra("cutomer_name"); 
			customerCode = getIntent().getStringExtra("cutomer_code"); 
			tradeType = getIntent().getStringExtra("cmTradeType");
			location = getIntent().getStringExtra("cmLocation");
			locationA = getIntent().getStringExtra("cmLocation_a");
			VisitUtils.queryCustomerByIds(accountId, customerId, handler);
		}
		//visitId不为空表明已存在拜访信息
		if (getIntent().getStringExtra("visitId") != null
				&& getIntent().getStringExtra("visitId").length() != 0) {
			visitId = getIntent().getStringExtra("visitId");
			isNewVisit = false;
			visitor = getIntent().getStringExtra("visitor");
		} else {
			isNewVisit = true;
			visitor = LoginConfig.getInstance().getPersonUserId(this); 
		}
		//拜访路线
		routeId = getIntent().getStringExtra("routeId");
		if (!TextUtils.isEmpty(getIntent().getStringExtra("visitType"))) {
			visitType = getIntent().getStringExtra("visitType");
		}
		if (getIntent().getStringExtra("visitStatus") != null
				&& getIntent().getStringExtra("visitStatus").length() != 0) {
			visitStatus = getIntent().getStringExtra("visitStatus"); 
		} 
		if (getIntent().getStringExtra("isFinished") != null
				&& getIntent().getStringExtra("isFinished").length() != 0) {
			isFinished = getIntent().getStringExtra("isFinished"); 
		}
		
		// 总结
		if (!TextUtils.isEmpty(getIntent().getStringExtra("summary"))) {
			summaryText = getIntent().getStringExtra("summary");
		}
		if (!TextUtils.isEmpty(getIntent().getStringExtra("summaryImgs"))) {
			summaryImgs = getIntent().getStringExtra("summaryImgs");
		}
		
		// 获取拜访距离,是否cache函数数据
		HashMap<String, HashMap<String, String>> commonSettings = LoginConfig.getInstance().getParams(this);
		HashMap<String, String> _visitMap = commonSettings.get("senorvisit");
		
		salesCount = getIntent().getIntExtra("salesCount", 0);
		
		if (_visitMap != null) {
			if (_visitMap.containsKey("cust_visit_position_distance")
					&& !TextUtils.isEmpty(_visitMap.get("cust_visit_position_distance"))) {
				distanceLimit = Double.parseDouble(_visitMap.get("cust_visit_position_distance"));
			}
			// 表单缓存
			if (_visitMap.containsKey("cust_visit_form_cache")) {
				// Only the exact value "1" turns form caching on.
				formCache = "1".equals(_visitMap.get("cust_visit_form_cache"));
			}
		}
		// Cancel flows get a "_2" suffix so a normal and a cancel flow for the same day, visitor,
		// customer and type keep separate drafts; the file name begins with dateStr, which
		// saveDraft relies on.
		if (isCancel) {
			cacheFile = cacheDir + dateStr + visitor + customerId + visitType + "_2" + ".txt";
		} else {
			cacheFile = cacheDir + dateStr + visitor + customerId + visitType + ".txt";
		}
	}

	private void initHandler() {
		handler = new ProcessMessageHandler(this);
	}

	/**
	 * Sets up a normal map at zoom 16 with the my-location layer and a custom marker; the built-in
	 * scale and zoom controls are hidden because the custom zoom icons are wired in initViews.
	 */
	private void initMap() {
		mapView = (MapView) findViewById(R.id.id_newkaoqin_baidu_map);
		baiduMap = mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		MapStatusUpdate ms = MapStatusUpdateFactory.zoomTo(16);
		baiduMap.setMapStatus(ms);
		baiduMap.getUiSettings().setZoomGesturesEnabled(true);
		baiduMap.setMyLocationEnabled(true);
		mapView.showScaleControl(false);
		mapView.showZoomControls(false);

		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.cm_mylocation_icon);
		MyLocationConfiguration config = new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
		baiduMap.setMyLocationConfigeration(config);
	}

	/**
	 * 跳转至总结
	 */
	public void goToSummary(TextItem.VisitFunction function) {

		// Builds the summary screen's parameters from the current item states and opens it with
		// request 222.
		Intent intent = new Intent(this, SeniorVisitSummaryActivity.class);
		submitMap.clear();
		String personId = LoginConfig.getInstance().getPersonUserId(this); 
		boolean executed = false;
		boolean allFinish = true;
		int count = missionItemContainer.getChildCount();
		// Scans items: any executed item counts as activity, and required unexecuted items break
		// allFinish except the summary function itself, whose executed state is written back into
		// the passed function.
		for (int i = 0; i < count; i++) {
			ItemTextView item = (ItemTextView) missionItemContainer.getChildAt(i);
			if (item != null) {
				if (item.executed) {//已执行
					executed = true;
				}
				TextItem.VisitFunction itemFunction = (TextItem.VisitFunction) item.getData();
				if (item.isMust() && !item.executed) {
					if (!"6210643643356947384".equals(itemFunction.functionId)) {
						allFinish = false;
					}
				}
				// 拜访总结
				if ("6210643643356947384".equals(itemFunction.functionId)) {
					function.executed = (item.executed ? "1" : "0");
				}
			}
		}
		// visitStatus "1" is added only when the flow has no arrive step, nothing was executed and
		// the flow did not come from a draft.
		if (!hasArrive && !executed && !fromServer) {
			submitMap.put("visitData.visitStatus", "1");
		}
		// The visit is marked finished when there is no leave step or leave is done, and all other
		// required items are done; e.g. a flow without leave whose only unexecuted required item
		// is the summary still sends isFinished "1".
		if ((!hasLeave || leaveDone) && allFinish) {
			submitMap.put("visitData.isFinished", "1");
		}
		submitMap.put("visitData.id", visitId);
		if (!TextUtils.isEmpty(routeId)) {
			submitMap.put("visitData.routeId", routeId);
		}
		if (isNewVisit) { 
			submitMap.put("visitData.visitor", personId);
		}
		submitMap.put("visitData.customer", customerId);
		submitMap.put("visitData.flowSetId", visitFlow.id);
		// terminalType "2" is sent only for flows without a leave step when the summary has not
		// been executed yet.
		if(!hasLeave && "0".equals(function.executed)) {
			submitMap.put("visitData.terminalType", "2");
		}

		intent.putExtra("saveVisitMap", submitMap);

		intent.putExtra("summary", summaryText);
		intent.putExtra("summaryImgs", summaryImgs);

		intent.putExtra("customerName", customerName);
		intent.putExtra("customerCode", customerCode);
		intent.putExtra("cmLocation", location);
		intent.putExtra("ischexiao", isCancel);

		startActivityForResult(intent, 222);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * 跳转至签到/签离备注页面
	 */
	final void goToRemarks() {

		// Opens the arrive/leave remark page (request 215) with the flow's limits and photo
		// setting.
		Intent intent = new Intent(this, SeniorVisitRemarksActivity.class);
		intent.putExtra("distanceLimit", distanceLimit);
		intent.putExtra("cmLocation", location);
		intent.putExtra("cmname", customerName);
		intent.putExtra("cmcode", customerCode);
		intent.putExtra("photoset", photoSet);
		intent.putExtra("ischexiao", isCancel);
		// 获取签到/签离参数
		if ("arrive".equals(action)) { // 签到
			// submitArrive/submitLeave run with submit=false, which fills submitMap without
			// location fields and without sending anything.
			intent.putExtra("isarrive", true);
			submitArrive(false, false); // 获取签到所需参数，不提交网络请求
		} else { // 签离
			intent.putExtra("isarrive", false);
			submitLeave(false, false); //签离参数
		}
		// A copy is passed so later changes to the shared submitMap do not alter the map given to
		// the remark page.
		HashMap<String, String> map = new HashMap<String, String>();
		map.putAll(submitMap);
		String personId = LoginConfig.getInstance().getPersonUserId(this); 
		map.put("visitData.id", visitId);	// 拜访id
		if (!TextUtils.isEmpty(routeId)) {
			map.put("visitData.routeId", routeId);	// 拜访路线id
		}
		if (isNewVisit) {//新增拜访
			map.put("visitData.visitor", personId);
		}
		map.put("visitData.customer", customerId);	// 客户id
		map.put("visitData.flowSetId", visitFlow.id); // 拜访流程Id
		map.put("visitData.flowType", isCancel ? "2" : "1"); // 流程类型
		intent.putExtra("submitMap", map);

		startActivityForResult(intent, 215);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * Only flows with a leave step are affected. Leaving is disabled while a required arrival is
	 * missing; otherwise it is disabled only when allowLeave is false and a required item is still
	 * unexecuted.
	 */
	private void refreshSubmitButton() {
		if (hasLeave) {
			if (hasArrive && !arriveDone) {
				leaveButton.setEnabled(false);
				leaveTimeLabelText.setTextColor(Color.parseColor("#bdbdbd"));
				return;
			}
			int childCount = missionItemContainer.getChildCount();
			boolean canLeave = true;
			for (int i = 0; i < childCount; i++) {
				ItemTextView item = (ItemTextView) missionItemContainer.getChildAt(i);
				if (item != null && item.isMust() && !item.executed) {
					canLeave = false;
					break;
				}
			}
			if (!allowLeave && !canLeave) {
				leaveButton.setEnabled(false);
				leaveTimeLabelText.setTextColor(Color.parseColor("#bdbdbd"));
			} else {
				leaveButton.setEnabled(true);
				leaveTimeLabelText.setTextColor(Color.parseColor("#1a1a1a"));
			}
		}
	}
	/**
	  * 开始一次定位。<br/>
	  * 签到，签离，重新获取都需要定位
	  */
	final void startLocating() {
		// The callback and service are created once and reused for every retry; provider settings
		// are reloaded and a 10-second timeout applied on each start.
		if (locateCallback == null) {
			locateCallback = new ProcessLocateCallback();
		}
		if (locator == null) {
			locator = new LocationService(locateCallback);
		}
		// 定位配置
		locator.loadProviderSetting(this);
		locator.setTimeoutMillis(10000);
		locator.start(this);
		locator.startLocating();
	}

	/**
	 * 停止上次的定位。
	 */
	final void stopLocating() {
		if (locator != null) {
			locator.stopLocating();
		}
	}

	/**
	 * 自动保存草稿：
	 * 
	 * 1、流程已修改; 2、流程未完成; 3、未保存过
	 */
	private void autoSaveDraft() {
		// The saved flag limits writing to once until refreshActivity clears it; a draft is
		// written only for modified flows that are not fully done.
		if (saved) {
			return;
		}
		if (modified && !allFunctionsDone()) {
			saveDraft();
			saved = true;
		}
	}

	/**
	 * 流程全部完成，且未标记为完成，则关闭拜访
	 */
	private void autoFinishVisit() {
		// Sends isFinished "1" alone when the visit is in progress but not yet finished, the leave
		// step exists and is done, and allFunctionsDone holds.
		if ("1".equals(visitStatus) && !"1".equals(isFinished) && hasLeave
				&& leaveDone && this.allFunctionsDone()) {
			submitMap.clear();
			submitMap.put("visitData.isFinished", "1"); // 改变流程完成的状态
			submitVisit(submitMap);
		}
	}

	public void refreshButtons() {
		// Status icons stay visible only for steps the flow has; with both steps present both
		// remain.
		arriveStatusIcon.setVisibility(View.VISIBLE);
		leaveStatusIcon.setVisibility(View.VISIBLE);
		if (hasArrive && hasLeave) {
			return;
		}

		if (hasArrive && !hasLeave) {
			leaveStatusIcon.setVisibility(View.GONE);
		} else if (!hasArrive && hasLeave) {
			arriveStatusIcon.setVisibility(View.GONE);
		} else {
			arriveStatusIcon.setVisibility(View.GONE);
			leaveStatusIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示该拜访流程的“签到签离所有明细”
	 * 
	 * @param flow 签到签离对象信息
	 */
	public void showVisitFlow(TextItem flow) {
		// Starts from resetState so flags from a previously shown flow do not carry over.
		resetState();
		//是否允许离开
		if (!TextUtils.isEmpty(flow.isAllowedLeave) && "0".equals(flow.isAllowedLeave)) {
			allowLeave = true;
		} else {
			allowLeave = false;
		}
		// The lost button is offered only for an existing visit whose status is still "0".
		if ("0".equals(visitStatus) && !isNewVisit) {
			rightText.setVisibility(View.VISIBLE);
		} else {
			rightText.setVisibility(View.GONE);
		}
		processLayout.setVisibility(View.GONE);
		processScrollView.setVisibility(View.VISIBLE);

		rightSecondText.setVisibility(View.VISIBLE);
		centerTitle.setText(getString(R.string.visit_task));

		customerNameText.setText(customerName);
		if (flow != null) {
			if ("1".equals(flow.isArrive)) {
				hasArrive = true;
				arriveLayout.setVisibility(View.VISIBLE);
				arriveRelativeLayout.setVisibility(View.VISIBLE);
			} else {
				hasArrive = false;
				arriveLayout.setVisibility(View.GONE);
				arriveRelativeLayout.setVisibility(View.GONE);
			}
			if ("1".equals(flow.isLeave)) {
				hasLeave = true;
				leaveLayout.setVisibility(View.VISIBLE);
				leaveRelativeLayout.setVisibility(View.VISIBLE);
			} else {
				hasLeave = false;
				leaveLayout.setVisibility(View.GONE);
				leaveRelativeLayout.setVisibility(View.GONE);
			}
			// Only the exact value "1" turns on position checking, which decides whether large
			// offsets are highlighted.
			if ("1".equals(flow.isNeedPosition)) {
				needPosition = true;
			} else {
				needPosition = false;
			}
			photoSet = flow.photoSet;

			// Restores recorded arrival and leave data; the leave branch repeats the trimming and
			// highlighting used in saveArriveOrLeave.
			if (flow.arriveLeaveInfo != null) {
				if (!TextUtils.isEmpty(flow.arriveLeaveInfo.arriveTime)) { // 已签到
					arriveAddress = flow.arriveLeaveInfo.arriveTime;

					arriveLlc = flow.arriveLeaveInfo.arriveLlc;
					arriveLla = flow.arriveLeaveInfo.arriveLla;
					arrivePosOffset = flow.arriveLeaveInfo.arrivePosOffset;
					arriveRemarks = flow.arriveLeaveInfo.arriveRemarks;
					arrivePicturePath = flow.arriveLeaveInfo.arrivePicturePath;
					showArriveState(true);
				} else {
					arriveAddress = "";
					showArriveState(false);
				}
				if (!TextUtils.isEmpty(flow.arriveLeaveInfo.leaveTime)) {
					leaveAddress = flow.arriveLeaveInfo.leaveTime;
					if (leaveAddress != null && leaveAddress.lastIndexOf(" ") < leaveAddress.length() - 1) {
						leaveAddress = leaveAddress.substring(leaveAddress.lastIndexOf(" ") + 1);
					}
					leaveLlc = flow.arriveLeaveInfo.leaveLlc;
					leaveLla = flow.arriveLeaveInfo.leaveLla;
					leavePosOffset = flow.arriveLeaveInfo.leavePosOffset;
					leaveRemarks = flow.arriveLeaveInfo.leaveRemarks;
					leavePicturePath = flow.arriveLeaveInfo.leavePicturePath;
					leaveButton.setVisibility(View.GONE);
					leavedLayout.setVisibility(View.VISIBLE);
					leaveTimeText.setText(leaveAddress);
					
					if (StringUtils.parseDouble(leavePosOffset, 0.0) > distanceLimit
							&& needPosition) {
						leaveTimeText.setTextColor(Color.rgb(0xff, 0x68, 0x57));
						leaveTimeText
								.setCompoundDrawablesWithIntrinsicBounds(0, 0,
										R.drawable.arrow_right, 0);
						leaveTimeText.setEnabled(true);
						if (TextUtils.isEmpty(leaveRemarks)) {
							leaveExplainIcon.setVisibility(View.VISIBLE);
						} else {
							leaveExplainIcon.setVisibility(View.GONE);
						}
					} else {
						leaveTimeText.setTextColor(Color.rgb(0x80, 0x80, 0x80));
						leaveTimeText.setCompoundDrawablesWithIntrinsicBounds(
								0, 0, 0, 0);
						leaveTimeText.setEnabled(false);
						leaveExplainIcon.setVisibility(View.GONE);
					}
					leaveStatusIcon
							.setImageResource(R.drawable.visit_senior_mission_tag_finish);
					leaveDone = true;
				} else {
					leaveButton.setVisibility(View.VISIBLE);
					leavedLayout.setVisibility(View.GONE);
					leaveAddress = "";
					leaveTimeText.setText(leaveAddress);
					leaveStatusIcon
							.setImageResource(R.drawable.visit_senior_mission_tag_unfinish);
					leaveDone = false;
				}
			}

			ArrayList<TextItem.VisitFunction> functions = flow.functions;
			if (functions != null) {
				missionItemContainer.setVisibility(View.VISIBLE);
				// Item views are rebuilt from scratch each time, each bound to its function and
				// the shared itemClickListener.
				missionItemContainer.removeAllViews();
				// 是否全部非必做
				boolean noMust = true;
				boolean existDoOnce = false;
				boolean allMustExecuted = true;
				for (TextItem.VisitFunction function : functions) {
					ItemTextView item = new ItemTextView(this, null);
					item.setContent(function.functionName);
					item.setData(function);
					if ("1".equals(function.executed)) {
						item.setStatus(getString(R.string.executed));
						existDoOnce = true;
						item.executed = true;
					} else {
						item.setStatus("");
					}
					if ("1".equals(function.functionIsMust)) {
						noMust = false;
						item.setIsMust(true);
					} else {
						item.setIsMust(false);
					}
					item.setData(function);
					item.setOnItemClickListener(itemClickListener);
					missionItemContainer.addView(item);

					if (function != null && !"1".equals(function.executed) && "1".equals(function.functionIsMust)) {
						allMustExecuted = false;
					}
				}

				// 全部非必做的，或任意做了一次的；必做项，全部做完
				if ((!noMust && allMustExecuted) || (noMust && existDoOnce)) {
					missionStatusIcon.setImageResource(R.drawable.visit_senior_mission_tag_finish);
				} else {
					missionStatusIcon.setImageResource(R.drawable.visit_senior_mission_tag_unfinish);
				}
				
				int count = missionItemContainer.getChildCount();
				// Hides the divider under the last item; count is 0 for an empty list, so nothing
				// is touched.
				if (count - 1 >= 0) {
					ItemTextView item = (ItemTextView) missionItemContainer.getChildAt(count - 1);
					item.setBottomLineVisibility(false);
				}
			} else {
				missionItemContainer.setVisibility(View.GONE);
			}
		}

		refreshSubmitButton(); // 提交按钮状态
		refreshButtons();

		// After rendering, a fully completed in-progress visit is closed automatically.
		autoFinishVisit();

		lineView.setVisibility(View.INVISIBLE);
		// The line view is hidden now and ListLayoutRunnable runs 100 ms later, after the new item
		// views are laid out.
		handler.postDelayed(refreshRunnable, 100);
	}

	Runnable refreshRunnable = new ListLayoutRunnable(this);

	ItemTextView.OnItemClickListener itemClickListener = new SeniorVisitItemClickListener(
			this);

	View.OnClickListener clickListener = new VisitProcessClickListener(this);

	/**
	 * 部分流程完成状态改变<br/>
	 * 
	 * @param functionId  功能流程id
	 */
	public void finishFunction(String functionId) {
		// Handles one function's completion. Required items count as done if executed or if they
		// are the function being finished, because its item is not updated until
		// markFunctionExecuted. Depending on which steps the flow has, it either sends a submit or
		// marks the item locally.
		executedFunctionId = functionId;

		int count = missionItemContainer.getChildCount();
		boolean allFinish = true; // 必做项全部完成
		for (int i = 0; i < count; i++) {
			ItemTextView item = (ItemTextView) missionItemContainer.getChildAt(i);
			TextItem.VisitFunction itemFunction = (TextItem.VisitFunction) item.getData();
			// getData is read before the null check, so every child must be an ItemTextView with
			// data.
			if (item != null && item.isMust() && !item.executed && !functionId.equals(itemFunction.functionId)) {
				allFinish = false;
			}
		}

		if (hasArrive && hasLeave) { // 有签到 / 签离流程

			// With both steps, the visit is submitted only once all required items are done and
			// the leave is recorded; otherwise it falls through to local marking.
			if (allFinish && leaveDone) { // 必做都完成且已签离 => 提交
				submitMap.clear();
				submitMap.put("visitData.isFinished", "1"); // 改变流程完成的状态
				submitVisit(submitMap);
				return;
			}

		} else if (hasArrive && !hasLeave) { // 有签到 / 无签离

			if (allFinish) { // 签到且必做都完成 => 提交
				submitMap.clear();
				submitMap.put("visitData.isFinished", "1"); // 改变流程完成的状态
				submitVisit(submitMap);
				return;
			}

		} else if (!hasArrive && hasLeave) { // 无签到

			// Without an arrive step, the first completion always submits, adding visitStatus "1"
			// unless the flow came from a draft; later completions submit only once everything
			// including the leave is done.
			if (firstLoad || (allFinish && leaveDone)) {
				submitMap.clear();

				if (firstLoad && !fromServer) {
					submitMap.put("visitData.visitStatus", "1"); // 改变拜访状态---拜访进行中
				}

				if (allFinish && leaveDone) {
					submitMap.put("visitData.isFinished", "1"); // 改变流程完成的状态
				}

				submitVisit(submitMap);
				firstLoad = false;

				return;
			}

			// firstLoad is cleared even when nothing was sent, so only the very first completion
			// can start the visit.
			firstLoad = false;
		} else {
			// Flows with neither step always submit, adding isFinished when all required items are
			// done.
			submitMap.clear();
			if (firstLoad) {
				if (!fromServer) {
					submitMap.put("visitData.visitStatus", "1"); // 改变拜访状态---拜访进行中
				}
			}

			if (allFinish) {
				submitMap.put("visitData.isFinished", "1"); // 改变流程完成的状态
			}

			submitVisit(submitMap);
			firstLoad = false;
			return;
		}

		// Reached only without a submit; when a request is sent, executedFunctionId keeps the id
		// until markFunctionExecuted runs.
		markFunctionExecuted();
	}

	// 拜访总结
	private String summaryText = "";
	private String summaryImgs = "";

	public void submitVisit(HashMap<String, String> param) {
		// Adds the visit id, optional route, the visitor (new visits only), the token and the
		// customer to the given map in place, then sends it on a background thread whose reply
		// goes to the handler; nothing is sent while visitFlow is null.
		String personId = LoginConfig.getInstance().getPersonUserId(this); 

		param.put("visitData.id", visitId);
		if (!TextUtils.isEmpty(routeId)) {
			param.put("visitData.routeId", routeId);
		}
		if (isNewVisit) {//创建的新拜访
			param.put("visitData.visitor", personId);
		}
		
		param.put("visitData.token", requestToken);
		param.put("visitData.customer", customerId);
		if( visitFlow != null){
			param.put("visitData.flowSetId", visitFlow.id);
			param.put("visitData.flowType", isCancel ? "2" : "1"); // 流程类型
			
			showProgressDialog("");
			//缓存
			lastSubmitMap.clear();
			lastSubmitMap.putAll(param);
			
			SaveVisitRequest saveVisit = new SaveVisitRequest(accountId, param);
			new VisitRequestThread(handler, saveVisit).start();
		}

	}

	/**
	 * 显示签到状态。
	 * 
	 * @param show  是否已签到
	 */
	public void showArriveState(boolean show) {
		// Trims the arrival to the text after its last space, as for leave times.
		if (arriveAddress != null && arriveAddress.lastIndexOf(" ") < arriveAddress.length() - 1) {
			arriveAddress = arriveAddress.substring(arriveAddress.lastIndexOf(" ") + 1);
		}
		arriveDone = show;
		if (show) {
			arriveButton.setVisibility(View.GONE);
			arrivedLayout.setVisibility(View.VISIBLE);
			arriveTimeText.setText(arriveAddress);
			// Highlighting follows the same rule as leave: offset over distanceLimit with position
			// required makes the time red and clickable until remarks exist.
			if (StringUtils.parseDouble(arrivePosOffset, 0.0) > distanceLimit
					&& needPosition) {
				arriveTimeText.setTextColor(Color.rgb(0xff, 0x68, 0x57));
				arriveTimeText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.arrow_right, 0);
				arriveTimeText.setEnabled(true);
				if (TextUtils.isEmpty(arriveRemarks)) {
					arriveExplainIcon.setVisibility(View.VISIBLE);
				} else {
					arriveExplainIcon.setVisibility(View.GONE);
				}
			} else {
				arriveTimeText.setTextColor(Color.rgb(0x80, 0x80, 0x80));
				arriveTimeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
						0);
				arriveTimeText.setEnabled(false);
				arriveExplainIcon.setVisibility(View.GONE);
			}
			arriveStatusIcon
					.setImageResource(R.drawable.visit_senior_mission_tag_finish);
			arriveDone = true;
		} else {
			arriveButton.setVisibility(View.VISIBLE);
			arrivedLayout.setVisibility(View.GONE);
			// Not arrived clears the stored arrival text as well as the view.
			arriveAddress = "";
			arriveTimeText.setText(arriveAddress);
			arriveStatusIcon
					.setImageResource(R.drawable.visit_senior_mission_tag_unfinish);
			arriveDone = false;
		}
		// Item editability is updated 100 ms later through ItemEditableRunnable, and only for
		// flows that have an arrive step.
		if(hasArrive){
			handler.postDelayed(new ItemEditableRunnable(this, show), 100);
		}
		refreshSubmitButton();
	}

	public void submitArriveSync(boolean visited) {
		submitArrive(visited, true);
	}

	public void submitArrive(boolean visited, boolean submit) {
		// Builds arrival parameters; the time sent is the day string and visitStatus is always
		// "1".
		submitMap.clear();
		submitMap.put("visitData.arriveTime", dateStr); // 到达时间
		submitMap.put("visitData.visitStatus", "1"); // 拜访状态
		// Location details are added only for a real submit with a fix, so the remark page's copy
		// never contains them.
		if(locationInfo != null && submit){
			submitMap.put("visitData.li.province", locationInfo.province);
			submitMap.put("visitData.li.city", locationInfo.city);
			submitMap.put("visitData.li.area", locationInfo.district);
			submitMap.put("visitData.li.street", locationInfo.street);
			submitMap.put("visitData.li.cityCode", locationInfo.cityCode);
			
			submitMap.put("visitData.li.poi", locationInfo.getAddress());
			submitMap.put("visitData.li.locateLie", LocationUtils.getMockLocationState(this));
			submitMap.put("visitData.li.latlon", "" + locationInfo.getLatitude() + "," + locationInfo.getLongitude());
			submitMap.put("visitData.li.addr", locationInfo.getAddress());
			submitMap.put("visitData.li.latlonType", "" + locationInfo.getLocType());
		}
		// 是否同步到客户档案：1-同步 0-不同步
		if (visited) {
			submitMap.put("visitData.syncCustLocation", "1");
		} else {
			submitMap.put("visitData.syncCustLocation", "0");
		}

		// Without a leave step, arriving can finish the visit: isFinished "1" is added when no
		// required item is unexecuted, e.g. a flow with only optional items finishes on arrival.
		if (!hasLeave) { // 无签离
			boolean allFinish = true; // 必做项全部完成
			int itemCount = missionItemContainer.getChildCount();
			for (int i = 0; i < itemCount; i++) {
				ItemTextView item = (ItemTextView) missionItemContainer.getChildAt(i);
				if (item != null && item.isMust() && !item.executed) {
					allFinish = false;
					break;
				}
			}
			if (allFinish) {
				submitMap.put("visitData.isFinished", "1"); // 改变流程完成的状态
			}
		}
		if (submit) {
			submitVisit(submitMap);
		}
	}

	public void resetState() {
		// Restores the default state of both steps and clears all step flags; showVisitFlow relies
		// on this before applying a flow.
		arriveButton.setVisibility(View.VISIBLE);
		arrivedLayout.setVisibility(View.GONE);
		arriveButton.setEnabled(true);

		leaveButton.setVisibility(View.VISIBLE);
		leavedLayout.setVisibility(View.GONE);
		leaveButton.setEnabled(true);

		missionItemContainer.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.GONE);

		hasArrive = false;
		hasLeave = false;
		needPosition = false;
		arriveDone = false;
		leaveDone = false;
	}

	public void submitLeaveSync(boolean visited) {
		submitLeave(visited, true);
	}

	public void submitLeave(boolean visited, boolean submit) {
		// Builds leave parameters, including terminalType "2"; location details follow the same
		// rule as submitArrive.
		submitMap.clear();
		submitMap.put("visitData.leaveTime", dateStr);
		if(locationInfo != null && submit){
			submitMap.put("visitData.li.province", locationInfo.province);
			submitMap.put("visitData.li.city", locationInfo.city);
			submitMap.put("visitData.li.area", locationInfo.district);
			submitMap.put("visitData.li.street", locationInfo.street);
			submitMap.put("visitData.li.cityCode", locationInfo.cityCode);
			
			submitMap.put("visitData.li.poi", locationInfo.getAddress());
			submitMap.put("visitData.li.locateLie", LocationUtils.getMockLocationState(this));
			submitMap.put("visitData.li.latlon", "" + locationInfo.getLatitude() + "," + locationInfo.getLongitude());
			submitMap.put("visitData.li.addr", locationInfo.getAddress());
			submitMap.put("visitData.li.latlonType", "" + locationInfo.getLocType());
		}
		if (visited) {
			submitMap.put("visitData.syncCustLocation", "1"); // 是否同步到客户档案：1-同步 0-不同步
		} else {
			submitMap.put("visitData.syncCustLocation", "0"); // 是否同步到客户档案：1-同步 0-不同步
		}
		submitMap.put("visitData.terminalType", "2");

		boolean allFinish = true; // 全部完成
		boolean allNonfinish = true; // 全部未完成

		int count = missionItemContainer.getChildCount();

		// A completed arrival means the visit already started, so visitStatus is not sent again.
		if (hasArrive && arriveDone) {
			allNonfinish = false;
		}

		for (int i = 0; i < count; i++) {
			ItemTextView item = (ItemTextView) missionItemContainer.getChildAt(i);
			if (item != null && item.isMust() && !item.executed) {
				allFinish = false;
			}
			if (item != null && item.executed) {
				allNonfinish = false;
			}
		}
		// visitStatus "1" is sent only when leaving is the first activity, i.e. no arrival done
		// and no item executed.
		if (allNonfinish) {
			submitMap.put("visitData.visitStatus", "1"); // 改变拜访状态---拜访进行中
		}
		// isFinished "1" is sent when every required item is executed; with no required items it
		// is always sent.
		if (allFinish) {
			submitMap.put("visitData.isFinished", "1"); // 改变流程完成的状态
		}

		if (submit) {
			submitVisit(submitMap);
		}
	}

	public void initViews() {
		// Binds every view; most clickable views share clickListener, which tells them apart by
		// view, and both dialogs are built once up front.
		leftIcon = (ImageView) findViewById(R.id.visit_topbar_img_left);
		centerTitle = (TextView) findViewById(R.id.visit_topbar_tv_center);
		rightText = (TextView) findViewById(R.id.visit_topbar_tv_right);
		rightSecondText = (TextView) findViewById(R.id.visit_topbar_tv_right_second);
		rightSecondText.setText(getString(R.string.visit_memo_btn));
		rightSecondText.setTextColor(Color.parseColor("#1a1a1a"));
		rightSecondText.setOnClickListener(clickListener);
		rightText.setVisibility(View.GONE);
		leftIcon.setOnClickListener(clickListener);
		centerTitle.setText(getString(R.string.visit_progress_select));
		rightText.setText(getString(R.string.lost));
		rightText.setTextColor(Color.parseColor("#1a1a1a"));
		rightText.setOnClickListener(clickListener);

		processLayout = (LinearLayout) findViewById(R.id.visit_senior_process_ll);
		processListView = (ListView) findViewById(R.id.visit_senior_process_lv);
		processScrollView = (ScrollView) findViewById(R.id.visit_senior_process_sv);

		missionNameItem = (ItemTextView) findViewById(R.id.visit_mission_name);
		missionNameItem.setVisibility(View.GONE);

		
		headNameLayout = (LinearLayout) findViewById(R.id.senior_visit_head_name);
		headNameLayout.setVisibility(View.VISIBLE);
		headNameLayout.setOnClickListener(new CustomerDetailClickListener(this));
		customerNameText = (TextView) findViewById(R.id.customer_name);
		customerAddrText = (TextView) findViewById(R.id.customer_addr);
		visitStatusText = (TextView) findViewById(R.id.customer_visit_status);

		arriveButton = (Button) findViewById(R.id.visit_mission_arrive);
		missionItemContainer = (LinearLayout) findViewById(R.id.visit_mission_item_config);
		leaveButton = (Button) findViewById(R.id.visit_mission_leave);
		leaveTimeText = (TextView) findViewById(R.id.visit_mission_leaved_time);
		leaveTimeLabelText = (TextView) findViewById(R.id.visit_mission_leaved_time_tv);
		arriveTimeText = (TextView) findViewById(R.id.visit_mission_arrive_time);

		arriveButton.setOnClickListener(clickListener);
		leaveButton.setOnClickListener(clickListener);
		arriveTimeText.setOnClickListener(clickListener);
		leaveTimeText.setOnClickListener(clickListener);

		arriveExplainIcon = (ImageView) findViewById(R.id.visit_mission_arrivedexplain);
		arriveExplainIcon.setOnClickListener(clickListener);
		leaveExplainIcon = (ImageView) findViewById(R.id.visit_mission_leavedexplain);
		leaveExplainIcon.setOnClickListener(clickListener);

		arriveLayout = (LinearLayout) findViewById(R.id.visit_mission_arrive_ll);
		arriveRelativeLayout = (RelativeLayout) findViewById(R.id.visit_mission_arrive_rl);
		leaveLayout = (LinearLayout) findViewById(R.id.visit_mission_leave_ll);
		leaveRelativeLayout = (RelativeLayout) findViewById(R.id.visit_mission_leave_rl);
		arrivedLayout = (LinearLayout) findViewById(R.id.visit_mission_arrived);
		leavedLayout = (LinearLayout) findViewById(R.id.visit_mission_leaved);

		arriveStatusIcon = (ImageView) findViewById(R.id.visit_senior_img_arrive);
		missionStatusIcon = (ImageView) findViewById(R.id.visit_senior_img_mission);
		leaveStatusIcon = (ImageView) findViewById(R.id.visit_senior_img_leave);
		lineView = findViewById(R.id.visit_senior_line_v);
		visitContainer = (LinearLayout) findViewById(R.id.visit_senior_container);

		processAdapter = new TextListAdapter(this, visitFlowList);
		processListView.setAdapter(processAdapter);
		processListView.setOnItemClickListener(new VisitFlowItemClickListener(this));

		timeoutDialog = new ConfirmDialog(this,
				getString(R.string.res_msg_tip), getString(R.string.connect_timeout), ConfirmDialog.TYPE_ONE_BUTTON,
				new CancelClickListener(this));
		noProgressDialog = new ConfirmDialog(this,
				getString(R.string.res_msg_tip), getString(R.string.no_visit_progress_error), ConfirmDialog.TYPE_ONE_BUTTON,
				new FinishClickListener(this));

		locationPopFrame = (FrameLayout) findViewById(R.id.visit_senior_flay_pop);
		helpPopFrame = (FrameLayout) findViewById(R.id.visit_senior_help_pop);
		findViewById(R.id.wnlh_tv_ok).setOnClickListener(clickListener);
		
		locHelperIcon = (ImageView) findViewById(R.id.id_newkaoqin_loc_helper);
		locHelperIcon.setVisibility(View.VISIBLE);
		locHelperIcon.setOnClickListener(clickListener);
		

		zoomLayout = (RelativeLayout) findViewById(R.id.id_newkaoqin_rlay_zoom);
		zoomLayout.setVisibility(View.VISIBLE);
		zoomInIcon = (ImageView) findViewById(R.id.id_newkaoqin_zoomin);
		zoomInIcon.setOnClickListener(clickListener);
		zoomOutIcon = (ImageView) findViewById(R.id.id_newkaoqin_zoomout);
		zoomOutIcon.setOnClickListener(clickListener);
		locProgressBar = (ProgressBar) findViewById(R.id.id_newkaoqin_hint_procgress);
		locProgressBar.setVisibility(View.GONE);
		hintIcon = (ImageView) findViewById(R.id.id_newkaoqin_hint_icon);
		hintIcon.setVisibility(View.VISIBLE);
		hintText = (TextView) findViewById(R.id.id_newkaoqin_hint_text);
		hintText.setVisibility(View.VISIBLE);
		openMapIcon = (ImageView) findViewById(R.id.id_newkaoqin_img_toopenmap);
		openMapIcon.setVisibility(View.GONE);
		refreshIcon = (ImageView) findViewById(R.id.id_newkaoqin_loc_refresh_new);
		refreshIcon.setOnClickListener(clickListener);
		refreshIcon.setVisibility(View.VISIBLE);
		netOptText = (TextView) findViewById(R.id.id_newkaoqin_hint_netopt);
		netOptText.setOnClickListener(clickListener);
		netOptText.setVisibility(View.GONE);
		gpsOptText = (TextView) findViewById(R.id.id_newkaoqin_hint_gpsopt);
		gpsOptText.setOnClickListener(clickListener);
		gpsOptText.setVisibility(View.GONE);
		addressText = (TextView) findViewById(R.id.id_newkaoqin_loc_address);
		addressText.setVisibility(View.VISIBLE);
		distanceText = (TextView) findViewById(R.id.id_newkaoqin_loc_distance);
		distanceText.setVisibility(View.VISIBLE);
		cancelCheckInText = (TextView) findViewById(R.id.id_newkaoqin_daka_cancel);
		cancelCheckInText.setText(getString(R.string.cancel_check_in));
		cancelCheckInText.setOnClickListener(clickListener);
		cancelCheckInText.setVisibility(View.VISIBLE);
		addSubmitText = (TextView) findViewById(R.id.id_newkaoqin_daka_addsubmit);
		addSubmitText.setOnClickListener(clickListener);
		addSubmitText.setVisibility(View.VISIBLE);
		submitText = (TextView) findViewById(R.id.id_newkaoqin_daka_submit);
		submitText.setOnClickListener(clickListener);
		submitText.setVisibility(View.VISIBLE);
		// The map is initialised last, after its container views exist.
		initMap();

	}

	/**
	 * 加载客户的签到签离信息
	 */
	public void loadVisitData() {
		// 先从文件中读取JSON
		String vlowDetailJson = FileUtil.readText(cacheFile, this);
		if (vlowDetailJson == null || vlowDetailJson.length() <= 0
				|| "1".equals(isFinished)) {//已结束的需要请求后台
			fromServer = false;
			
			showProgressDialog("");

			queryMap = new HashMap<String, String>();
			String personId = LoginConfig.getInstance().getPersonUserId(this);  
			String status = getIntent().getStringExtra("visitStatus");
			// 从拜访详情跳转过来时，查visitId
			if ("visitRecordDetail".equals(getIntent().getStringExtra("from")) && !"2".equals(status)) {
				queryMap.put("condition.visitId", visitId);
			}
			
			// 无visitId条件时，使用personId + customerId
			if (!queryMap.containsKey("condition.visitId") || "2".equals(status)) {
				queryMap.put("condition.visitor", personId);
				queryMap.put("condition.customer", customerId);
			}
			
			queryMap.put("condition.returnFc", "1");
			queryMap.put("condition.flowType", isCancel ? "2" : "1");

			queryMap.put("condition.cmId", customerId); // 客户id
			FlowsRequest getFlows = new FlowsRequest(accountId, queryMap);
			new VisitRequestThread(handler, getFlows).start();
		} else {
			try {
				// Missing JSON keys become empty strings, so "1"-based checks later treat them as
				// off.
				JSONObject jo = new JSONObject(vlowDetailJson);
				TextItem item = new TextItem();// 封装一条记录的信息
				item.id = (jo.has("id") ? jo.getString("id") : "");
				item.flowName = (jo.has("flowName") ? jo.getString("flowName") : "");
				// 是否允许签到
				item.isArrive = (jo.has("isArrive") ? jo.getString("isArrive") : "");
				// 是否允许签离
				item.isLeave = (jo.has("isLeave") ? jo.getString("isLeave") : "");
				// 是否需要位置提示
				item.isNeedPosition = (jo.has("isNeedPosition") ? jo.getString("isNeedPosition") : "");
				// 拍照设置
				item.photoSet = (jo.has("photoSet") ? jo.getString("photoSet") : "");
				item.isAllowedLeave = (jo.has("isAllowedLeave") ? jo.getString("isAllowedLeave") : "");
				item.visitId = (jo.has("visitId") ? jo.getString("visitId") : "");
				item.summary = (jo.has("summary") ? jo.getString("summary") : "");
				item.summaryImgs = (jo.has("summaryImgs") ? jo.getString("summaryImgs") : "");

				// 签到签离内容
				TextItem.VisitArriveLeaveInfo info = new TextItem.VisitArriveLeaveInfo();
				if (jo.has("data")) {
					JSONObject child = jo.getJSONObject("data");
					info.arriveTime = (child.has("arrive_time") ? child.getString("arrive_time") : "");
					info.leaveTime = (child.has("leave_time") ? child.getString("leave_time") : "");
					info.arriveLlc = (child.has("arrive_llc") ? child.getString("arrive_llc") : "");
					info.arriveLla = (child.has("arrive_lla") ? child.getString("arrive_lla") : "");
					info.arrivePosOffset = (child.has("arrive_pos_offset") ? child.getString("arrive_pos_offset") : "");
					info.arriveRemarks = (child.has("arrive_remarks") ? child.getString("arrive_remarks") : "");
					info.arrivePicturePath = (child.has("arrive_picture_path") ? child.getString("arrive_picture_path") : "");
					info.leaveLlc = (child.has("leave_llc") ? child.getString("leave_llc") : "");
					info.leaveLla = (child.has("leave_lla") ? child.getString("leave_lla") : "");
					info.leavePosOffset = (child.has("leave_pos_offset") ? child.getString("leave_pos_offset") : "");
					info.leaveRemarks = (child.has("leave_remarks") ? child.getString("leave_remarks") : "");
					info.leavePicturePath = (child.has("leave_picture_path") ? child.getString("leave_picture_path") : "");
				}

				item.arriveLeaveInfo = info == null ? new TextItem.VisitArriveLeaveInfo() : info;

				// 流程内容
				ArrayList<TextItem.VisitFunction> functions = new ArrayList<TextItem.VisitFunction>();
				if (jo.has("functions")) {
					JSONArray moreArray = jo.getJSONArray("functions");
					if (moreArray != null && moreArray.length() > 0) {
						for (int j = 0; j < moreArray.length(); j++) {
							JSONObject jo2 = moreArray.getJSONObject(j);
							TextItem.VisitFunction _child = new TextItem.VisitFunction();
							_child.functionId = jo2.has("functionId") ? jo2.getString("functionId") : "";
							_child.functionName = jo2.has("functionName") ? jo2.getString("functionName") : "";
							_child.functionIsMust = jo2.has("functionIsMust") ? jo2.getString("functionIsMust") : "";
							_child.type = jo2.has("type") ? jo2.getString("type") : "";
							_child.tableName = jo2.has("tableName") ? jo2.getString("tableName") : "";
							_child.formUrl = jo2.has("formUrl") ? jo2.getString("formUrl") : "";
							_child.executed = jo2.has("executed") ? jo2.getString("executed") : "";
							_child.functionIsOnce = jo2.has("functionIsOnce") ? jo2.getString("functionIsOnce") : "";
							_child.functionIsCopy = jo2.has("functionIsCopy") ? jo2.getString("functionIsCopy") : "";
							// When the intent carries salesCount and it is 0, the sales function
							// is forced to not executed regardless of the draft.
							if ("5155982235141314024".equals(_child.functionId)) {// 此条根据销售功能下的数量作状态改变
								if(getIntent().getExtras().containsKey("salesCount")){
									if(salesCount == 0){//没有销售数据
										_child.executed = "0";
									}
								}
							}
							_child.copyNames();
							functions.add(_child);
						}
					}
				}
				item.functions = (functions == null ? new ArrayList<TextItem.VisitFunction>() : functions);

				visitFlow = item;
			} catch (JSONException e) {
				visitFlow = new TextItem();
				e.printStackTrace();
			}

			//总结数据
			if (!TextUtils.isEmpty(visitFlow.summary)) {
				summaryText = visitFlow.summary;
			}
			if (!TextUtils.isEmpty(visitFlow.summaryImgs)) {
				summaryImgs = visitFlow.summaryImgs;
			}
			
			showVisitFlow(visitFlow);
			// The draft's visitId replaces the intent's value after rendering.
			visitId = visitFlow.visitId;
			// 设置cache才缓存表单
			if (formCache) {
				VisitUtils.syncVisitFunctionData(this, accountId, handler, visitFlow, customerId, visitId);
			}
			fromServer = true;
		}
	}

	/**
	 * @param isVisit
	 *  是否同步位置到客户档案
	 */
	public void submitByAction(boolean isVisit) {
		// Routes a real submit by the current action; with no action set nothing is sent.
		if ("leave".equals(action)) {
			submitLeaveSync(isVisit);
		} else if ("arrive".equals(action)) {
			submitArriveSync(isVisit);
		}
	}

	/**
	 * 显示拜访流程列表
	 */
	public void showProcessList() {
		// Switches back to the flow list and hides the title-bar buttons that belong to the task
		// view.
		processLayout.setVisibility(View.VISIBLE);
		processScrollView.setVisibility(View.GONE);
		rightSecondText.setVisibility(View.GONE);
		centerTitle.setText(getString(R.string.visit_progress_select));
		rightText.setVisibility(View.GONE);
	}

	/**
	 * 定位后检查：需要位置时提示重新定位或跳转备注页，否则直接提交
	 */
	public void checkLocationBeforeLeave() {
		// With position required, photo settings other than "1" and "2" ask whether to relocate,
		// submit directly or cancel; "1" and "2" go to the remark page instead.
		if (visitFlow != null && needPosition) {
			if (!"1".equals(photoSet) && !"2".equals(photoSet)) {
				dialog = new ConfirmDialog(this,
						getString(R.string.res_msg_tip),
						getString(R.string.re_get_location_ask), ConfirmDialog.TYPE_THREE_BUTTONS,
						new ProcessButtonClickListener(this));
				dialog.setExtraText(getString(R.string.submit_directly));
				dialog.setConfirmText(getString(R.string.re_get_location));
				dialog.setCancelText(getString(R.string.cancel_check_in));
				dialog.setCancelTextColor(Color.parseColor("#ff9008"));
				dialog.setButtonTextColor(Color.parseColor("#ff9008"), R.id.button1);
				dialog.show();
			} else {
				dismissProgressDialog();
				goToRemarks();
			}
		} else {
			Log.d("定位" + action, "定位失败");
			// Without position checking, the current action is submitted at once without syncing
			// the customer location.
			submitByAction(false);
		}
	}

	/**
	 * 退出拜访流程选择页面
	 */
	public void exitPage() {
		// The result is always RESULT_CANCELED and only carries isModify; a visible task view
		// (list hidden) needs exit confirmation, otherwise back() runs.
		if (resultIntent == null) {
			resultIntent = new Intent();
		}
		resultIntent.putExtra("isModify", modified);
		setResult(Activity.RESULT_CANCELED, resultIntent);

		if (processLayout.getVisibility() == View.GONE) {
			confirmExit();
		} else {
			back();
		}
	}

	/**
	 * 退出确认
	 */
	public void confirmExit() {
		// anyDone is true when any item or step is done; allDone requires every required item and
		// every present step.
		boolean anyDone = false;
		boolean allDone = true;
		int count = missionItemContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			ItemTextView item = (ItemTextView) missionItemContainer.getChildAt(i);
			if (item != null && item.executed) {
				anyDone = true;
			}
			if (item != null && item.isMust() && !item.executed) {
				allDone = false;
			}
		}

		if (arriveDone || leaveDone) {
			anyDone = true;
		}

		// && binds tighter than ||, so either a missing arrival or a missing leave clears allDone.
		if (hasArrive && !arriveDone || hasLeave && !leaveDone) {
			allDone = false;
		}

		// Partly done work asks before leaving, with a leave-specific message when leave is
		// pending; fully done or untouched visits drop the draft and close.
		if (anyDone && !allDone) {
			String msg = "";
			if (hasLeave && !leaveDone) {
				msg = String.format(getString(R.string.visit_left_ask), customerName);
			} else {
				msg = String.format(getString(R.string.visit_left_tips),customerName);
			}

			dialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
					msg, ConfirmDialog.TYPE_TWO_BUTTONS,
					new ExitClickListener(this));
			dialog.show();
		} else if (anyDone) {
			deleteDraft();
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		} else {
			deleteDraft();
			if (showListOnBack) {
				// 显示拜访流程页面
				showProcessList();
			} else {
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		}

		// A fully completed flow also has its draft removed, whichever branch ran.
		if (allFunctionsDone()) {
			deleteDraft();
		}
	}

	/**
	 * 保存草稿
	 */
	public void saveDraft() {
		// Writes visitFlow back to the draft file with the current step data and executed flags.
		// Only completed steps contribute arrive/leave fields; the others stay at the defaults of
		// a new VisitArriveLeaveInfo.
		TextItem flowItem = this.visitFlow;

		// 签到签离内容
		TextItem.VisitArriveLeaveInfo info = new TextItem.VisitArriveLeaveInfo();
		if (hasArrive && arriveDone) {
			flowItem.isArrive = "1";
			info.arriveTime = arriveAddress;
			info.arriveLlc = arriveLlc;
			info.arriveLla = arriveLla;
			info.arrivePosOffset = arrivePosOffset;
			info.arriveRemarks = arriveRemarks;
			info.arrivePicturePath = arrivePicturePath;
		}

		if (hasLeave && leaveDone) {
			flowItem.isLeave = "1";
			info.leaveTime = leaveAddress;
			info.leaveLlc = leaveLlc;
			info.leaveLla = leaveLla;
			info.leavePosOffset = leavePosOffset;
			info.leaveRemarks = leaveRemarks;
			info.leavePicturePath = leavePicturePath;
		}
		flowItem.arriveLeaveInfo = info;
		// 流程内容：标记已执行的功能
		int count = missionItemContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			ItemTextView item = (ItemTextView) missionItemContainer.getChildAt(i);
			TextItem.VisitFunction itemFunction = (TextItem.VisitFunction) item.getData();
			// For each executed item the matching function is flagged "1"; the summary text and
			// images are copied whenever the scan for an executed item passes the summary
			// function's entry.
			if (item != null && item.executed) {
				// 修改父对象
				ArrayList<TextItem.VisitFunction> localFunctions = flowItem.functions;
				for (int j = 0; j < localFunctions.size(); j++) {
					TextItem.VisitFunction tmpFunction = localFunctions.get(j);
					//拜访总结
					if ("6210643643356947384".equals(tmpFunction.functionId)) {
						flowItem.summary = summaryText;
						flowItem.summaryImgs = summaryImgs;
					}
					
					if (tmpFunction.functionId.equals(itemFunction.functionId)) {
						flowItem.functions.get(j).executed = "1";
						break;
					}
				}
			}
		}

		flowItem.visitId = visitId;
		JSONObject jo = new JSONObject();
		try {
			jo.put("id", flowItem.id);
			jo.put("flowName", flowItem.flowName);
			// 是否允许签到
			jo.put("isArrive", flowItem.isArrive);
			// 是否允许签离
			jo.put("isLeave", flowItem.isLeave);
			// 是否需要位置提示
			jo.put("isNeedPosition", flowItem.isNeedPosition);
			// 拍照设置
			jo.put("photoSet", flowItem.photoSet);
			jo.put("isAllowedLeave", flowItem.isAllowedLeave);
			jo.put("visitId", flowItem.visitId);
			
			jo.put("summary", flowItem.summary);
			jo.put("summaryImgs", flowItem.summaryImgs);
			// 流程内容
			if (flowItem.functions != null && flowItem.functions.size() > 0) {
				JSONArray ja = new JSONArray();
				for (int i = 0; i < flowItem.functions.size(); i++) {
					TextItem.VisitFunction mark = flowItem.functions.get(i);
					JSONObject joM = new JSONObject();
					// 功能流程的id
					joM.put("functionId", mark.functionId);
					// 功能流程的名称
					joM.put("functionName", mark.functionName);
					// 是否必做 1-是 0-否
					joM.put("functionIsMust", mark.functionIsMust);
					// 流程类型
					joM.put("type", mark.type);
					// 对应表名
					joM.put("tableName", mark.tableName);
					// 流程跳转链接
					joM.put("formUrl", mark.formUrl);
					// 0-没执行过 1-执行过
					joM.put("executed", mark.executed);
					// 功能流程是否只做一次
					joM.put("functionIsOnce", mark.functionIsOnce);
					// 是否复制上次拜访表单
					joM.put("functionIsCopy", mark.functionIsCopy);
					ja.put(joM);
				}
				jo.put("functions", ja);
			}
			if (flowItem.arriveLeaveInfo != null) {
				TextItem.VisitArriveLeaveInfo arrive = flowItem.arriveLeaveInfo;
				JSONObject joA = new JSONObject();
				// 签到时间
				joA.put("arrive_time", arrive.arriveTime);
				// 签离时间
				joA.put("leave_time", arrive.leaveTime);
				// 签到坐标系
				joA.put("arrive_llc", arrive.arriveLlc);
				// 签到经纬度
				joA.put("arrive_lla", arrive.arriveLla);
				// 签到位置偏差
				joA.put("arrive_pos_offset", arrive.arrivePosOffset);
				// 签到时备注
				joA.put("arrive_remarks", arrive.arriveRemarks);
				// 签到时照片路径
				joA.put("arrive_picture_path", arrive.arrivePicturePath);
				// 签离坐标系
				joA.put("leave_llc", arrive.leaveLlc);
				// 签离经纬度
				joA.put("leave_lla", arrive.leaveLla);
				// 签离位置偏差
				joA.put("leave_pos_offset", arrive.leavePosOffset);
				// 签离时备注
				joA.put("leave_remarks", arrive.leaveRemarks);
				// 签离时照片路径
				joA.put("leave_picture_path", arrive.leavePicturePath);
				jo.put("data", joA);
			}
		} catch (JSONException e) {
			jo = new JSONObject();
			e.printStackTrace();
		}

		// The file just written starts with dateStr, so the cleanup keeps it and other same-day
		// drafts while deleting every file from other days.
		FileUtil.writeTextFile(cacheFile, jo.toString());

		// 删除非当天的草稿
		File dir = new File(cacheDir);
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (File f : files) {
				if (!f.getName().startsWith(dateStr)) {
					FileUtil.deletePath(f.getAbsolutePath());
				}
			}
		}
		// Saving also closes an open confirm dialog, such as the exit prompt.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		saved = true;
	}

	/**
	 * 删除草稿
	 */
	public void deleteDraft() {
		// Removes only this flow's draft file.
		FileUtil.deletePath(cacheFile);
	}

	/**
	 * 所有流程全部完成
	 */
	public boolean allFunctionsDone() {
		// Without a leave step, the flow is done when no required item is unexecuted and at least
		// one item was executed. With a leave step, it requires leaveDone and all required items
		// executed. Arrival is not checked; e.g. no leave step and no items gives false.
		int count = missionItemContainer.getChildCount();
		if (!hasLeave) { // 无签离
			boolean noneExecuted = true;
			for (int i = 0; i < count; i++) {
				ItemTextView item = (ItemTextView) missionItemContainer.getChildAt(i);
				if (noneExecuted && item.executed) {
					noneExecuted = false;
				}

				if (item != null && item.isMust() && !item.executed) {
					return false;
				}
			}
			return !noneExecuted;
		}
		if (!leaveDone) {
			return false;
		}

		for (int i = 0; i < count; i++) {
			ItemTextView item = (ItemTextView) missionItemContainer.getChildAt(i);
			if (item != null && item.isMust() && !item.executed) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 记录功能完成状态
	 */
	public void markFunctionExecuted() {
		// Marks the item matching executedFunctionId as executed and disabled. It then recomputes
		// the mission icon from the required items and refreshes the leave button. The pending id
		// is cleared at the end.
		int count = missionItemContainer.getChildCount();
		boolean allDone = true;
		for (int i = 0; i < count; i++) {
			ItemTextView item = (ItemTextView) missionItemContainer.getChildAt(i);
			TextItem.VisitFunction function = (TextItem.VisitFunction) item.getData();
			if (executedFunctionId.equals(function.functionId)) {
				item.setStatus(getString(R.string.executed)); // 已执行
				item.executed = true;
				item.setEnabled(false); // 执行一次的，不能再点
			}
			// When the last sales record was deleted, only the sales function item is reset to
			// unexecuted and enabled.
			if (noSalesLeft && "5155982235141314024".equals(executedFunctionId)
					&& executedFunctionId.equals(function.functionId)) {//销售
				item.setStatus(""); // 未执行
				item.executed = false;
				item.setEnabled(true);
			}
			
			if (item != null && item.isMust() && !item.executed) {
				allDone = false;
			}
		}

		if (allDone) {
			missionStatusIcon.setImageResource(R.drawable.visit_senior_mission_tag_finish);
		} else {
			missionStatusIcon.setImageResource(R.drawable.visit_senior_mission_tag_unfinish);
		}

		refreshSubmitButton();

		executedFunctionId = "";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 213/214 return from a settings or helper screen: the hint area switches to a progress
		// state and a new fix is requested.
		switch (requestCode) {
		case 213:
		case 214:
			locProgressBar.setVisibility(View.VISIBLE);
			hintIcon.setVisibility(View.GONE);
			hintText.setVisibility(View.GONE);
			netOptText.setVisibility(View.GONE);
			gpsOptText.setVisibility(View.GONE);
			addressText.setText(getString(R.string.label_kaoqin_1));
			distanceText.setVisibility(View.GONE);

			// 重新定位
			startLocating();
			break;
		case 215:
			// 签到/签离备注页返回处理
			if (hasArrive && "arrive".equals(action)) {
				arriveButton.setEnabled(true);
			} else if (hasLeave && "leave".equals(action)) {
				leaveButton.setEnabled(true);
			}
			if (resultCode == RESULT_OK) {
				// The "savetime" extra is what becomes the displayed arrival or leave text.
				String address = data.getStringExtra("savetime");
				String _visitId = data.getStringExtra("visitid");
				String llc = data.getStringExtra("llc");
				String lla = data.getStringExtra("lla");
				String posOffset = data.getStringExtra("pos_offset");
				String remarks = data.getStringExtra("remarks");
				String picPath = data.getStringExtra("picture_path");
				// 签到/签离数据保存
				if ("arrive".equals(action)) {
					arriveLlc = llc;
					arriveLla = lla;
					arrivePosOffset = posOffset;
					arriveRemarks = remarks;
					arrivePicturePath = picPath;
				} else {
					leaveLlc = llc;
					leaveLla = lla;
					leavePosOffset = posOffset;
					leaveRemarks = remarks;
					leavePicturePath = picPath;
				}
				saveArriveOrLeave(address, _visitId);
			}
			action = "";
			break;
		// A modified result from request 208 is passed on and this screen closes too.
		case 208:
			if (data != null && data.getBooleanExtra("isModify", false)) {
				if (resultIntent == null) {
					resultIntent = new Intent();
				}
				resultIntent.putExtra("isModify", true);
				setResult(Activity.RESULT_CANCELED, resultIntent);
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
			break;

		// A successful summary result may ask to open the send queue screen.
		case 222:
			if(resultCode == RESULT_OK){
				if(data != null){
					if(data.getBooleanExtra("jump_sendqueue", false)){
						startActivity(new Intent(this, SeniorVisitSendQueueActivity.class));
					}
				}
			}
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back goes through exitPage so the exit confirmation and draft handling apply.
		exitPage();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.visit_senoir_process_select);

		// cacheDir and accountId must be set before initData builds cacheFile and queries the
		// customer.
		cacheDir = AppPaths.customFormDir + "visit_mission_cache/";
		
		accountId = LoginConfig.getInstance().getToken(this);
		
		// The cancel flag is read before initData because it selects the draft file name.
		isCancel = getIntent().getBooleanExtra("ischexiao", false);
		initHandler();
		initData();

		initViews();

		loadVisitData();
		
		// Registers for EventCenter messages, which arrive in refreshActivity.
		EventCenter.getInstance().addObserver(this);
	}

	@Override
	protected void onDestroy() {

		// Releases the locator if one was created, then the map view, before the superclass
		// teardown.
		if (locator != null) {
			locator.destroy();
		}
		mapView.onDestroy();

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Both onPause and onStop try to save; the saved flag keeps the second call from writing
		// again.
		autoSaveDraft();
		super.onPause();
	}

	@Override
	protected void onStop() {
		autoSaveDraft();
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * 功能完成事件
	 */
	@Override
	public void refreshActivity(EventCenter.EventMessage msg) {
		// Maps a module completion event to a function id and runs finishFunction. Any event with
		// a type marks the flow modified and unsaved, so the trailing autoSaveDraft can write
		// again. Events without a type return before saving.
		if (msg.data != null && msg.data instanceof HashMap) {
			HashMap<String, Object> resultMap = (HashMap<String, Object>) msg.data;
			if(!resultMap.containsKey("type")){
				return;
			}
			ModuleType.Module type = (ModuleType.Module) resultMap.get("type");
			
			modified = true;
			saved = false;
			rightText.setVisibility(View.GONE);
			
			if (type == ModuleType.Module.ORDER) {
				finishFunction("8994189905950644464");
			} else if (type == ModuleType.Module.SALES) {
				finishFunction("5651917753593629938");
			} else if (type == ModuleType.Module.STORE) {
				finishFunction("7931525796134757899");
			} else if (type == ModuleType.Module.DMS_STORE) {
				finishFunction("5941659305842113669");
			} else if (type == ModuleType.Module.DMS_SUG_ORDER) {
				finishFunction("8299822028864135746");
			} else if (type == ModuleType.Module.SYORDER) {
				finishFunction("4864489822393554046");
			} else if (type == ModuleType.Module.RETURNGOODS) {
				finishFunction("7932715971894425057");
			} else if (type == ModuleType.Module.CX_PEISONGQUEREN) {
				finishFunction("7290784955905200212");
			} else if (type == ModuleType.Module.SKU) {
				finishFunction("7611776945751896718");
			} else if (type == ModuleType.Module.JQ) {
				finishFunction("4857976283965262191");
			} else if (type == ModuleType.Module.DFFY) {
				finishFunction("7188079555605922233");
			} else if (type == ModuleType.Module.DFHW) {
				finishFunction("6806129005382992122");
			} else if (type == ModuleType.Module.SMCX) {
				finishFunction("7141876650369020716");
			} else if (type == ModuleType.Module.ZDJH) {
				finishFunction("6005039010798388218");
			} else if (type == ModuleType.Module.JP) {
				finishFunction("7711344649232296981");
			} else if (type == ModuleType.Module.DMS_PD) {
				finishFunction("8556345225149226337");
			} else if (type == ModuleType.Module.DMS_CHEPU_XIAOSHOU) {
				finishFunction("8730482378209127146");
			} else if (type == ModuleType.Module.DMS_CG_ORDER) {
				finishFunction("5108228268910100499");
			} else if (type == ModuleType.Module.DMS_ORDER) {
				finishFunction("6515027408252423269");
			} else if (type == ModuleType.Module.CUXIAO) {
				finishFunction("8442483074422272451");
			} else if (type == ModuleType.Module.ASSETINSPECT) {
				finishFunction("7475357552256424114");
			} else if (type == ModuleType.Module.CUSTOMFORM) {
				// Custom forms supply their own function id under "funcId"; without it nothing is
				// finished.
				if (resultMap.containsKey("funcId")) {
					finishFunction((String) resultMap.get("funcId"));
				}
			} else if (type == ModuleType.Module.SUMMARY) {
				// 功能标记为已完成
				executedFunctionId = "6210643643356947384"; // 拜访总结
			    markFunctionExecuted();
			    
			    summaryText = (String) resultMap.get("summary");
			    summaryImgs = (String) resultMap.get("pic_path");
			    
			    if (resultIntent == null) {
					resultIntent = new Intent();
				}
				resultIntent.putExtra("dataMap", resultMap);
				
			} else if (type == ModuleType.Module.XS) {
	            
			    // Each sales event adjusts the count; e.g. count 1 plus a delete event gives 0,
			    // which sets noSalesLeft so markFunctionExecuted reverts the sales item.
			    if (resultMap.containsKey("delete") && "delete".equals(resultMap.get("delete"))) {
			        salesCount--;
			    } else {
			        salesCount++;
			    }
			    
			    if (salesCount <= 0) {
			        noSalesLeft = true;
			    } else {
			        noSalesLeft = false;
			    }
			    
			    finishFunction("5155982235141314024");
			}
		}
		
		// Non-map or null event data skips all handling and only attempts the draft save.
		autoSaveDraft();
	}
	
}
