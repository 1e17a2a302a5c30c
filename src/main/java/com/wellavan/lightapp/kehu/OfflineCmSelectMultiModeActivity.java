/*
 * Lets the user pick several customers from a paged list and hand them back to the caller.
 * onCreate reads the intent extras into the preselected list and filters, builds the views and
 * query maps, and then starts locating. The location callback and the list listeners drive
 * loadPage. loadPage either reads a page from the local offline database or sends a
 * CustomerNearByRequest on a RequestThread, and both paths report to the shared handler.
 * markSelected keeps each loaded page's checked flags in step with selectedList, which other
 * screens can replace through onActivityResult. finishWithResult returns the selection both as an
 * Intent extra and as a ResultEvent, and in agency mode it also stores the picks as recent
 * selections.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.MenuItem;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.CustomerBusinessInfoRequest;
import com.wellavan.lightapp.kehu.response.CustomerNearByRequest;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineCmSelectMultiModeActivity extends WqBaseActivity implements View.OnClickListener {

	/**
	 * Page that reloadFirstPage resets to 1 and then passes to loadPage.
	 */
	int currentPage = 1;
	/**
	 * Set to true by reloadFirstPage before a load starts.
	 */
	boolean loading = false;
	int pageIndex = 1;
	private boolean needRefresh = true;

	CustomListview listView;
	com.wellavan.lightapp.kehu.model.CustomerCrcListAdapter adapter;
	private HashMap<String, String> jsonParams;
	HashMap<String, String> intentParams;
	ArrayList<com.wellavan.lightapp.kehu.model.CustomerInfo> customerList;
	HashMap<String, String> queryParams;
	HashMap<String, String> pageParams;
	private FilterPanel popupHelper;
	LinearLayout screenResultLayout;
	TextView screenResultView;
	private TextView titleView;
	private boolean isAgency = false;
	private String tradeType = "";
	private String superTradeType;
	private String customerIds;
	private List<String> unableCheckIds;
	/**
	 * 已经选择的客户
	 */
	ArrayList<com.wellavan.lightapp.kehu.model.CustomerInfo> selectedList;
	/**
	 * Consulted by fetchMissingDetails: ids already present here are left out of the batch detail
	 * request.
	 */
	HashMap<String, com.wellavan.lightapp.kehu.model.CustomerInfo> selectedById = new HashMap<String, com.wellavan.lightapp.kehu.model.CustomerInfo>();

	boolean hasSelection;
	Button confirmButton;
	private com.wellavan.compons.location.LocationService locator;
	private LocateCallback locateCallback;
	CustomerLoader.LoadCallback reloadHandler;
	/**
	 * Filled from the configured customer trade types when the add button's visibility is decided
	 * in initViews.
	 */
	private ArrayList<String> recentTradeTypes = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cm_layout_main);

		// This must run before initViews, which reads isAgency, windowMode and the preselected
		// list.
		readIntentExtras();
		// 设置Handler和回调
		initAdapter();
		// The handler must exist before any page is loaded, because both the offline and the
		// online paths post their results to it.
		initHandler();

		initViews();

		// The progress dialog stays up until LocateCallback reports a result and dismisses it.
		com.wellavan.compons.location.LocationUtils.showMockLocationDialog(this);
		showProgressDialog(getString(R.string.customer_str_lochint));

		startLocating();
	}

	ConfirmDialog tipDialog;
	boolean isOnline = false;
	private boolean windowMode = false;
	private String limitDept = "";

	private void initViews() {
		TextView tv = (TextView) findViewById(R.id.cm_id_switchbar_left_tv);
		tv.setText(getString(R.string.search_res));
		tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.customer_icon_search, 0, 0, 0);

		tv = (TextView) findViewById(R.id.cm_id_switchbar_right_tv);
		tv.setText(getString(R.string.share_str_customrshare_select));

		LinearLayout layout = (LinearLayout) findViewById(R.id.cm_id_switchbar_left);
		layout.setOnClickListener(this);

		layout = (LinearLayout) findViewById(R.id.cm_id_switchbar_right);
		layout.setOnClickListener(this);

		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		noNetView.reloadButton.setOnClickListener(this);

		screenResultLayout = (LinearLayout) findViewById(R.id.cm_id_main_screenresult_ll);
		LinearLayout rootLayout = (LinearLayout) findViewById(R.id.root);

		ImageView imgView = (ImageView) findViewById(R.id.cm_topbar_img_left);
		imgView.setOnClickListener(this);

		TextView btnView = (TextView) findViewById(R.id.cm_topbar_tv_right);

		btnView.setText(getString(R.string.cm_str_addcostumer));
		btnView.setTextColor(Color.parseColor("#1a1a1a"));
		btnView.setOnClickListener(this);
		superTradeType = getIntent().getStringExtra("superTradeType");
		// The add-customer button is hidden when the caller asks for it or when the list is locked
		// to a superTradeType. Otherwise it is shown only if the configured trade types map to a
		// menu item whose ops CustomerLoader.isEnabled accepts.
		if (getIntent().getBooleanExtra("hiddenAdd", false)) {
			btnView.setVisibility(View.GONE);
		} else if (superTradeType != null && superTradeType.length() > 0) {
			btnView.setVisibility(View.GONE);
		} else {
			btnView.setOnClickListener(this);
			String res = LoginConfig.getInstance().getCmTradeType(this);
			if (res != null && !res.equalsIgnoreCase("")) {
				StringUtils.splitToList(res, ',', recentTradeTypes);
				MenuItem mi = null;
				// Only the exact value "1" takes the first branch. Any other value is matched by
				// substring, with "3" tested before "2", so a value of "2,3" takes the "3" branch.
				if ("1".equals(res)) {
					mi = LoginConfig.getInstance().menuItemsById.get("8477006589065580123");
					// When the item is absent from the visible menu items, the hidden menu items
					// are searched as a fallback.
					if (mi == null) {
						mi = LoginConfig.getInstance().hiddenMenuItems.get("8477006589065580123");
					}
				} else if (res.contains("3")) {
					mi = LoginConfig.getInstance().menuItemsById.get("7772420501566430058");
					if (mi == null) {
						mi = LoginConfig.getInstance().hiddenMenuItems.get("7772420501566430058");
					}
				} else if (res.contains("2")) {
					mi = LoginConfig.getInstance().menuItemsById.get("5843724260954865680");
					if (mi == null) {
						mi = LoginConfig.getInstance().hiddenMenuItems.get("5843724260954865680");
					}
				}
				if (mi != null && CustomerLoader.isEnabled(mi.ops))
					btnView.setVisibility(View.VISIBLE);
				else
					btnView.setVisibility(View.GONE);
			} else
				btnView.setVisibility(View.GONE);
		}

		titleView = (TextView) findViewById(R.id.cm_topbar_tv_center);

		ImageButton searchButton = (ImageButton) findViewById(R.id.cm_topbar_search);
		searchButton.setVisibility(View.GONE);
		layout = (LinearLayout) findViewById(R.id.cm_id_main_switchbar);
		layout.setVisibility(View.VISIBLE);
		screenResultView = (TextView) findViewById(R.id.cm_id_main_screenresult);
		listView = (CustomListview) findViewById(R.id.cm_id_main_listView);
		confirmButton = (Button) findViewById(R.id.cm_id_select_btn);
		confirmButton.setOnClickListener(this);

		// titleView has to be assigned first, because initTradeTypeTitle sets its text.
		// initTradeTypeTitle also creates queryParams, so this call must come before any loadPage.
		initTradeTypeTitle();
		initList();

		// Here tv still refers to the right switch-bar label, so in agency mode that button reads
		// "recent select" and opens the recent-selection screen rather than the filter panel.
		if (isAgency) {
			adapter.setShowDistance(true);
			tv.setText(getString(R.string.recent_select));
		}
		tipDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), getString(R.string.connect_timeout),
				ConfirmDialog.TYPE_TIP, new OfflineCmSelectExitClickListener(this));

		popupHelper = new FilterPanel(this, superTradeType);
		popupHelper.setFilterListener(new OfflineCmSelectFilterListener(this));

		if (windowMode) {
			// The cast requires the root layout's parent to be a FrameLayout. In window mode the
			// content is shifted 35 dp to the right.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
			params.setMargins(StringUtils.dpToPx(this, 35.0F), 0, 0, 0);
		}

		// When the list is limited to one employee's customers, the manager filter is hidden in
		// the filter panel.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("queryEmpId"))) {
			popupHelper.setManagerVisible(false);
		}
		locateFailDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
				getString(R.string.locate_failure_show_all), ConfirmDialog.TYPE_LOCATE,
				new OfflineCmSelectDialogClickListener(this));
		locateFailDialog.setPositiveText(getString(R.string.re_get_location));
		locateFailDialog.setNegativeText(getString(R.string.show_all_cm));
	}

	/**
	 * 初始化列表
	 */
	private void initList() {

		// The existing list is cleared rather than replaced, so the adapter and the activity
		// always share one list object.
		if (customerList == null) {
			customerList = new ArrayList<CustomerInfo>(1);
		} else {
			customerList.clear();
		}

		adapter = new com.wellavan.lightapp.kehu.model.CustomerCrcListAdapter(OfflineCmSelectMultiModeActivity.this,
				customerList);
		adapter.setShowHead(false);
		listView.setAdapter(adapter);
		listView.hideFooter();
		listView.setonRefreshListener(new OfflineCmSelectRefreshListener(this));
		listView.setonHistoryListener(new OfflineCmSelectLoadMoreListener(this));
		listView.setOnItemClickListener(new OfflineCmSelectItemClickListener(this));
	}

	NoNetView noNetView;
	/** 定位失败时提示显示全部客户 */
	ConfirmDialog locateFailDialog;

	private void initAdapter() {

		reloadHandler = new MultiModeDownloadCallback(this);
	}

	/**
	 * 批量查询列表中不在 selectedById 里的客户
	 */
	final void fetchMissingDetails() {

		// The stored "_token" value is read with an empty string as the default.
		String token = AppHelper.getString2(this, "_token", "");

		HashMap<String, String> queryParams = new HashMap<String, String>();

		StringBuffer sb = new StringBuffer("");

		// Builds a comma-joined id string. For example, list ids a, b, c where b is in
		// selectedById give "a,c," and, once the trailing comma is trimmed, "a,c".
		for (int i = 0; i < customerList.size(); i++) {

			String id = customerList.get(i).id;

			if (!selectedById.containsKey(id)) {
				sb.append(id);
				sb.append(",");
			}
		}

		String ids = sb.toString();

		if (ids.endsWith(",")) {
			ids = ids.substring(0, ids.length() - 1);
		}

		// No request is sent when every listed customer is already in selectedById.
		if (!TextUtils.isEmpty(ids)) {
			queryParams.put("param.ids", ids);

			CustomerBusinessInfoRequest req = new CustomerBusinessInfoRequest(token, queryParams);

			RequestThread requestThread = new RequestThread(handler, req);
			requestThread.start();
		}
	}

	/**
	 * Restarting at page 1 is used both for first loads and for refreshes after the selection or
	 * the filters change.
	 */
	final void reloadFirstPage() {

		currentPage = 1;
		loading = true;
		loadPage(currentPage);
	}

	void loadPage(int pageIndex) {

		showProgressDialog("");
		// queryParams is shared and mutated on every call, so keys set by earlier calls or filters
		// carry over to later ones. limitDept may be null when the extra was absent, and HashMap
		// accepts null values.
		queryParams.put("page.currentPage", String.valueOf(pageIndex));
		queryParams.put("shortcutKey", "all");
		queryParams.put("limitDept", limitDept);

		// When pageParams is set it takes priority over everything else, and only its page number
		// is updated.
		if (pageParams != null) {

			pageParams.put("page.currentPage", String.valueOf(pageIndex));
			queryCustomers(pageParams);

		} else if (!GlobalSettings.debugMode && !isOnline) { // 离线模式访问本地DB
			queryParams.put("approvaled", "true");
			if (superTradeType != null && superTradeType.length() > 0) {
				queryParams.put("tradeType", superTradeType);
			}
			// A non-empty queryPos switches the offline query to nearby customers. Without it, the
			// query stays on all customers.
			if (queryParams.containsKey("queryPos") && !TextUtils.isEmpty(queryParams.get("queryPos"))) {
				queryParams.put("shortcutKey", "near");
			} else {
				queryParams.put("shortcutKey", "all");
			}
			ArrayList<CustomerInfo> customers = OfflineDataManager.getInstance(this).queryCustomerPage(queryParams);
			// Checked flags are applied before posting, so rows that are already selected appear
			// ticked.
			customers = markSelected(customers);
			Message msg = new Message();
			msg.what = 100;
			msg.obj = customers;
			handler.sendMessage(msg);
		} else {

			// An employee filter from the intent takes the place of the trade type.
			if (!TextUtils.isEmpty(getIntent().getStringExtra("queryEmpId"))) {
				queryParams.put("queryEmpId", getIntent().getStringExtra("queryEmpId"));
			} else {
				queryParams.put("tradeType", superTradeType);
			}
			queryCustomers(queryParams);
		}
	}

	/**
	 * 装配已经选择好的数据
	 */
	ArrayList<CustomerInfo> markSelected(ArrayList<CustomerInfo> customerList) {

		// 选择好的打标和位置同步一下
		if (selectedList != null && selectedList.size() > 0) {

			// For each loaded customer, the inner loop clears checked until it finds a matching
			// selected id, then sets it and stops. A customer that matches nothing therefore ends
			// up unchecked.
			for (int i = 0; i < customerList.size(); i++) {
				for (int j = 0; j < selectedList.size(); j++) {
					if (customerList.get(i).id != null
							&& customerList.get(i).id.equals(selectedList.get(j).id)) {
						customerList.get(i).checked = true;
						// Copies the freshly loaded location, address and linkman into the
						// selected entry, so the returned selection carries current data.
						selectedList.get(j).location = customerList.get(i).location;
						selectedList.get(j).address = customerList.get(i).address;
						selectedList.get(j).linkman = customerList.get(i).linkman;
						break;
					} else {
						customerList.get(i).checked = false;
					}
				}
			}
		} else {
			for (int i = 0; i < customerList.size(); i++) {
				customerList.get(i).checked = false;
			}
		}

		// Each id in unableCheckIds sets checkState to 13 on the first loaded customer with that
		// id.
		if (unableCheckIds != null && unableCheckIds.size() > 0) {
			for (int i = 0; i < unableCheckIds.size(); i++) {
				for (int j = 0; j < customerList.size(); j++) {
					if (customerList.get(j).id != null
							&& customerList.get(j).id.equals(unableCheckIds.get(i))) {
						customerList.get(j).checkState = 13;
						break;
					}
				}
			}
		}

		return customerList;
	}

	private void readIntentExtras() {
		isOnline = getIntent().getBooleanExtra("isOnline", false);
		isAgency = getIntent().getBooleanExtra("isAgency", false);
		windowMode = getIntent().getBooleanExtra("windowMode", false);
		limitDept = getIntent().getStringExtra("limitDept");
		selectedList = new ArrayList<CustomerInfo>();

		String jsonStr = getIntent().getStringExtra("jsonStr");
		if (jsonStr != null && jsonStr.length() > 0) {
			try {
				JSONObject js = new JSONObject(jsonStr);
				// If the JSON cannot be parsed, the exception is swallowed and customerIds stays
				// null.
				customerIds = js.getString("customerIds");
			} catch (JSONException e) {
			}
		}
		if (isOnline) {
			ArrayList<CustomerInfo> list = (ArrayList<CustomerInfo>) getIntent().getSerializableExtra("list");
			if (list != null)
				selectedList.addAll(list);
		} else {
			ArrayList<CustomerInfo> list = (ArrayList<CustomerInfo>) getIntent().getSerializableExtra("list");
			if (list != null)
				selectedList.addAll(list);
			else
				selectedList.addAll(OfflineDataManager.getInstance(this).getCustomersByIds(customerIds));
		}
		if (getIntent().getStringExtra("unableCheckIds") != null)
			unableCheckIds = Arrays.asList(getIntent().getStringExtra("unableCheckIds").split(","));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The switch on the result code and the switch on the request code below are independent,
		// so a single result can be handled by both.
		switch (resultCode) {
		case RESULT_OK:
			// Request 302 is the add-customer screen. The new customer is added to the selection,
			// the count on the confirm button is updated, and the list is reloaded from page 1.
			if (requestCode == 302) {
				CustomerInfo customer = (CustomerInfo) data.getSerializableExtra("customerInfo");

				if (customer != null) {
					selectedList.add(customer);
					confirmButton.setText(getString(R.string.ok) + "(" + selectedList.size() + ")");
					adapter.setItems(markSelected(customerList));
					adapter.notifyDataSetChanged();
					reloadFirstPage();
				}
			}
			break;
		case 111:
			resetAndReload();
			break;

		// Result code 10 replaces the whole selection with the "selectCustomerInfos" extra,
		// whichever screen sent it.
		case 10:
			selectedList.clear();
			ArrayList<CustomerInfo> customers = (ArrayList<CustomerInfo>) data
					.getSerializableExtra("selectCustomerInfos");
			selectedList.addAll(customers);
			confirmButton.setText(getString(R.string.ok) + "(" + selectedList.size() + ")");
			adapter.setItems(markSelected(customerList));
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		// 最近选择返回
		switch (requestCode) {
		// Request 138 is the recent-selection screen. Its list replaces the selection only when
		// the extra is present.
		case 138:
			if (data != null && data.getSerializableExtra("selectCustomerInfos") != null) {
				selectedList.clear();
				ArrayList<CustomerInfo> selectCustomerInfos = (ArrayList<CustomerInfo>) data
						.getSerializableExtra("selectCustomerInfos");
				selectedList.addAll(selectCustomerInfos);
				confirmButton.setText(getString(R.string.ok) + "(" + selectedList.size() + ")");
				adapter.setItems(markSelected(customerList));
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finishWithResult(null);
	}

	/**
	 * The result is always RESULT_OK. A null customers argument (back or close) sends no data
	 * Intent and an event with null customers.
	 */
	private void finishWithResult(ArrayList<CustomerInfo> customers) {
		Intent data = null;
		if (customers != null) {
			data = new Intent();
			data.putExtra("selectCustomerInfos", customers);
		}
		// In agency mode the recent-selection store is also rewritten on back, which passes null
		// customers.
		if (isAgency) {
			saveRecentSelected(customers);
		}
		setResult(RESULT_OK, data);

		// Listeners receive the selection through EventCenter, tagged with the caller's "returnTo"
		// extra, as well as through setResult.
		ResultEvent event = new ResultEvent();
		event.returnTo = getIntent().getStringExtra("returnTo");
		event.customers = customers;
		EventCenter.getInstance().notifyObservers(event);

		back();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cm_topbar_img_left:

			finishWithResult(null);
			break;
		case R.id.cm_id_switchbar_right:
			if (isAgency) {
				Intent intent = new Intent(this, CMRecentSelectAgencyActivity.class);
				intent.putExtra("selectCustomerInfos", selectedList);
				intent.putExtra("unableCheckIds", getIntent().getStringExtra("unableCheckIds"));
				startActivityForResult(intent, 138);
			} else
				this.popupHelper.show();
			break;
		case R.id.cm_topbar_tv_right:

			// The add screen receives the jsonStr parameters with tradeType set to the resolved
			// title trade type.
			jsonParams.put("tradeType", tradeType);
			Intent intent = new Intent(this, CMAddCustomerActivity.class);
			intent.putExtra("jsonhashmap", jsonParams);
			this.startActivityForResult(intent, 302);
			break;

		case R.id.cm_id_select_btn:
			finishWithResult(selectedList);
			break;

		case R.id.cm_id_switchbar_left: // 搜索

			// The search screen receives the current filters, the mode flags and the selection.
			// Its result arrives with request code 0 and is handled by the result-code switch.
			intent = new Intent(OfflineCmSelectMultiModeActivity.this, CMSearchingMultiModeActivity.class);
			if (superTradeType != null && superTradeType.length() > 0) {
				intentParams.put("tradeType", superTradeType);
			}
			intent.putExtra("intentHashMap", intentParams);
			intent.putExtra("isOnline", isOnline);
			intent.putExtra("limitDept", limitDept);
			intent.putExtra("jsonHashMap", jsonParams);
			intent.putExtra("queryEmpId", getIntent().getStringExtra("queryEmpId"));
			intent.putExtra("unableCheckIds", getIntent().getStringExtra("unableCheckIds"));
			intent.putExtra("type", "offlinecmselect");
			intent.putExtra("selectCustomerInfos", selectedList);
			startActivityForResult(intent, 0);

			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;

		case R.id.id_newkaoqin_tv_reloaddata:
			// Reloads through CustomerLoader, with reloadHandler receiving the outcome.
			CustomerLoader.load(this, false, false, reloadHandler);
			break;

		default:
			break;
		}
	}

	final void startLocating() {

		// The callback and the location service are created once and reused on later calls. Each
		// call reloads the provider setting and restarts locating with a 10-second timeout.
		if (locateCallback == null) {
			locateCallback = new LocateCallback();
		}

		if (locator == null) {
			locator = new com.wellavan.compons.location.LocationService(locateCallback);
		}

		locator.loadProviderSetting(this);
		locator.setTimeoutMillis(10000);
		locator.start(this);
		locator.startLocating();
	}

	private void stopLocating() {
		if (locator != null) {
			locator.stopLocating();
		}
	}

	private Handler handler;

	private void initHandler() {
		handler = new OfflineCmSelectHandler(this);
	}

	class LocateCallback implements com.wellavan.compons.location.LocationCallback {

		final OfflineCmSelectMultiModeActivity activity = OfflineCmSelectMultiModeActivity.this;


		@Override
		public void onLocateResult(com.wellavan.compons.location.LocationInfo loc) {
			// The location result is passed to the UI thread, and the location-based query starts
			// there.
			dismissProgressDialog();
			stopLocating();
			runOnUiThread(new LocationQueryRunnable(this, loc));
		}

		@Override
		public void onLocationFailed() {
			// On failure locating is stopped, and the UI work runs in DialogDismissRunnable on the
			// UI thread.
			stopLocating();
			runOnUiThread(new DialogDismissRunnable(this));
		}
	}

	public void queryCustomers(HashMap<String, String> params) {

		// Only the debug and online modes send menuViewAll. Any queryPos key, even an empty one,
		// turns the query into a nearby search with isNearCmViewAll set.
		if (GlobalSettings.debugMode || isOnline) {
			params.put("menuViewAll", "1");
			if (!params.containsKey("queryPos")) {
				params.put("shortcutKey", "all");
			} else {
				params.put("isNearCmViewAll", "1");
				params.put("shortcutKey", "near");
			}
		}

		if (!TextUtils.isEmpty(getIntent().getStringExtra("queryEmpId"))) {
			params.put("queryEmpId", getIntent().getStringExtra("queryEmpId"));
		} else {
			params.put("tradeType", superTradeType);
		}

		// Without a superTradeType, approval statuses 1 and 3 are both requested. A fixed trade
		// type requests status 3 only.
		if (TextUtils.isEmpty(superTradeType)) {
			params.put("approvalStatus", "1,3");
		} else {
			params.put("approvalStatus", "3");
		}

		String token = AppHelper.getString2(this, "_token", "");

		CustomerNearByRequest req = new CustomerNearByRequest(token, params);

		// The request runs on its own thread, and its reply is delivered to handler.
		RequestThread requestThread = new RequestThread(handler, req);
		requestThread.start();
	}

	private void initTradeTypeTitle() {
		needRefresh = true;
		intentParams = new HashMap<String, String>();
		queryParams = new HashMap<String, String>();
		jsonParams = new HashMap<String, String>();

		String jsonStr = getIntent().getStringExtra("jsonStr");
		// Every key of jsonStr is copied as a string into jsonParams, and from there into the
		// search intent and query parameters. A parse error stops the copy at the failing key, and
		// the keys copied so far are kept.
		if (jsonStr != null && jsonStr.length() > 0) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				Iterator<String> iterator = jsonObject.keys();// 所有key值
				while (iterator.hasNext()) {
					String key = iterator.next();
					String value = jsonObject.getString(key);
					jsonParams.put(key, value);
				}
			} catch (JSONException e) {
			}
			intentParams.putAll(jsonParams);
			queryParams.putAll(jsonParams);
		}

		// superTradeType overrides the tradeType key from jsonStr. Only "2" and "3" get specific
		// titles, and any other value, including null, shows the general title.
		if (superTradeType != null && superTradeType.length() > 0) {
			tradeType = superTradeType;
		} else {
			tradeType = jsonParams.get("tradeType");
		}

		if ("2".equalsIgnoreCase(tradeType)) {
			titleView.setText(getString(R.string.select_agency));
		} else if ("3".equalsIgnoreCase(tradeType)) {
			titleView.setText(getString(R.string.select_store));
		} else { // 显示全部所有客户
			titleView.setText(getString(R.string.select_cm));
		}
	}

	private void resetAndReload() {

		needRefresh = true;

		// If the no-network view is showing, the list and the confirm button are restored, and the
		// button's count is refreshed.
		if (noNetView.getVisibility() == View.VISIBLE) {
			noNetView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			confirmButton.setVisibility(View.VISIBLE);
			confirmButton.setText(getString(R.string.ok) + "(" + selectedList.size() + ")");
		}

		// The list is emptied in place so that the adapter drops its old rows before page 1 is
		// requested again.
		customerList.clear();
		adapter.setItems(customerList);
		adapter.notifyDataSetChanged();
		listView.hideFooter();

		if (needRefresh) {
			reloadFirstPage();
		}
	}

	/**
	 * Keeps up to 50 recent ids, most recent first. For example, a stored "a,b,c" with picks [b,d]
	 * becomes [b,a,c] and then [d,b,a,c], which is saved as "d,b,a,c".
	 */
	private void saveRecentSelected(ArrayList<CustomerInfo> customers) {
		String key = "recent_selected_dealers";
		String old = AppHelper.getString2(this, key, "");
		ArrayList<String> ids = new ArrayList<String>();
		if (old != null) {
			StringUtils.splitToList(old, ',', ids);
		}
		for (int i = 0; customers != null && i < customers.size(); i++) {
			String id = customers.get(i).id;
			// Removing an existing copy first moves a repeated id to the front instead of
			// duplicating it.
			for (int j = 0; j < ids.size(); j++) {
				if (id != null && id.equals(ids.get(j))) {
					ids.remove(j);
					break;
				}
			}

			// At the limit, the oldest id is dropped before the new one is added, so the size
			// stays at 50.
			if (ids.size() < 50) {
				ids.add(0, customers.get(i).id);
			} else {
				ids.remove(ids.size() - 1);
				ids.add(0, customers.get(i).id);
			}
		}

		String str = "";
		// Appending while walking forward keeps the order, e.g. [c,b,a] is saved as "c,b,a".
		for (int i = 0; i < ids.size(); i++) {
			str = str + ids.get(i) + ",";
		}
		if (str.endsWith(",")) {
			str = str.substring(0, str.length() - 1);
		}
		// A leading empty entry is trimmed here as well, which covers ids that were stored null or
		// empty.
		if (str.startsWith(",")) {
			str = str.substring(1);
		}
		AppHelper.saveString(this, key, str);
	}

	@Override
	protected void onDestroy() {
		// The offline data manager state is reset and the location service is released when the
		// screen closes.
		OfflineDataManager2.getInstance(this).reset();
		if (locator != null)
			locator.destroy();
		super.onDestroy();
	}
}
