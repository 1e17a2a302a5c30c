/*
 * Runs one customer visit for a chosen visit flow: it shows the flow's arrive step, its function
 * rows and its leave step, and it sends each state change to the server. onCreate runs initData,
 * which reads the intent and configuration and builds the cache file path, then builds the views,
 * then calls loadFlow. loadFlow either restores a flow saved in the local JSON cache and shows it
 * through showFlow, or requests flows over the network on a VisitRequestThread that reports back
 * to handler. Completion events from other screens arrive through EventCenter in refreshActivity,
 * which calls completeFunction; that method either saves the visit through submitVisit or only
 * redraws the rows. Arrive and leave go from checkLocation through submitPending to submitArrive
 * or submitLeave, and all of these fill the shared visitParams map before submitVisit adds the
 * common keys.
 */
package com.wellavan.lightapp.dms.chepu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.ModuleType;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.location.LocationCallback;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.compons.location.LocationUtils;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.view.ItemTextView;
import com.wellavan.lightapp.visit.SeniorVisitSendQueueActivity;
import com.wellavan.lightapp.visit.model.TextItem;
import com.wellavan.lightapp.visit.model.TextItem.VisitArriveLeaveInfo;
import com.wellavan.lightapp.visit.model.TextItem.VisitFunction;
import com.wellavan.lightapp.visit.model.TextListAdapter;
import com.wellavan.lightapp.visit.net.VisitRequestThread;
import com.wellavan.lightapp.visit.api.FlowsRequest;
import com.wellavan.lightapp.visit.api.SaveVisitRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Observer;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with EventCenter in onCreate; module completion messages are handled in
 * refreshActivity, and back navigation goes through back().
 */
public class ChepuProcessSelectActivity extends WqBaseActivity implements Observer {

	private ImageView arriveIcon, missionIcon;
	ImageView leaveIcon;
	private LinearLayout processLayout;
	LinearLayout container;
	View dividerLine;
	private ScrollView detailScroll;

	private ItemTextView missionName;
	Button arriveButton;
	Button leaveButton;
	private TextView arriveTimeText;
	TextView leaveTimeText;
	private TextView leaveLabel;// 离开标签
	LinearLayout itemContainer;
	private LinearLayout arriveLayout;
	private LinearLayout leaveLayout;
	private LinearLayout arrivedLayout;
	LinearLayout leavedLayout;

	/**
	 * Read only by exitPage: when true and nothing was executed, leaving the flow detail shows the
	 * flow list again instead of finishing the activity.
	 */
	boolean showProcessOnBack = false;
	/**
	 * Both flags are set by showFlow from the flow's isArrive and isLeave values ("1" means
	 * required) and cleared by resetViews; they choose the completion rule used by
	 * completeFunction, isAllFinished, exitPage and openSummaryPage.
	 */
	boolean arriveRequired = false;
	boolean leaveRequired = false;
	boolean needPosition = false;// 是否需要定位
	boolean arrived = false;// 已到达
	boolean left = false;// 已离开
	/**
	 * showFlow sets this to true only when the flow's isAllowedLeave is exactly "0"; any other
	 * value, including empty, makes it false.
	 */
	boolean leaveAllowed = true;// true时必填事项未完成也允许离开
	/**
	 * Once shown, both times keep only the text after the last space, so "day 10:05" becomes
	 * "10:05".
	 */
	String arriveTime = "";// 到达时间
	String leaveTime = "";// 离开时间
	/**
	 * True after loadFlow restores the flow from the cache file; it then stops openSummaryPage and
	 * completeFunction from sending visitStatus "1" again.
	 */
	private boolean loadedFromCache = false;

	CustomerInfo customerInfo;
	String customerId = "";
	String customerName = "";
	String customerAddress = "";
	String customerCode = "";
	String customerLocation = "";
	String savedSummary = "";
	String visitId = "";
	/**
	 * submitPending dispatches on this value; any value other than "arrive" or "leave" makes it
	 * submit nothing.
	 */
	String pendingAction = "";// 待处理操作:arrive或leave
	/**
	 * Formatted as yyyy-MM-dd; it is sent as the arrive or leave time, starts the cache file name,
	 * and saveFlow uses it to prune cache files from other days.
	 */
	private String today = "";
	/**
	 * One map that every submit path clears and refills before handing it to submitVisit, so any
	 * keys left from an earlier submit are dropped.
	 */
	private HashMap<String, String> visitParams;
	public Intent resultIntent = null;
	/**
	 * True when the intent carries no visitId; only then is the current user sent as
	 * visitData.visitor.
	 */
	private boolean isNewVisit = false;
	/**
	 * Default used when the intent has no visitType extra; it becomes part of the cache file name.
	 */
	private String visitType = "2";

	private String cacheDir = "";
	private String cacheFile = "";
	private Handler handler;
	private RelativeLayout arriveRelative;
	private RelativeLayout leaveRelative;
	public LocationInfo currentLocation;
	private LocationService locationHelper;
	private ProcessLocationCallback locationCallback;
	/**
	 * Taken from the "cust_visit_position_distance" entry of the "senorvisit" config; it stays
	 * Double.MAX_VALUE when that entry is missing or empty.
	 */
	double maxDistance = Double.MAX_VALUE;// 地址偏差
	/**
	 * Set by completeFunction and by the SUMMARY event; refreshFunctionState marks the row with
	 * this id as executed and then resets the field to "".
	 */
	private String currentFuncId = "";
	ArrayList<TextItem> flows;
	TextListAdapter flowAdapter;
	TextItem currentFlow;
	/**
	 * A random UUID made once per activity instance, so every save sent from this screen carries
	 * the same visitData.token value.
	 */
	String token = UUID.randomUUID().toString();
	private TextView titleText;
	ConfirmDialog dialog;
	ConfirmDialog timeoutDialog;
	ConfirmDialog noFlowDialog;
	/**
	 * Starts from the "salesCount" intent extra and is changed by XS events in refreshActivity; a
	 * value of 0 or less sets salesEmpty.
	 */
	private int salesCount = 0;

	/**
	 * 刷新界面线程
	 */
	Runnable refreshRunnable = new LayoutBarTask(this);

	/**
	 * Both paths stop locating first, then post the follow-up task through runOnUiThread so that
	 * view work happens on the main thread.
	 */
	class ProcessLocationCallback implements LocationCallback {
		final ChepuProcessSelectActivity activity = ChepuProcessSelectActivity.this;
		@Override
		public void onLocationFailed() {
			stopLocating();
			// Clearing the location makes submitArrive and submitLeave leave out every
			// visitData.li.* key.
			currentLocation = null;
			runOnUiThread(new ProcessSelectRunnable(this));
		}

		@Override
		public void onLocationSuccess(final LocationInfo locationInfo) {
			stopLocating();
			runOnUiThread(new LocationCheckTask(this, locationInfo));
		}
	}

	/**
	 * item点击事件监听
	 */
	ItemTextView.ItemClickListener itemClickListener = new ChepuItemActionListener(
			this);
	/**
	 * onStop saves the flow only while this is false; refreshActivity sets it back to false
	 * whenever a module reports a change.
	 */
	public boolean saved = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.initActivity(this);
		setContentView(R.layout.visit_senoir_process_select);
		// The cache directory must be set before initData, because initData builds cacheFile from
		// it.
		cacheDir = PathConstants.rootPath + "visit_mission_cache/";
		// initData must run before initViews, which hands the flows list to the adapter; loadFlow
		// runs last because it needs cacheFile, handler and the views.
		initData();
		initHandler();
		initViews();
		loadFlow();
		EventCenter.getInstance().addObserver(this);
	}

	/**
	 * 点击事件监听
	 */
	View.OnClickListener clickListener = new ChepuButtonClickListener(this);

	/**
	 * 初始化数据
	 */
	private void initData() {
		Date selectedDate = new Date();
		// Locale.CHINA fixes the digits and separators so that file names and the arrive or leave
		// values do not depend on the device locale.
		today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(selectedDate);
		visitParams = new HashMap<String, String>();
		flows = new ArrayList<TextItem>();
		customerInfo = (CustomerInfo) getIntent().getSerializableExtra("customerInfo");
		if (customerInfo != null) {
			customerId = customerInfo.id;
			customerName = customerInfo.name;
			customerAddress = customerInfo.address;
			customerCode = customerInfo.code;
			customerLocation = customerInfo.location;
		}
		String visitor = "";
		// An empty visitId extra means a new visit, whose visitor is the logged-in user; otherwise
		// the visitor comes from the "visitor" extra.
		if (StringUtils.isEmpty(getIntent().getStringExtra("visitId"))) {
			// 新建拜访
			isNewVisit = true;
			visitor = LoginConfig.getInstance().getPersonUserId(this);
		} else {
			visitId = getIntent().getStringExtra("visitId");
			isNewVisit = false;
			visitor = getIntent().getStringExtra("visitor");
		}
		if (!TextUtils.isEmpty(getIntent().getStringExtra("visitType"))) {
			visitType = getIntent().getStringExtra("visitType");
		}
		if (!TextUtils.isEmpty(getIntent().getStringExtra("summary"))) {
			summary = getIntent().getStringExtra("summary");
		}
		if (!TextUtils.isEmpty(getIntent().getStringExtra("summaryImgs"))) {
			summaryImages = getIntent().getStringExtra("summaryImgs");
		}
		// The "senorvisit" entry of the login parameters is cast without a type check, so it must
		// hold string values for the distance lookup below.
		HashMap<String, String> params = (HashMap) LoginConfig.getInstance().getParams(this).get("senorvisit");
		salesCount = getIntent().getIntExtra("salesCount", 0);
		if (params != null && params.containsKey("cust_visit_position_distance")) {
			if (!TextUtils.isEmpty(params.get("cust_visit_position_distance"))) {
				// The config value is parsed as a double, so a non-numeric string would throw
				// NumberFormatException here.
				maxDistance = Double.parseDouble(params.get("cust_visit_position_distance"));
			}
		}
		// With visitor "u1", customer "c9" and type "2", the name is today's date followed by
		// "u1c92_3.txt"; saveFlow keeps only files whose names start with today's date.
		cacheFile = cacheDir + today + visitor + customerId + visitType + "_3.txt";
	}

	/**
	 * 初始化handler
	 */
	private void initHandler() {
		handler = new ChepuProcessSelectHandler(this);
	}

	/**
	 * 更新按钮状态
	 */
	private void updateButtonState() {
		// The leave button is changed only when the flow has a leave step; otherwise showFlow has
		// already hidden the leave area.
		if (leaveRequired) {// 需要离开
			if (arriveRequired && !arrived) {// 需到达但未到达时
				leaveButton.setEnabled(false);
				leaveLabel.setTextColor(Color.parseColor("#bdbdbd"));// 离开按钮
			} else {
				// Leaving is blocked while any mandatory row is unexecuted, but only when the flow
				// forbids leaving with unfinished items (leaveAllowed false).
				int count = itemContainer.getChildCount();
				boolean executed = true;// 任务是否都已执行
				for (int i = 0; i < count; i++) {
					ItemTextView view = (ItemTextView) itemContainer.getChildAt(i);
					// 项必填时
					if (view != null && view.isMust() && !view.executed) {
						executed = false;
						break;
					}
				}
				if (!leaveAllowed && !executed) {
					// 不允许未完成离开且必填事项未填
					leaveButton.setEnabled(false);
					leaveLabel.setTextColor(Color.parseColor("#bdbdbd"));// 离开按钮
				} else {
					leaveButton.setEnabled(true);
					leaveLabel.setTextColor(Color.parseColor("#1a1a1a"));// 离开按钮
				}
			}
		}
	}

	/**
	 * 初始化视图
	 */
	public void initViews() {
		// 头部视图
		((ImageView) findViewById(R.id.visit_topbar_img_left)).setOnClickListener(clickListener);
		titleText = ((TextView) findViewById(R.id.visit_topbar_tv_center));
		titleText.setText(getString(R.string.chepu_str_processselect));
		findViewById(R.id.visit_topbar_tv_right).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.cm_repeat_tips_content))
				.setText(getString(R.string.chepu_str_flowhint));

		processLayout = (LinearLayout) findViewById(R.id.visit_senior_process_ll);
		ListView flowList = (ListView) findViewById(R.id.visit_senior_process_lv);
		detailScroll = (ScrollView) findViewById(R.id.visit_senior_process_sv);

		// 拜访任务列表
		missionName = (ItemTextView) findViewById(R.id.visit_mission_name);
		missionName.setToplineVisibility(false);
		missionName.setBottomLineVisibility(false);
		arriveButton = (Button) findViewById(R.id.visit_mission_arrive);
		itemContainer = (LinearLayout) findViewById(R.id.visit_mission_item_config);
		leaveButton = (Button) findViewById(R.id.visit_mission_leave);
		leaveTimeText = (TextView) findViewById(R.id.visit_mission_leaved_time);
		leaveLabel = (TextView) findViewById(R.id.visit_mission_leaved_time_tv);
		arriveTimeText = (TextView) findViewById(R.id.visit_mission_arrive_time);
		arriveButton.setOnClickListener(clickListener);
		leaveButton.setOnClickListener(clickListener);

		arriveLayout = (LinearLayout) findViewById(R.id.visit_mission_arrive_ll);
		arriveRelative = (RelativeLayout) findViewById(R.id.visit_mission_arrive_rl);
		leaveLayout = (LinearLayout) findViewById(R.id.visit_mission_leave_ll);
		leaveRelative = (RelativeLayout) findViewById(R.id.visit_mission_leave_rl);
		arrivedLayout = (LinearLayout) findViewById(R.id.visit_mission_arrived);
		leavedLayout = (LinearLayout) findViewById(R.id.visit_mission_leaved);
		// 图标区
		arriveIcon = (ImageView) findViewById(R.id.visit_senior_img_arrive);
		missionIcon = (ImageView) findViewById(R.id.visit_senior_img_mission);
		leaveIcon = (ImageView) findViewById(R.id.visit_senior_img_leave);
		dividerLine = findViewById(R.id.visit_senior_line_v);
		container = (LinearLayout) findViewById(R.id.visit_senior_container);

		// 拜访流程列表
		flowAdapter = new TextListAdapter(this, flows);
		flowList.setAdapter(flowAdapter);
		flowList.setOnItemClickListener(new ChepuItemClickListener(this));

		// Both alert dialogs are built once here; the timeout alert just dismisses, while the
		// no-flow alert's listener closes the activity.
		timeoutDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
				getString(R.string.connect_timeout), ConfirmDialog.STYLE_ALERT,
				new DismissDialogClickListener(this));
		noFlowDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
				getString(R.string.chepu_str_noprogress), ConfirmDialog.STYLE_ALERT,
				new CloseActivityClickListener(this));
	}

	/**
	 * 启动定位
	 */
	final void startLocating() {
		// The callback and the LocationService are created only once and reused on every later
		// locating attempt.
		if (locationCallback == null) {
			locationCallback = new ProcessLocationCallback();
		}
		if (locationHelper == null) {
			locationHelper = new LocationService(locationCallback);
		}
		// 初始化
		locationHelper.loadProviderSetting(this);
		// 超时时长
		locationHelper.setTimeoutMillis(10000);
		locationHelper.start(this);
		locationHelper.startLocating();
	}

	/**
	 * 停止定位
	 */
	private void stopLocating() {
		if (locationHelper != null) {
			locationHelper.stopLocating();
		}
	}

	/**
	 * Each icon is shown only when its step is required: arrive only hides the leave icon, leave
	 * only hides the arrive icon, and neither hides both.
	 */
	public void updateArriveIcons() {
		arriveIcon.setVisibility(View.VISIBLE);
		leaveIcon.setVisibility(View.VISIBLE);
		if (arriveRequired && leaveRequired) {
			// 两个图标都显示
		} else if (arriveRequired && !leaveRequired) {
			leaveIcon.setVisibility(View.GONE);
		} else if (!arriveRequired && leaveRequired) {
			arriveIcon.setVisibility(View.GONE);
		} else {
			arriveIcon.setVisibility(View.GONE);
			leaveIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * 打开拜访总结界面
	 * 
	 * @param func
	 *            拜访事项
	 */
	public void openSummaryPage(VisitFunction func) {
		// Results come back under request code 222, which onActivityResult checks to open the send
		// queue.
		Intent intent = new Intent(this,
				com.wellavan.lightapp.dms.chepu.ChepuSummaryActivity.class);
		visitParams.clear();
		String userId = LoginConfig.getInstance().getPersonUserId(this);
		int count = itemContainer.getChildCount();
		boolean executed = false;// 任务是否已执行
		boolean finished = true;

		// executed becomes true if any row was executed; finished ignores the row whose id matches
		// func's summary id, and func.executed mirrors that row's state as "1" or "0".
		for (int i = 0; i < count; i++) {
			ItemTextView view = (ItemTextView) itemContainer.getChildAt(i);
			if (view != null) {
				executed = view.executed ? true : executed;
				VisitFunction itemFunction = (VisitFunction) view.getData();
				// 项必填时
				if (view.isMust() && !view.executed
						&& !"6210643643356947384".equals(itemFunction.id)) {
					// 若存在未执行的拜访任务，不允许提交拜访
					finished = false;
				}

				if ("6210643643356947384".equals(itemFunction.id)) {
					func.executed = view.executed ? "1" : "0";
				}
			}
		}

		// visitStatus "1" is sent only when there is no arrive step, no row was executed and the
		// flow was not restored from cache; for example, a fresh flow with no arrive step and no
		// executed rows sends it.
		if (arriveRequired || executed || loadedFromCache) {
			// 需要到达、有拜访任务被执行或流程来自缓存时不设置拜访状态
		} else {
			visitParams.put("visitData.visitStatus", "1");
		}
		// Read as (leaveRequired && !left) || !finished: isFinished "1" is added only when any
		// required leave is done and every mandatory row other than the summary row is executed.
		if (leaveRequired && !left || !finished) {
			// 需要离开但未离开 或者有拜访任务没有执行时
		} else {
			visitParams.put("visitData.isFinished", "1");
		}
		visitParams.put("visitData.id", visitId);
		if (isNewVisit) {
			visitParams.put("visitData.visitor", userId);
		}
		visitParams.put("visitData.customer", customerId);
		visitParams.put("visitData.flowSetId", currentFlow.id);

		// With no leave step, terminalType "2" is sent only while the summary row is still
		// unexecuted.
		if (!leaveRequired && "0".equals(func.executed)) {
			visitParams.put("visitData.terminalType", "2");
		}

		intent.putExtra("saveVisitMap", visitParams);
		intent.putExtra("summary", summary);
		intent.putExtra("summaryImgs", summaryImages);
		intent.putExtra("customerName", customerName);
		intent.putExtra("cmLocation", customerLocation);
		startActivityForResult(intent, 222);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * 显示拜访流程
	 * 
	 * @param item
	 *            拜访流程
	 */
	public void showFlow(TextItem item) {
		// resetViews clears every step flag first, so nothing from a previously shown flow carries
		// over.
		resetViews();
		String isAllowedLeave = item.isAllowedLeave;
		// Only the exact string "0" enables leaving with unfinished items; empty or any other
		// value forbids it.
		if (!TextUtils.isEmpty(isAllowedLeave) && "0".equals(isAllowedLeave)) {
			leaveAllowed = true;
		} else {
			leaveAllowed = false;
		}
		processLayout.setVisibility(View.GONE);
		detailScroll.setVisibility(View.VISIBLE);
		titleText.setText(getString(R.string.chepu_str_task));
		missionName.setContent(customerName);
		missionName.setOnItemClickListener(new CustomerDetailClickListener(this));
		if (item != null) {
			// 是否需要到达
			if ("1".equals(item.isArrive)) {
				arriveRequired = true;
				arriveLayout.setVisibility(View.VISIBLE);
				arriveRelative.setVisibility(View.VISIBLE);
			} else {
				arriveRequired = false;
				arriveLayout.setVisibility(View.GONE);
				arriveRelative.setVisibility(View.GONE);
			}
			// 是否需要离开
			if ("1".equals(item.isLeave)) {
				leaveRequired = true;
				leaveLayout.setVisibility(View.VISIBLE);
				leaveRelative.setVisibility(View.VISIBLE);
			} else {
				leaveRequired = false;
				leaveLayout.setVisibility(View.GONE);
				leaveRelative.setVisibility(View.GONE);
			}
			if ("1".equals(item.isNeedPosition)) {// 是否需要定位
				needPosition = true;
			} else {
				needPosition = false;
			}
			// Without arriveLeaveInfo the arrive and leave state from resetViews is kept; with it,
			// an empty time means that step is still pending.
			if (item.arriveLeaveInfo != null) {
				if (!TextUtils.isEmpty(item.arriveLeaveInfo.arriveTime)) {
					// 已到达
					arriveTime = item.arriveLeaveInfo.arriveTime;
					setArrived(true);
				} else {
					// 没有到达时间
					arriveTime = "";
					setArrived(false);
				}
				if (!TextUtils.isEmpty(item.arriveLeaveInfo.leaveTime)) {// 已离开
					leaveTime = item.arriveLeaveInfo.leaveTime;
					// If there is no space, lastIndexOf gives -1 and substring(0) keeps the whole
					// string; a value ending in a space is left as it is.
					if (leaveTime != null && leaveTime.lastIndexOf(" ") < leaveTime.length() - 1) {
						leaveTime = leaveTime.substring(leaveTime.lastIndexOf(" ") + 1);
					}
					leaveButton.setVisibility(View.GONE);
					leavedLayout.setVisibility(View.VISIBLE);
					leaveTimeText.setText(leaveTime);
					leaveIcon.setImageResource(R.drawable.visit_senior_mission_tag_finish);// 离开完成
					left = true;
				} else {
					leaveButton.setVisibility(View.VISIBLE);
					leavedLayout.setVisibility(View.GONE);
					leaveTime = "";
					leaveTimeText.setText(leaveTime);
					leaveIcon.setImageResource(R.drawable.visit_senior_mission_tag_unfinish);// 离开未完成
					left = false;
				}
			}
			ArrayList<VisitFunction> functions = item.functions;
			if (functions != null) {
				itemContainer.setVisibility(View.VISIBLE);
				itemContainer.removeAllViews();
				// The mission icon counts as finished when there are mandatory rows and all of
				// them are executed, or when there are none and at least one row was executed; for
				// example, two optional rows with one done counts as finished.
				boolean noMust = true;// 没有必填事项
				boolean allExecuted = true;// 必填事项都已完成
				boolean hasExecuted = false;// 有事项已完成
				for (VisitFunction function : functions) {
					ItemTextView view = new ItemTextView(this, null);
					view.setContent(function.name);
					view.setData(function);
					if ("1".equals(function.executed)) {
						view.setStatus(getString(R.string.executed));
						view.executed = true;
						hasExecuted = true;
					} else {
						view.setStatus("");
					}
					if ("1".equals(function.must)) {
						// 事项必填
						noMust = false;
						view.setIsMust(true);
					} else {
						view.setIsMust(false);
					}
					view.setData(function);
					view.setOnItemClickListener(itemClickListener);
					itemContainer.addView(view);
					if (function != null && !"1".equals(function.executed)
							&& "1".equals(function.must)) {
						allExecuted = false;
					}
				}
				if (!noMust && allExecuted || noMust && hasExecuted) {
					// 必填项都已完成，或没有必填项时至少执行了一项
					missionIcon.setImageResource(R.drawable.visit_senior_mission_tag_finish);
				} else {
					missionIcon.setImageResource(R.drawable.visit_senior_mission_tag_unfinish);
				}
				// The last row hides its bottom line so it does not double the container's border;
				// an empty function list skips this.
				int count = itemContainer.getChildCount();
				if (count - 1 >= 0) {
					ItemTextView view = (ItemTextView) itemContainer.getChildAt(count - 1);
					view.setBottomLineVisibility(false);
				}
			} else {
				itemContainer.setVisibility(View.GONE);
			}
		}
		updateButtonState();
		updateArriveIcons();
		dividerLine.setVisibility(View.INVISIBLE);
		// The refresh task is posted 100 ms later so that it runs after the new rows have been
		// laid out.
		handler.postDelayed(refreshRunnable, 100);
	}

	/**
	 * 分别在各个界面结束后的响应
	 * 
	 * @param funcId
	 *            拜访事项id
	 */
	public void completeFunction(String funcId) {
		// The row for funcId counts as done in the check below even though refreshFunctionState
		// marks it only later.
		currentFuncId = funcId;
		boolean finished = true;
		int count = itemContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			ItemTextView view = (ItemTextView) itemContainer.getChildAt(i);
			VisitFunction function = (VisitFunction) view.getData();
			// 项必填时
			if (view != null && view.isMust() && !view.executed && !funcId.equals(function.id)) {
				// 存在未执行的必填拜访项目
				finished = false;
			}
		}

		// With both steps required, or only arrive, the visit is saved only once it is complete;
		// otherwise control falls through to refreshFunctionState with no server call.
		if (arriveRequired && leaveRequired) {// 需要到达也需要离开
			if (finished && left) { // 完成所有拜访项目，并且已经离开，完成拜访
				visitParams.clear();
				visitParams.put("visitData.isFinished", "1");
				submitVisit(visitParams);
				return;
			}
		} else if (arriveRequired && !leaveRequired) { // 仅需要到达
			if (finished) {// 完成所有拜访项目，完成拜访
				visitParams.clear();
				visitParams.put("visitData.isFinished", "1");
				submitVisit(visitParams);
				return;
			}
		} else if (!arriveRequired && leaveRequired) {// 仅需要离开
			// With only a leave step, a server call is skipped only when visitStatus was already
			// sent and the visit is not yet complete; for example, the first completion while not
			// yet left still submits so that visitStatus "1" is recorded.
			if (!visitStatusPending && (!finished || !left)) {
				visitStatusPending = false;
				refreshFunctionState();
				return;
			}
			visitParams.clear();
			if (visitStatusPending && !loadedFromCache) {
				visitParams.put("visitData.visitStatus", "1");

			}
			if (finished && left) {
				visitParams.put("visitData.isFinished", "1");
			}
			submitVisit(visitParams);
			visitStatusPending = false;
			return;
		} else {// 不需要到达或离开的拜访
			visitParams.clear();
			if (visitStatusPending && !loadedFromCache) {// 拜访状态未被提交
				visitParams.put("visitData.visitStatus", "1");
			}
			if (finished) {// 完成所有拜访项目，完成拜访
				visitParams.put("visitData.isFinished", "1");
			}
			visitStatusPending = false;
			submitVisit(visitParams);
			return;
		}
		refreshFunctionState();
	}

	/**
	 * 拜访接口调用
	 * 
	 * @param params
	 *            拜访到达离开参数
	 */
	public void submitVisit(HashMap<String, String> params) {
		// Adds the keys common to every save; flowType is always "3", and visitor is added only
		// for a new visit.
		String userId = LoginConfig.getInstance().getPersonUserId(this);
		params.put("visitData.id", visitId);
		if (isNewVisit) {
			params.put("visitData.visitor", userId);
		}
		params.put("visitData.token", token);
		params.put("visitData.customer", customerId);
		params.put("visitData.flowSetId", currentFlow.id);
		params.put("visitData.flowType", "3");
		showProgressDialog("");
		// This local token is the login token used for the request and hides the per-instance
		// visit token field sent above.
		String token = LoginConfig.getInstance().getToken(this);
		SaveVisitRequest saveVisitRequest = new SaveVisitRequest(token, params);
		// The save runs on a new VisitRequestThread that is given handler, so its result is
		// handled by the activity's handler and not here.
		new VisitRequestThread(handler, saveVisitRequest).start();
	}

	/**
	 * 设置是否已到达
	 * 
	 * @param arrive
	 *            是否已到达
	 */
	public void setArrived(boolean arrive) {
		// arriveTime is reduced to the text after its last space before it is shown, the same way
		// showFlow trims leaveTime.
		if (arriveTime != null && arriveTime.lastIndexOf(" ") < arriveTime.length() - 1) {
			arriveTime = arriveTime.substring(arriveTime.lastIndexOf(" ") + 1);
		}
		arrived = arrive;
		if (arrive) {
			arriveButton.setVisibility(View.GONE);
			arrivedLayout.setVisibility(View.VISIBLE);
			arriveTimeText.setText(arriveTime);
			arriveIcon.setImageResource(R.drawable.visit_senior_mission_tag_finish);// 到达完成
			arrived = true;
		} else {
			arriveButton.setVisibility(View.VISIBLE);
			arrivedLayout.setVisibility(View.GONE);
			arriveTimeText.setText("");
			arriveIcon.setImageResource(R.drawable.visit_senior_mission_tag_unfinish);// 到达未完成
			arrived = false;
		}
		// The editable-state task is posted with a 100 ms delay and only when the flow has an
		// arrive step.
		if (arriveRequired) {
			handler.postDelayed(new ChepuProcessSelectEditableTask(this, arrive), 100);
		}
		updateButtonState();
	}

	/**
	 * 重置视图
	 */
	public void resetViews() {
		// Shows both buttons again and clears every step flag; visibility of the arrive and leave
		// areas is decided afterwards by showFlow.
		arriveButton.setVisibility(View.VISIBLE);
		// 点击到达后显示到达时间
		arrivedLayout.setVisibility(View.GONE);
		arriveButton.setEnabled(true);
		leaveButton.setVisibility(View.VISIBLE);
		leavedLayout.setVisibility(View.GONE);
		leaveButton.setEnabled(true);
		itemContainer.setVisibility(View.VISIBLE);
		arriveRequired = false;
		leaveRequired = false;
		needPosition = false;
		arrived = false;
		left = false;
	}

	/**
	 * 提交到达
	 * 
	 * @param isChangeCustomerLoc
	 *            是否更改客户位置信息
	 */
	public void submitArrive(boolean isChangeCustomerLoc) {
		// The arrive time sent is today's yyyy-MM-dd string, and visitStatus "1" is sent with
		// every arrive.
		visitParams.clear();
		visitParams.put("visitData.arriveTime", today);
		visitParams.put("visitData.visitStatus", "1");
		if (currentLocation != null) {
			visitParams.put("visitData.li.province", currentLocation.province);
			visitParams.put("visitData.li.city", currentLocation.city);
			visitParams.put("visitData.li.area", currentLocation.district);
			visitParams.put("visitData.li.street", currentLocation.street);
			visitParams.put("visitData.li.cityCode", currentLocation.cityCode);
			visitParams.put("visitData.li.poi", currentLocation.getAddress());
			// locateLie is "1" when LocationUtils reports mock locations enabled on the device,
			// otherwise "0".
			visitParams.put("visitData.li.locateLie", LocationUtils.isMockLocationEnabled(this) ? "1" : "0");
			visitParams.put("visitData.li.latlon", currentLocation.getLatitude() + "," + currentLocation.getLongitude());
			visitParams.put("visitData.li.addr", currentLocation.getAddress());
			visitParams.put("visitData.li.latlonType", currentLocation.getLocType() + "");
		}
		// syncCustLocation "1" asks the server to update the customer's stored location from this
		// fix.
		if (isChangeCustomerLoc) {
			visitParams.put("visitData.syncCustLocation", "1");
		} else {
			visitParams.put("visitData.syncCustLocation", "0");
		}
		// 不需要离开时，根据事项完成情况决定此次拜访是否完成，若都已完成则拜访完成
		if (!leaveRequired) {
			boolean finished = true;// 标记当前拜访所有事项完成（布尔真）
			int count = itemContainer.getChildCount();
			for (int i = 0; i < count; i++) {
				ItemTextView view = (ItemTextView) itemContainer.getChildAt(i);
				// 项必填时
				if (view != null && view.isMust() && !view.executed) {
					// 存在未完成事项
					finished = false;
					break;
				}
			}
			if (finished) {// 必填事项都已完成，拜访完成
				visitParams.put("visitData.isFinished", "1");
			}
		}
		submitVisit(visitParams);
	}

	/**
	 * 提交离开
	 * 
	 * @param isChangeCustomerLoc
	 *            是否更改客户的位置信息，true更新
	 */
	public void submitLeave(boolean isChangeCustomerLoc) {
		// Leave sends the same location keys as arrive, but with leaveTime and always terminalType
		// "2".
		visitParams.clear();
		visitParams.put("visitData.leaveTime", today);
		if (currentLocation != null) {
			visitParams.put("visitData.li.province", currentLocation.province);
			visitParams.put("visitData.li.city", currentLocation.city);
			visitParams.put("visitData.li.area", currentLocation.district);
			visitParams.put("visitData.li.street", currentLocation.street);
			visitParams.put("visitData.li.cityCode", currentLocation.cityCode);
			visitParams.put("visitData.li.poi", currentLocation.getAddress());
			visitParams.put("visitData.li.locateLie", LocationUtils.isMockLocationEnabled(this) ? "1" : "0");
			visitParams.put("visitData.li.latlon", currentLocation.getLatitude() + "," + currentLocation.getLongitude());
			visitParams.put("visitData.li.addr", currentLocation.getAddress());
			visitParams.put("visitData.li.latlonType", currentLocation.getLocType() + "");
		}
		if (isChangeCustomerLoc) {
			visitParams.put("visitData.syncCustLocation", "1");
		} else {
			visitParams.put("visitData.syncCustLocation", "0");
		}
		visitParams.put("visitData.terminalType", "2");

		boolean finished = true;// 标记当前拜访所有事项完成（布尔真）
		boolean noneExecuted = true;// 是否没有拜访任务被执行（布尔真）
		int count = itemContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			ItemTextView view = (ItemTextView) itemContainer.getChildAt(i);
			// 项必填时
			if (view != null && view.isMust() && !view.executed) {
				finished = false;
			}
			if (view != null && view.executed) { // 有一个拜访任务被执行
				noneExecuted = false;
			}
		}

		// visitStatus "1" is sent only if no row was executed, and isFinished only when every
		// mandatory row is executed.
		if (noneExecuted) {// 没有拜访任务被执行
			visitParams.put("visitData.visitStatus", "1");
		}
		if (finished) {// 完成所有拜访任务，拜访才完成
			visitParams.put("visitData.isFinished", "1");
		}
		submitVisit(visitParams);
	}

	public void loadFlow() {
		String flowString = FileUtil.readFile(cacheFile, this);
		// The cache is used only if the file has content and the intent's "isFinished" extra is
		// not "1"; otherwise flows are fetched from the server.
		if (flowString != null && flowString.length() > 0
				&& !"1".equals(getIntent().getStringExtra("isFinished"))) {// 只有在非完成任务显示进行中的拜访流程
			try {
				JSONObject obj = new JSONObject(flowString);
				// 解析流程
				TextItem flow = new TextItem();
				// Each key missing from the cached JSON becomes "", which showFlow treats the same
				// as "not required".
				flow.id = obj.has("id") ? obj.getString("id") : "";
				flow.flowName = obj.has("flowName") ? obj.getString("flowName") : "";
				flow.isArrive = obj.has("isArrive") ? obj.getString("isArrive") : "";
				flow.isLeave = obj.has("isLeave") ? obj.getString("isLeave") : "";
				flow.isNeedPosition = obj.has("isNeedPosition") ? obj.getString("isNeedPosition")
						: "";
				flow.isAllowedLeave = obj.has("isAllowedLeave") ? obj.getString("isAllowedLeave")
						: "";
				flow.visitId = obj.has("visitId") ? obj.getString("visitId") : "";
				flow.summary = obj.has("summary") ? obj.getString("summary") : "";
				flow.summaryImgs = obj.has("summaryImgs") ? obj.getString("summaryImgs") : "";

				VisitArriveLeaveInfo info = new VisitArriveLeaveInfo();

				// saveFlow writes only arrive_time and leave_time into "data"; the other keys here
				// stay "" when reading its own cache.
				if (obj.has("data")) {
					JSONObject json = obj.getJSONObject("data");
					info.arriveTime = json.has("arrive_time") ? json.getString("arrive_time") : "";
					info.leaveTime = json.has("leave_time") ? json.getString("leave_time") : "";
					info.arriveLlc = json.has("arrive_llc") ? json.getString("arrive_llc") : "";
					info.arriveLla = json.has("arrive_lla") ? json.getString("arrive_lla") : "";
					info.arrivePosOffset = json.has("arrive_pos_offset") ? json
							.getString("arrive_pos_offset") : "";
					info.arriveRemarks = json.has("arrive_remarks") ? json
							.getString("arrive_remarks") : "";
					info.arrivePicturePath = json.has("arrive_picture_path") ? json
							.getString("arrive_picture_path") : "";
					info.leaveLlc = json.has("leave_llc") ? json.getString("leave_llc") : "";
					info.leaveLla = json.has("leave_lla") ? json.getString("leave_lla") : "";
					info.leavePosOffset = json.has("leave_pos_offset") ? json
							.getString("leave_pos_offset") : "";
					info.leaveRemarks = json.has("leave_remarks") ? json
							.getString("leave_remarks") : "";
					info.leavePicturePath = json.has("leave_picture_path") ? json
							.getString("leave_picture_path") : "";
				}
				flow.arriveLeaveInfo = (info == null) ? new VisitArriveLeaveInfo() : info;

				ArrayList<VisitFunction> functions = new ArrayList<VisitFunction>();
				if (obj.has("functions")) {
					JSONArray functionArray = obj.getJSONArray("functions");
					if (functionArray != null && functionArray.length() > 0) {
						for (int i = 0; i < functionArray.length(); i++) {
							JSONObject functionObj = functionArray.getJSONObject(i);
							VisitFunction function = new VisitFunction();
							function.id = functionObj.has("functionId") ? functionObj
									.getString("functionId") : "";
							function.name = functionObj.has("functionName") ? functionObj
									.getString("functionName") : "";
							function.must = functionObj.has("functionIsMust") ? functionObj
									.getString("functionIsMust") : "";
							function.type = functionObj.has("type") ? functionObj
									.getString("type") : "";
							function.tableName = functionObj.has("tableName") ? functionObj
									.getString("tableName") : "";
							function.formUrl = functionObj.has("formUrl") ? functionObj
									.getString("formUrl") : "";
							function.executed = functionObj.has("executed") ? functionObj
									.getString("executed") : "";
							function.once = functionObj.has("functionIsOnce") ? functionObj
									.getString("functionIsOnce") : "";
							function.copy = functionObj.has("functionIsCopy") ? functionObj
									.getString("functionIsCopy") : "";

							// When the intent carries a salesCount extra equal to 0, this row is
							// forced to unexecuted even if the cache says it was executed.
							if ("5155982235141314024".equals(function.id)
									&& getIntent().getExtras().containsKey("salesCount")) {
								if (salesCount == 0) {
									function.executed = "0";
								}
							}

							functions.add(function);
						}
					}
				}
				flow.functions = (functions == null) ? new ArrayList<VisitFunction>() : functions;
				currentFlow = flow;
			} catch (JSONException e) {
				// On malformed JSON an empty TextItem is shown, so the screen still opens with no
				// rows.
				currentFlow = new TextItem();
				e.printStackTrace();
			}
			if (!TextUtils.isEmpty(currentFlow.summary)) {
				summary = currentFlow.summary;
			}
			if (!TextUtils.isEmpty(currentFlow.summaryImgs)) {
				summaryImages = currentFlow.summaryImgs;
			}
			showFlow(currentFlow);
			// The cached visitId replaces the intent's value; it is set after showFlow, so any
			// submit made later uses it.
			visitId = currentFlow.visitId;
			loadedFromCache = true;
		} else {
			loadedFromCache = false;
			showProgressDialog("");
			// 获取网络数据
			HashMap<String, String> params = new HashMap<String, String>();
			String userId = LoginConfig.getInstance().getPersonUserId(this);
			String visitStatus = getIntent().getStringExtra("visitStatus");
			// From the visit record detail, a visit whose status is not "2" is looked up by
			// visitId; for example, status "1" with visitId "v1" sends condition.visitId=v1 only.
			if ("visitRecordDetail".equals(getIntent().getStringExtra("from"))
					&& !"2".equals(visitStatus)) {// 非待处理拜访，使用visitId取
				params.put("condition.visitId", visitId);
			}
			// Status "2", or any other caller, looks the flow up by the current user and the
			// customer instead.
			if (!params.containsKey("condition.visitId") || "2".equals(visitStatus)) {
				// 未获取到visitId或者是待处理任务，使用当前人员userId+客户customerId取
				params.put("condition.visitor", userId);
				params.put("condition.customer", customerId);
			}
			String token = LoginConfig.getInstance().getToken(this);
			// returnFc "1" and flowType "3" are sent with every flow request.
			params.put("condition.returnFc", "1");
			params.put("condition.flowType", "3");
			FlowsRequest flowRequest = new FlowsRequest(token, params);
			new VisitRequestThread(handler, flowRequest).start();
		}
	}

	/**
	 * 根据不同提交操作提交
	 * 
	 * @param isChangeCustomerLoc
	 *            是否修改客户位置信息
	 */
	public void submitPending(boolean isChangeCustomerLoc) {
		// Leave is checked before arrive, though pendingAction can hold only one of the two values
		// at a time.
		if ("leave".equals(pendingAction)) {// 有离开操作
			submitLeave(isChangeCustomerLoc);
		} else if ("arrive".equals(pendingAction)) {// 有到达操作
			submitArrive(isChangeCustomerLoc);
		}
	}

	/**
	 * 显示拜访流程查看列表
	 */
	public void showProcessList() {
		processLayout.setVisibility(View.VISIBLE);
		detailScroll.setVisibility(View.GONE);
		titleText.setText(getString(R.string.chepu_str_processselect));
	}

	/**
	 * 打开定位对话框
	 */
	public void checkLocation() {
		// With no flow or no need for a position, the pending step is submitted at once without
		// updating the customer's location.
		if (currentFlow == null || !needPosition) {
			Log.d("定位" + pendingAction, "定位失败");
			// 未获取到流程信息或不需要定位,直接提交且不更新客户位置
			submitPending(false);
			return;
		}
		// The dialog offers three choices: submit directly, locate again, or cancel;
		// ChepuProcessSelectDialogClickListener handles the chosen button.
		dialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
				getString(R.string.re_get_location_ask), ConfirmDialog.STYLE_CHOICE,
				new ChepuProcessSelectDialogClickListener(this));
		dialog.setNeutralText(getString(R.string.submit_directly));
		dialog.setPositiveText(getString(R.string.re_get_location));
		dialog.setNegativeText(getString(R.string.cancel_check_in));
		dialog.setNegativeTextColor(Color.parseColor("#ff9008"));
		dialog.setButtonTextColor(Color.parseColor("#ff9008"), R.id.button1);
		dialog.show();
	}

	/**
	 * 退出当前拜访流程
	 */
	public void exitPage() {
		int count = itemContainer.getChildCount();
		boolean executed = false;// 任务是否已执行
		boolean finished = true;
		for (int i = 0; i < count; i++) {
			ItemTextView view = (ItemTextView) itemContainer.getChildAt(i);
			if (view != null && view.executed) {
				executed = true;
			}
			// 项必填时
			if (view != null && view.isMust() && !view.executed) {
				// 若存在未执行的拜访任务，不允许提交拜访
				finished = false;
			}
		}
		// A completed arrive or leave counts as work done, and any required step still open makes
		// the visit unfinished.
		if (arrived || left) {
			executed = true;
		}
		if (arriveRequired && !arrived || leaveRequired && !left) {// 有到达离开事项未完成
			finished = false;
		}
		// When something was done but the visit is unfinished, the user is asked before leaving;
		// the text depends on whether a leave submission is still needed.
		if (executed && !finished) {// 有执行事项但未提交完成
			String tips = "";
			if (!leaveRequired || left) { // 不需要离开或者离开已提交
				tips = String.format(getString(R.string.left_tips), customerName);
			} else { // 还需要提交离开
				tips = String.format(getString(R.string.chepu_str_left_ask), customerName);
			}
			dialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), tips,
					ConfirmDialog.STYLE_CONFIRM, new ChepuProcessSelectExitClickListener(this));
			dialog.show();
		} else {
			// A finished visit, or one where nothing was done, deletes the cache file before
			// closing.
			if (executed) {// 有执行事项且已完成
				deleteCache();
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			} else {// 没有执行事项
				deleteCache();
				if (showProcessOnBack) {
					showProcessList();
				} else {
					finish();
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				}
			}
		}
		// Runs after any of the branches above, so a visit that isAllFinished reports as complete
		// has its cache file removed even while the confirm dialog is open.
		if (isAllFinished()) {// 更新缓存
			deleteCache();
		}
	}

	private String summary = "";
	private String summaryImages = "";
	/**
	 * Set by refreshActivity whenever another screen reports a change; onStop saves only when it
	 * is true, and back() returns it as "isModify".
	 */
	public boolean modified = false;// 标志位:拜访内容是否已修改
	/**
	 * True once XS events bring salesCount to 0 or below; refreshFunctionState then shows the
	 * sales row as not executed.
	 */
	private boolean salesEmpty = false;
	/**
	 * Starts true and is cleared by completeFunction after the branches that submit, so
	 * visitStatus "1" goes out with the first completion only.
	 */
	public boolean visitStatusPending = true;// 拜访状态是否还未提交

	/**
	 * 本地化流程数据
	 */
	public void saveFlow() {
		VisitArriveLeaveInfo info = new VisitArriveLeaveInfo();
		info.arriveTime = "";
		info.leaveTime = "";
		// Arrive and leave times are stored only for steps that are required and already done;
		// other times are saved as "".
		if (arriveRequired && arrived) {
			currentFlow.isArrive = "1";
			info.arriveTime = arriveTime;
		}
		if (leaveRequired && left) {
			currentFlow.isLeave = "1";
			info.leaveTime = leaveTime;
		}
		currentFlow.arriveLeaveInfo = info;
		int count = itemContainer.getChildCount();
		ItemTextView view = null;
		VisitFunction func = null;
		// Each executed row sets executed "1" on the matching function in currentFlow; the summary
		// text and images are copied in when the inner scan reaches the function with the summary
		// id before it breaks.
		for (int i = 0; i < count; i++) {
			view = (ItemTextView) itemContainer.getChildAt(i);
			func = (VisitFunction) view.getData();
			if (view != null && view.executed) {
				ArrayList<VisitFunction> functions = currentFlow.functions;
				for (int j = 0; j < functions.size(); j++) {
					VisitFunction item = functions.get(j);
					if ("6210643643356947384".equals(item.id)) {
						currentFlow.summary = summary;
						currentFlow.summaryImgs = summaryImages;
					}
					if (item.id.equals(func.id)) {
						currentFlow.functions.get(j).executed = "1";
						break;
					}
				}
			}
		}
		currentFlow.visitId = visitId;
		JSONObject object = new JSONObject();
		JSONObject itemObject;
		JSONArray functionArray;
		try {
			object.put("id", currentFlow.id);
			object.put("flowName", currentFlow.flowName);
			object.put("isArrive", currentFlow.isArrive);
			object.put("isLeave", currentFlow.isLeave);
			object.put("isNeedPosition", currentFlow.isNeedPosition);
			object.put("isAllowedLeave", currentFlow.isAllowedLeave);
			object.put("visitId", currentFlow.visitId);
			object.put("summary", currentFlow.summary);
			object.put("summaryImgs", currentFlow.summaryImgs);
			// 拜访事项
			if (currentFlow.functions != null && currentFlow.functions.size() > 0) {
				functionArray = new JSONArray();
				for (int i = 0; i < currentFlow.functions.size(); i++) {
					itemObject = new JSONObject();
					VisitFunction function = currentFlow.functions.get(i);
					itemObject.put("functionId", function.id);
					itemObject.put("functionName", function.name);
					itemObject.put("functionIsMust", function.must);
					itemObject.put("type", function.type);
					itemObject.put("tableName", function.tableName);
					itemObject.put("formUrl", function.formUrl);
					itemObject.put("executed", function.executed);
					itemObject.put("functionIsOnce", function.once);
					itemObject.put("functionIsCopy", function.copy);
					functionArray.put(itemObject);
				}
				object.put("functions", functionArray);
			}
			if (currentFlow.arriveLeaveInfo != null) {
				VisitArriveLeaveInfo info2 = currentFlow.arriveLeaveInfo;
				itemObject = new JSONObject();
				itemObject.put("arrive_time", info2.arriveTime);
				itemObject.put("leave_time", info2.leaveTime);
				object.put("data", itemObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			object = new JSONObject();
		}
		// The whole flow is rewritten to cacheFile; loadFlow reads the same keys back.
		FileUtil.writeFile(cacheFile, object.toString().getBytes());// 本地化
		// Cache files whose names do not start with today's date are deleted, so only today's
		// visits survive.
		File dirFile = new File(cacheDir);
		if (dirFile.isDirectory()) {
			File[] files = dirFile.listFiles();
			int len = files.length;
			for (int i = 0; i < len; i++) {
				File file = files[i];
				if (!file.getName().startsWith(today)) {
					FileUtil.deleteFile(file.getAbsolutePath());
				}
			}
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		saved = true;
	}

	/**
	 * 删除缓存的拜访流程
	 */
	public void deleteCache() {
		FileUtil.deleteFile(cacheFile);
	}

	/**
	 * 是否全部完成
	 * 
	 * @return 标志拜访事项是否全部完成
	 */
	public boolean isAllFinished() {
		// With no leave step the visit is complete only when at least one row was executed and
		// every mandatory row was; for example, no mandatory rows and nothing executed gives
		// false.
		boolean finished = true;
		int count = itemContainer.getChildCount();
		if (!leaveRequired) {
			boolean executed = true;
			for (int i = 0; i < count; i++) {
				ItemTextView view = (ItemTextView) itemContainer.getChildAt(i);
				// Despite its name, executed starts true and flips to false at the first executed
				// row, so !executed means "at least one row ran".
				if (executed && view.executed) {// 有一个任务被执行，改变标记：至少有一个执行过
					executed = false;
				}
				// 项必填时为false且没被执行过
				if (view != null && view.isMust() && !view.executed) {
					finished = false;
					break;
				}
			}
			finished = (!executed && finished);// 不需要离开时 是否全部执行(至少有一个执行)
		} else { // 需要离开时，已离开且必填事项都已执行才算完成
			// With a leave step the visit is complete only after leaving and with every mandatory
			// row executed; optional rows do not count.
			if (!left) {
				finished = false;
			} else {
				for (int i = 0; i < count; i++) {
					ItemTextView view = (ItemTextView) itemContainer.getChildAt(i);
					// 项必填时
					if (view != null && view.isMust() && !view.executed) {
						finished = false;
						break;
					}
				}
			}
		}

		return finished;
	}

	public void refreshFunctionState() {
		int count = itemContainer.getChildCount();
		boolean allFinished = true;
		for (int i = 0; i < count; i++) {// 重新获取拜访任务状态
			ItemTextView view = (ItemTextView) itemContainer.getChildAt(i);
			VisitFunction currentFunc = (VisitFunction) view.getData();
			// The row matching currentFuncId is marked executed and disabled so that it cannot be
			// opened again.
			if (currentFuncId.equals(currentFunc.id)) {
				view.setStatus(getString(R.string.executed));
				view.executed = true;
				view.setEnabled(false);
			}
			// After a sales delete that brings the count to 0, only the sales row is reset to not
			// executed.
			if (salesEmpty && "5155982235141314024".equals(currentFuncId)
					&& currentFuncId.equals(currentFunc.id)) {
				view.setStatus("");
				view.executed = false;
				view.setEnabled(true);
			}
			// 项必填时
			if (view != null && view.isMust() && !view.executed) {
				allFinished = false;
			}
		}
		if (allFinished) {
			missionIcon.setImageResource(R.drawable.visit_senior_mission_tag_finish);
		} else {
			missionIcon.setImageResource(R.drawable.visit_senior_mission_tag_unfinish);
		}
		updateButtonState();
		// The id is cleared so that a later call without a new id marks nothing.
		currentFuncId = "";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// If the edited form reports a change, the activity closes at once and passes "isModify"
		// back with RESULT_CANCELED.
		case 208:// 单据编辑
			if (data != null && data.getBooleanExtra("isModify", false)) {
				if (resultIntent == null) {
					resultIntent = new Intent();
				}
				resultIntent.putExtra("isModify", true);
				setResult(RESULT_CANCELED, resultIntent);
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
			break;
		// After the summary page returns RESULT_OK with "jump_sendqueue", the send queue screen is
		// opened.
		case 222:
			if (resultCode == RESULT_OK && data != null
					&& data.getBooleanExtra("jump_sendqueue", false)) {
				startActivity(new Intent(this, SeniorVisitSendQueueActivity.class));
			}
			break;
		}
	}

	/**
	 * 返回：详情界面时走退出流程，否则直接关闭
	 */
	@Override
	public void back() {
		// The result is always RESULT_CANCELED carrying "isModify" from modified; its value tells
		// the caller whether anything changed.
		if (resultIntent == null) {
			resultIntent = new Intent();
		}
		resultIntent.putExtra("isModify", modified);
		setResult(RESULT_CANCELED, resultIntent);
		// A hidden flow list means the flow detail is on screen, so the exit checks in exitPage
		// run; from the list the activity just closes.
		if (processLayout.getVisibility() == View.GONE) {
			exitPage();
		} else {
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}


	@Override
	protected void onDestroy() {
		// The location service is destroyed only if it was ever created by startLocating.
		if (locationHelper != null) {
			locationHelper.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen with unsaved changes on an unfinished visit writes the flow to the
		// cache so that loadFlow can restore it later.
		if (!saved && modified && !isAllFinished()) {
			saveFlow();// 保存拜访流程
			saved = true;
		}
	}

	@Override
	public void refreshActivity(EventCenter.EventMessage msg) {
		// Each module type maps to one fixed function id passed to completeFunction; CUSTOMFORM
		// instead takes its id from the message's "funcId" entry.
		if (msg.data != null && msg.data instanceof HashMap) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> soObject = (HashMap<String, Object>) msg.data;
			ModuleType module = (ModuleType) soObject.get("type");
			// Any module message marks the visit changed and unsaved, so onStop will cache it
			// again.
			modified = true;
			saved = false;// 拜访内容修改，需要重新保存
			if (module == ModuleType.ORDER) {
				completeFunction("8994189905950644464");
			} else if (module == ModuleType.SYORDER) {
				completeFunction("4864489822393554046");
			} else if (module == ModuleType.SALES) {// 销售小结
				completeFunction("5651917753593629938");
			} else if (module == ModuleType.STORE) {
				completeFunction("7931525796134757899");
			} else if (module == ModuleType.DMS_STORE) {
				completeFunction("5941659305842113669");
			} else if (module == ModuleType.RETURNGOODS) {
				completeFunction("7932715971894425057");
			} else if (module == ModuleType.CX_PEISONGQUEREN) {
				completeFunction("7290784955905200212");
			} else if (module == ModuleType.SKU) {
				completeFunction("7611776945751896718");
			} else if (module == ModuleType.JQ) {
				completeFunction("4857976283965262191");
			} else if (module == ModuleType.DFFY) {
				completeFunction("7188079555605922233");
			} else if (module == ModuleType.DFHW) {
				completeFunction("6806129005382992122");
			} else if (module == ModuleType.JP) {
				completeFunction("7711344649232296981");
			} else if (module == ModuleType.DMS_PD) {
				completeFunction("8556345225149226337");
			} else if (module == ModuleType.DMS_CHEPU_XIAOSHOU) {
				completeFunction("8730482378209127146");
			} else if (module == ModuleType.DMS_CG_ORDER) {
				completeFunction("5108228268910100499");
			} else if (module == ModuleType.DMS_ORDER) {
				completeFunction("6515027408252423269");
			} else if (module == ModuleType.CUSTOMFORM) {
				if (soObject.containsKey("funcId")) {
					String funcId = (String) soObject.get("funcId");
					completeFunction(funcId);
				}
			} else if (module == ModuleType.SUMMARY) {// 拜访总结
				currentFuncId = "6210643643356947384";
				refreshFunctionState();
				summary = (String) soObject.get("summary");
				summaryImages = (String) soObject.get("pic_path");
				if (resultIntent == null) {
					resultIntent = new Intent();
				}
				// The whole message map goes back to the caller through resultIntent as "dataMap".
				resultIntent.putExtra("dataMap", soObject);
			} else if (module == ModuleType.XS) {
				// A "delete" message lowers the sales count and any other XS message raises it;
				// for example, a count of 1 followed by a delete gives 0, which sets salesEmpty,
				// and the sales row then reads as not executed when completeFunction ends in
				// refreshFunctionState.
				if (soObject.containsKey("delete") && "delete".equals(soObject.get("delete"))) {
					salesCount--;
				} else {
					salesCount++;
				}
				if (salesCount <= 0) {
					salesEmpty = true;
				} else {
					salesEmpty = false;
				}

				completeFunction("5155982235141314024");
			}
		}

	}

}
