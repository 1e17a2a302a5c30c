/*
 * Lets the user pick a customer (a distributor or a terminal store) while making a visit, from a
 * server list that is loaded page by page and narrowed by a shortcut tab, a head tab and a filter
 * popup. onCreate reads a CustomerQueryParam from the intent, fills the parameter maps later
 * handed to the search and add screens, builds the views and starts a location request. loadData
 * builds the request from shared fields (shortcutKey, tradeType, queryPos, currentPage,
 * filterParams) and runs a CustomerListRequest on an ApiRequestThread that is given this
 * activity's handler. A customer chosen from the list, from a scan or from the add screen goes
 * through back(), which either opens param.nextActivityClass or returns the customer by setResult
 * and an EventCenter message.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.dailyreport.view.CustomListview;
import com.welmerex.gaea.client.core.Global;
import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.gaea.client.view.ConfirmDialog;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.compons.location.LocationClient2;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.CustomerListAdapter;
import com.wellavan.lightapp.kehu.model.CustomerQueryParam;
import com.wellavan.lightapp.kehu.model.SearchResultAdapter;
import com.wellavan.lightapp.kehu.api.ApiRequestThread;
import com.wellavan.lightapp.kehu.net.request.CustomerByIdRequest;
import com.wellavan.lightapp.kehu.net.request.CustomerListRequest;
import com.wellavan.lightapp.kehu.view.BackListener;
import com.wellavan.lightapp.kehu.view.BackListener2;
import com.wellavan.lightapp.kehu.view.CustomerSelectHeadView;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.ToastUtil;
import com.wellavan.lightapp.view.observer.EventCenter;
import com.wellavan.lightapp.view.observer.EventMessage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 拜访时选择客户（经销商/终端门店）。
 */
public class CMCustomerForVisistActivity extends WqBaseActivity implements View.OnClickListener, BackListener, BackListener2 {

	// 基础控件
	private CustomerSelectHeadView headView;

	private View searchView; // 搜索框父容器。
	private TextView searchHintText;

	/**
	 * Read from the "param" extra in onCreate and replaced by a new default object when absent, so
	 * it is never null afterwards.
	 */
	public CustomerQueryParam param;
	
	private LinearLayout searchLayout; // 搜索框。
	private LinearLayout scanLayout; // 扫码。
	LinearLayout filterLayout; // 筛选。

	private RelativeLayout searchContainer; // 搜索框的父容器。
	private LinearLayout filterContainer; // 筛选父容器。
	
	private RelativeLayout nearLayout; // 筛选离我最近父容器。
	private RelativeLayout notVisitDaysLayout; // 筛选N日未拜访父容器。
	private RelativeLayout planLessLayout; // 筛选本日计划外父容器。
	
	private TextView nearText; // 离我最近。
	private TextView notVisitDaysText; // N日未拜访。
	private TextView planLessText; // 本日计划外
	
	private View nearLine; // 离我最近的下划线。
	private View notVisitDaysLine; // N日未拜访的下划线。
	private View planLessLine; // 本日计划外的下划线。

	private LinearLayout screenResultLayout; // 筛选结果显示。
	private TextView screenResultText;
	CustomListview customerListView; // 数据显示。
	CustomerListAdapter customerAdapter;
	private TextView addText; // 底部新增按钮文字。
	private LinearLayout addLayout;

	private LinearLayout selectOkLayout;
	private TextView selectOkText;

	// 无网状态。
	NoNetView noNetView;
	
	private TextView noDataText; // 暂无数据提示。
	
	LinearLayout suggestLayout; // 自动补全布局。
	TextView suggestResultText;
	CustomListview suggestListView;
	SearchResultAdapter suggestAdapter;

	// 自动补全数据。
	ArrayList suggestList = new ArrayList();

	/**
	 * Sent as condition.shortCutKey by loadData. Only "1" adds the position and the near-view
	 * flags to the request.
	 */
	private String shortcutKey; // 快捷筛选：离我最近：1，N日未拜访：2，本日计划外：3。默认：1。
	/**
	 * After initViews this is "1" or "3". The head tabs switch it between "3" and "2".
	 */
	private String tradeType;// 客户为1;经销商为2;终端门店为3
	/**
	 * Sent as condition.queryPos only when it is non-empty and shortcutKey is "1".
	 */
	String queryPos; // 坐标
	/** 查询数据结果 */
	public ArrayList customerList = new ArrayList();

	private boolean hasNextPage = true;
	/**
	 * Reset to 1 whenever the shortcut, the tab or the screen visit changes, so a new query always
	 * starts on the first page.
	 */
	int currentPage = 1;
	/**
	 * Sent as page.recPerPage. For example, page 2 requests records 11 to 20.
	 */
	int pageSize = 10;

	/** 外部传入的筛选条件 */
	public HashMap filterParams = new HashMap();

	/**
	 * Built in onCreate from tradeType, storeId and a "near" or "all" shortcut. The
	 * selectTradeType override is written only here.
	 */
	private HashMap visitParams;
	/**
	 * Handed to the search screen as "intentHashMap". Its tradeType is overwritten with the
	 * current value on each search click.
	 */
	HashMap searchParams;
	/**
	 * Its tradeType is overwritten with the current tab's value each time the add button is
	 * clicked.
	 */
	private HashMap addParams; // 新增客户时传入的参数。
	
	private CustomerFilterPopup filterPopup; // 筛选项。
	private CustomerVisitLocationCallback locationCallback;
	private LocationClient2 locationClient; // 定位工具。
	ConfirmDialog locationFailDialog;

	/**
	 * Passed to every ApiRequestThread started here, both for list loads and for lookups by id.
	 */
	public Handler handler = new CustomerVisitHandler(this);
	/**
	 * Stays false until the first onResume, so the resume that follows onCreate does not trigger a
	 * second load.
	 */
	boolean hasResumed = false;
	boolean loadingMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cm_layout_customer_for_visist);
		// The login trade type is the default. param.tradeType overrides it, and
		// param.selectTradeType overrides both because it is assigned last.
		tradeType = LoginDataManager.getInstance().getTradeType(this);
		param = (CustomerQueryParam) getIntent().getSerializableExtra("param");
		if (param == null) {
			param = new CustomerQueryParam();
		}
		searchParams = new HashMap();
		visitParams = new HashMap();
		addParams = new HashMap();
		// tradeType goes into addParams first and is then copied, so all three maps start with the
		// same tradeType.
		if (!TextUtils.isEmpty(param.tradeType)) {
			tradeType = param.tradeType;
			addParams.put("tradeType", param.tradeType);
			searchParams.putAll(addParams);
			visitParams.putAll(addParams);
		}
		// storeId is added only when it is non-blank. putAll runs again so that searchParams and
		// visitParams also receive it.
		if (param.isAgency) {
			String adename = param.storeId;
			if (adename != null && adename.trim().length() > 0) {
				addParams.put("storeId", adename);
			}
			searchParams.putAll(addParams);
			visitParams.putAll(addParams);
		}
		if (param.showNearby) {
			visitParams.put("shortcutKey", "near");
		} else {
			visitParams.put("shortcutKey", "all");
		}
		// Unlike param.tradeType, this override reaches only the field and visitParams, not
		// addParams or searchParams.
		if (!TextUtils.isEmpty(param.selectTradeType)) {
			tradeType = param.selectTradeType;
			visitParams.put("tradeType", param.selectTradeType);
		}
		// The "nearest" shortcut is the starting filter, which matches the tab highlighted on
		// entry.
		shortcutKey = "1";
		
		initViews();
		// noNetView is only assigned inside initViews, so this line has to come after that call.
		noNetView.reloadView.setOnClickListener(this);
		// Shows the loading state at once. Location is requested before any list query is sent.
		startLocation();
	}

	/**
	 * The callback and client are created once and reused for retries. reset runs before start so
	 * that each retry begins fresh, with a 10000 ms (10 second) timeout.
	 */
	final void startLocation() {
		showLoading("");
		if (locationCallback == null) {
			locationCallback = new CustomerVisitLocationCallback(this);
		}
		if (locationClient == null) {
			locationClient = new LocationClient2(locationCallback);
		}
		locationClient.reset();
		locationClient.setTimeout(10000);
		locationClient.setContext(this);
		locationClient.start();
	}

	/**
	 * Null-checked so it can be called whether or not a location client was ever created.
	 */
	final void stopLocation() { // 取消定位。
		if (locationClient != null) {
			locationClient.stop();
		}
	}

	/** 初始化控件。 */
	public void initViews() {
		headView = (CustomerSelectHeadView) findViewById(R.id.clcfv_cshv_tb); // 头部导航栏。
		headView.setBackListener(this);
		headView.setHeadTabListener(this);
		searchView = findViewById(R.id.clcfy_search); // 搜索部分。
		searchLayout = (LinearLayout) findViewById(R.id.cm_select_search);
		searchLayout.setOnClickListener(this);
		scanLayout = (LinearLayout) findViewById(R.id.cm_select_scan); // 扫码
		scanLayout.setOnClickListener(this);
		filterLayout = (LinearLayout) findViewById(R.id.cm_select_filter); // 筛选按钮。
		filterLayout.setOnClickListener(this);
		searchHintText = (TextView) findViewById(R.id.cm_select_search_hint);
		searchContainer = (RelativeLayout) findViewById(R.id.clcfy_rl_search);
		searchContainer.setOnClickListener(this);
		filterContainer = (LinearLayout) findViewById(R.id.clcfv_ll_filter);
		nearLayout = (RelativeLayout) findViewById(R.id.clcfv_ll_near); // 离我最近。
		nearLayout.setOnClickListener(this);
		notVisitDaysLayout = (RelativeLayout) findViewById(R.id.clcfv_ll_not_visit_days); // N日未拜访。
		notVisitDaysLayout.setOnClickListener(this);
		planLessLayout = (RelativeLayout) findViewById(R.id.clcfv_ll_plan_less); // 本日计划外。
		planLessLayout.setOnClickListener(this);
		
		nearText = (TextView) findViewById(R.id.clcfv_tv_near);
		notVisitDaysText = (TextView) findViewById(R.id.clcfy_tv_not_visit_days);
		planLessText = (TextView) findViewById(R.id.clcfv_tv_plan_less);
		
		nearLine = findViewById(R.id.clcfy_view_near);
		notVisitDaysLine = findViewById(R.id.clcfv_view_not_visit_days);
		planLessLine = findViewById(R.id.clcfv_view_plan_less);
		screenResultLayout = (LinearLayout) findViewById(R.id.clcfvi_ll_main_screenresult); // 筛选结果展示。
		screenResultText = (TextView) findViewById(R.id.clcfvi_tv_main_screenresult);
		customerListView = (CustomListview) findViewById(R.id.clcfvi_clv); // 数据展示。
		customerAdapter = new CustomerListAdapter(this, customerList);
		customerListView.setAdapter(customerAdapter);
		addText = (TextView) findViewById(R.id.clcfvi_tv_add); // 添加布局。
		addLayout = (LinearLayout) findViewById(R.id.clcfvi_ll_add);
		addLayout.setOnClickListener(this);
		selectOkText = (TextView) findViewById(R.id.clcfy_tv_select_ok); // 确认
		selectOkLayout = (LinearLayout) findViewById(R.id.clcfy_ll_select_ok);
		selectOkLayout.setOnClickListener(this);
		noNetView = (NoNetView) findViewById(R.id.nnv_view); // 无网状态。
		noDataText = (TextView) findViewById(R.id.cm_id_main_tv_nodata); // 无数据提示。
		suggestLayout = (LinearLayout) findViewById(R.id.clcfvi_ll_line); // 联想布局。
		suggestResultText = (TextView) findViewById(R.id.clcfvi_tv_main_screenresult);
		suggestListView = (CustomListview) findViewById(R.id.clcfvi_clv_line); // 联想数据。
		suggestAdapter = new SearchResultAdapter(this, suggestList);
		suggestListView.setAdapter(suggestAdapter);
		suggestListView.setOnItemClickListener(new CustomerVisitItemClickListener(this)); // 自动补全结果点击事件监听器。

		// Puts the list adapter into visit mode. The bottom add bar is shown and the confirm bar
		// is hidden.
		customerAdapter.setVisitMode(true); // 设置是否拜访模块。
		addLayout.setVisibility(View.VISIBLE);
		selectOkLayout.setVisibility(View.GONE);

		// Normalises any value other than "1" to "3". For example, a selectTradeType of "2" ends
		// up as "3" here and shows the store texts.
		if (!"1".equals(tradeType)) {
			tradeType = "3";
		}
		// "1" shows the customer wording with head select type 3. Any other value uses type 1,
		// which onTabSelected maps back to "3".
		if ("1".equals(tradeType)) {
			headView.setSelectType(3);
			searchHintText.setText("搜索客户");
			addText.setText("新增客户");
		} else {
			headView.setSelectType(1);
			searchHintText.setText("搜索终端门店");
			addText.setText("新增终端门店");
		}

		// 设置定位失败提示。
		locationFailDialog = new ConfirmDialog(this, "提示", "定位失败！\n\n获取位置失败，需要显示附近客户请选择重新定位！", ConfirmDialog.MODE_DUAL, new CustomerVisitButtonClickListener(this));
		// The first button retries location and the second shows all customers. Both are handled
		// by CustomerVisitButtonClickListener.
		locationFailDialog.setFirstButtonDefaultText("重新定位");
		locationFailDialog.setSecondButtonDefaultText("显示全部客户");

		customerListView.setOnItemClickListener(new CustomerVisitListItemClickListener(this));
		customerListView.setonRefreshListener(new CustomerVisitRefreshListener(this));
		customerListView.setonHistoryListener(new CustomerVisitLoadMoreListener(this));
		// CustomerFilterPopup receives tradeType at construction, so it must be built after the
		// normalisation above.
		initFilter();
	}

	@Override
	public void onTabSelected(int selectTab) {
		suggestLayout.setVisibility(View.GONE);
		if (selectTab == 1) {
			tradeType = "3";
			searchHintText.setText("搜索终端门店");
			addText.setText("新增终端门店");
		} else {
			tradeType = "2";
			searchHintText.setText("搜索经销商");
			addText.setText("新增经销商");
		}
		currentPage = 1;
		loadData();
	}

	/**
	 * 加载筛选项。
	 */
	public void initFilter() {
		// Each call replaces the previous popup. The confirm listener is attached only when
		// param.enableFilterSelect is set.
		filterPopup = new CustomerFilterPopup(this, tradeType);
		filterPopup.setFilterCallback(new CustomerVisitDataCallback(this)); // 筛选项回调事件。
		if (param.enableFilterSelect) {
			filterPopup.setSelectListener(new CustomerVisitFilterCallback(this)); // 确认事件。
		}
	}

	/**
	 * 选中客户后：跳转到指定的Activity，或将客户信息返回给上一个页面。
	 * 
	 * @param customerInfo 选中的客户
	 */
	public void back(CustomerInfo customerInfo) {
		// There are three outcomes. With nextActivityClass set and a customer, that class is
		// started and this screen stays open. With nextActivityClass set and a missing customer or
		// an unknown class, the screen just finishes. With no nextActivityClass, the customer is
		// broadcast and returned as the result.
		if (!TextUtils.isEmpty(param.nextActivityClass)) {
			if (customerInfo != null) {
				Class<?> clzz;
				try {
					clzz = Class.forName(param.nextActivityClass);
					Intent intent = new Intent(this, clzz);
					intent.putExtra("customerInfo", customerInfo);
					// Forwards every extra this screen received, including "param", together with
					// the chosen customer.
					intent.putExtras(getIntent().getExtras());
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				} catch (ClassNotFoundException e) {
					finish();
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
					e.printStackTrace();
				}
			} else {
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		} else {
			Intent intent = new Intent();
			intent.putExtra("CMCustomerInfo", customerInfo);
			EventMessage m = new EventMessage();
			// Observers registered for param.eventType receive the same customer that is placed in
			// the result intent.
			m.type = param.eventType;
			m.data = customerInfo;
			EventCenter.getInstance().notifyObservers(m);
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
	}

	@Override
	public void onBack() {
		finish();
	}
	
	/**
	 * When filterParams is non-null, params is that same map, so keys written here stay in it for
	 * later calls. This is why the position keys are removed when another shortcut is active.
	 */
	public void loadData() { // 数据加载。
		showLoading("");
		String storeId = LoginDataManager.getInstance().getStoreId(this);

		HashMap params = new HashMap();
		if (filterParams != null) {
			params = filterParams;
		}
		if (!TextUtils.isEmpty(shortcutKey)) {
			params.put("condition.shortCutKey", shortcutKey);
		}
		if (!TextUtils.isEmpty(tradeType)) {
			params.put("condition.tradeType", tradeType);
		}
		// canViewAll follows the online flag unless the nearby branch below forces it to "true".
		params.put("condition.canViewAll", Global.onlineMode ? "true" : "false");

		if ("1".equals(shortcutKey)) {
			if (!TextUtils.isEmpty(queryPos)) {
				params.put("condition.queryPos", queryPos);
			}
			// When the stored setting "cm_nearby_online_v2" is "2", isNearCmViewAll is "false" and
			// canViewAll keeps the online flag. Otherwise both are forced to "true".
			if ("2".equals(ActivityHelper.getString(this, "cm_nearby_online_v2", ""))) {
				params.put("condition.isNearCmViewAll", "false");
			} else {
				params.put("condition.isNearCmViewAll", "true");
				params.put("condition.canViewAll", "true");
			}
		} else {
			params.remove("condition.queryPos");
			params.remove("condition.isNearCmViewAll");
		}
		// Moves a filter value to the key the request expects, then blanks the source. For
		// example, {query.approval_status: "1"} becomes condition.approvalStatus "1" with
		// query.approval_status "", and the next call skips the copy. The value is cast to
		// CharSequence, so it is expected to be a string.
		if (params.containsKey("query.approval_status") && !TextUtils.isEmpty((CharSequence) params.get("query.approval_status"))) {
			params.put("condition.approvalStatus", params.get("query.approval_status"));
			params.put("query.approval_status", "");
		}
		if (params.containsKey("query.cooperate_status") && !TextUtils.isEmpty((CharSequence) params.get("query.cooperate_status"))) { // 协作状态
			params.put("condition.cooperateStatus", params.get("query.cooperate_status"));
			params.put("query.cooperate_status", "");
		}
		// Both numbers are sent as strings. For example, page 2 with size 10 sends "2" and "10".
		params.put("page.currentPage", currentPage + "");
		params.put("page.recPerPage", pageSize + "");
		CustomerListRequest request = new CustomerListRequest(storeId, params);
		// The request runs off the main thread. Its outcome is delivered through handler.
		new ApiRequestThread(this.handler, request).start();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			// 301 is the request code used for the add-customer screen, which returns its customer
			// under "customerInfo".
			if (requestCode == 301) {
				CustomerInfo mCurrCMCustomerInfo = (CustomerInfo) data.getSerializableExtra("customerInfo");
				back(mCurrCMCustomerInfo);
			}
			break;
		// Result code 100 is handled for any request code, for example from the search screen
		// opened with request code 0. It carries the customer under "CMCustomerInfo".
		case 100:
			CustomerInfo mCurrCMCustomerInfo = (CustomerInfo) data.getSerializableExtra("CMCustomerInfo");
			back(mCurrCMCustomerInfo);
			break;
		default:
			break;
		}
		switch (requestCode) {
		case 137: // 扫一扫的请求后返回（二维码）。
			// Returns when the scan gives no intent or an empty cmId, which includes a cancelled
			// scan.
			if (data == null || TextUtils.isEmpty(data.getStringExtra("cmId")))
				return;
			String cmId = data.getStringExtra("cmId");
			// 先从当前列表里查找该客户
			for (int i = 0; i < customerList.size(); i++) {
				CustomerInfo customer = (CustomerInfo) customerList.get(i);
				if (customer.id.equals(cmId)) {
					back(customer);
					return;
				}
			}
			CustomerInfo customerInfo = OfflineDataManager.getInstance(this).getCustomerById(cmId);
			// Offline, the local record is used when present, and a missing id is reported.
			// Online, it goes to the server even if a local record was found.
			if (!Global.onlineMode && customerInfo == null) {
				// 离线且本地数据库未找到该客户时提示
				ToastUtil.show(this, "未查询到数据！");
				return;
			} else if (!Global.onlineMode) {
				back(customerInfo);
				return;
			} else {
				// Online, the scanned id is sent as condition.ids in a CustomerByIdRequest. The
				// reply goes to the same handler as list loads.
				showLoading("");
				String storeId = LoginDataManager.getInstance().getStoreId(this);
				HashMap params = new HashMap();
				params.put("condition.ids", cmId);
				CustomerByIdRequest request = new CustomerByIdRequest(storeId, params);
				new ApiRequestThread(handler, request).start();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clcfv_ll_near: // 离我最近
			nearText.setTextColor(getResources().getColor(R.color.customer_color_ff9008));
			nearLine.setBackgroundColor(getResources().getColor(R.color.customer_color_ff9008));
			
			notVisitDaysText.setTextColor(getResources().getColor(R.color.customer_color_333333));
			notVisitDaysLine.setBackgroundColor(getResources().getColor(R.color.customer_color_00000000));
			
			planLessText.setTextColor(getResources().getColor(R.color.customer_color_333333));
			planLessLine.setBackgroundColor(getResources().getColor(R.color.customer_color_00000000));
			
			currentPage = 1;
			shortcutKey = "1";
			customerAdapter.shortcutType = 1;
			suggestLayout.setVisibility(View.GONE);
			loadData();
			break;
		case R.id.clcfv_ll_not_visit_days: // N日未拜访
			nearText.setTextColor(getResources().getColor(R.color.customer_color_333333));
			nearLine.setBackgroundColor(getResources().getColor(R.color.customer_color_00000000));
			
			notVisitDaysText.setTextColor(getResources().getColor(R.color.customer_color_ff9008));
			notVisitDaysLine.setBackgroundColor(getResources().getColor(R.color.customer_color_ff9008));
			
			planLessText.setTextColor(getResources().getColor(R.color.customer_color_333333));
			planLessLine.setBackgroundColor(getResources().getColor(R.color.customer_color_00000000));
			
			currentPage = 1;
			shortcutKey = "2";
			customerAdapter.shortcutType = 2;
			suggestLayout.setVisibility(View.GONE);
			loadData();
			break;
		case R.id.clcfv_ll_plan_less: // 本日计划外
			nearText.setTextColor(getResources().getColor(R.color.customer_color_333333));
			nearLine.setBackgroundColor(getResources().getColor(R.color.customer_color_00000000));
			
			notVisitDaysText.setTextColor(getResources().getColor(R.color.customer_color_333333));
			notVisitDaysLine.setBackgroundColor(getResources().getColor(R.color.customer_color_00000000));
			
			planLessText.setTextColor(getResources().getColor(R.color.customer_color_ff9008));
			planLessLine.setBackgroundColor(getResources().getColor(R.color.customer_color_ff9008));
			
			currentPage = 1;
			shortcutKey = "3";
			customerAdapter.shortcutType = 3;
			suggestLayout.setVisibility(View.GONE);
			loadData();
			break;
		case R.id.cm_select_search: // 搜索
			Intent searchIntent = new Intent(CMCustomerForVisistActivity.this, CMSearchingForVisitActivity.class);
			searchParams.put("tradeType", tradeType);
			searchIntent.putExtra("intentHashMap", searchParams);
			searchIntent.putExtra("type", "offlinecmselect");
			// Online when either param.online or Global.onlineMode is true.
			searchIntent.putExtra("isOnline", param.online ? true : Global.onlineMode ? true : false);
			searchIntent.putExtra("isAgency", param.isAgency);
			// Request code 0 is not matched in onActivityResult. The search result is picked up
			// there by its result code 100.
			startActivityForResult(searchIntent, 0);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			suggestLayout.setVisibility(View.GONE);
			break;
		case R.id.cm_select_scan: // 扫一扫。
			Intent scanIntent = new Intent(CMCustomerForVisistActivity.this, CMCustomerScanActy.class);
			startActivityForResult(scanIntent, 137);
			suggestLayout.setVisibility(View.GONE);
			break;
		case R.id.cm_select_filter: // 筛选
			suggestLayout.setVisibility(View.GONE);
			// Toggles the popup: shows it when hidden and hides it when shown. A missing popup is
			// created first and then shown.
			if (filterPopup != null && !filterPopup.isShowing()) {
				filterPopup.show();
			} else if (filterPopup != null && filterPopup.isShowing()) {
				filterPopup.dismiss();
			} else {
				initFilter();
				filterPopup.show();
			}
			break;
		case R.id.clcfvi_ll_add: // 添加 
			suggestLayout.setVisibility(View.GONE);
			Intent intent = new Intent(this, CMAddCustomerSelectWaysActivity.class);
			// Sends the current tab's trade type. The result comes back with request code 301.
			addParams.put("tradeType", tradeType);
			intent.putExtra("jsonHashMap", addParams);
			startActivityForResult(intent, 301);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			MobclickAgent.onEvent(this, "kehu_single_select_addCM");
			break;
		// Retrying from the no-network view starts a new location request rather than calling
		// loadData directly.
		case R.id.id_newkaoqin_tv_reloaddata: // 无网状态下重新加载。
			suggestLayout.setVisibility(View.GONE);
			currentPage = 1;
			this.startLocation();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 首次进入不刷新，之后回到页面时重新加载第一页。
		if (hasResumed) {
			currentPage = 1;
			loadData();
		} else {
			hasResumed = true;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops any running location request before the activity is torn down.
		stopLocation();
		super.onDestroy();
	}
}
