/*
 * Shows a paged list of customers for the user to pick one, loading pages from the local offline
 * store or over the network depending on the launch parameters. onCreate reads the CmSelectParam,
 * builds the handler, callbacks and views, registers with EventCenter and starts locating; the
 * location outcome sets the position keys and calls reloadFirstPage, which calls loadPage. Network
 * requests run on a RequestThread that reports to the handler, and local results are posted to the
 * same handler as message 1010. A choice leaves through back(), either opening a target activity
 * or returning the customer to the caller. Results from the add, search, scan and route screens
 * arrive in onActivityResult.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.MenuItem;
import com.wellavan.base.qr.CMCustomerScanActy;
import com.wellavan.compons.location.LocationCallback;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.CustomerInfoByIdsRequest;
import com.wellavan.lightapp.kehu.response.CustomerQueryRequest;
import com.wellavan.lightapp.kehu.model.CmSelectParam;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.SearchResultAdapter;
import com.wellavan.lightapp.kehu.view.CustomerSelectHeadView;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.wellavan.lightapp.visit.SeniorVisitSelectCMFromRouteActy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class OfflineCmSelectActivity extends WqBaseActivity implements
		View.OnClickListener, Observer {
	/**
	 * Both outcomes stop locating first, then touch views and the progress dialog only inside
	 * runOnUiThread.
	 */
	class LocateCallback implements LocationCallback {
		final OfflineCmSelectActivity activity = OfflineCmSelectActivity.this;

		@Override
		public void onLocationFailed() {
			stopLocate();
			OfflineCmSelectActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					noNetView.setVisibility(View.VISIBLE);
					noNetView.reloadButton.setVisibility(View.VISIBLE); // 重试 locates again; the button starts gone
					dismissProgressDialog();
				}
			});
		}

		@Override
		public void onLocationSuccess(final LocationInfo location) {
			stopLocate();
			OfflineCmSelectActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissProgressDialog();
					// A null location skips every position key, yet the list below still loads,
					// just without a position.
					if (location != null) {
						// nearbyStr holds latitude then longitude, each times 1E6 and cut to int:
						// 30.5, 114.25 gives "30500000,114250000".
						StringBuilder nearbyStrbuff = new StringBuilder();
						nearbyStrbuff
								.append((int) (location.getLatitude() * 1E6));
						nearbyStrbuff.append(",");
						nearbyStrbuff
								.append((int) (location.getLongitude() * 1E6));
						nearbyStr = nearbyStrbuff.toString();

						// queryPos has the opposite order and raw doubles: the same fix gives
						// "114.25,30.5".
						queryPos = new StringBuilder()
								.append(location.getLongitude()).append(",")
								.append(location.getLatitude()).toString();

						// A non-null requestParams makes every later loadPage take the request
						// path, so the map is created only when nearby lookups go online.
						if (useNearbyOnline) {
							requestParams = new HashMap<String, String>();
							requestParams.put("queryPos", queryPos);
							queryParams.put("queryPos", queryPos);
						}
					}
					// Only success reloads; after a failure the list waits until the retry button
					// calls startLocate again.
					reloadFirstPage();
				}
			});
		}
	}

	String queryPos;

	CustomerSelectHeadView headView;
	private LinearLayout addLayout;
	public CmSelectParam params;
	/**
	 * Current page number; reloadFirstPage resets it to 1.
	 */
	int page = 1;

	boolean isLoading = false;
	int pageCount = 1;

	LinearLayout filterLayout;

	LinearLayout resultLayout;
	TextView resultText;
	CustomListview listView;
	SearchResultAdapter adapter;
	Handler handler;
	ArrayList<CustomerInfo> items;
	HashMap<String, String> queryParams;
	String tradeType = "";
	String nearbyStr = "";
	boolean dmsMode = false;
	boolean useNearbyOnline = false;
	private LocateCallback locateCallback;
	private LocationService locationService;
	private String sortKey;
	boolean needsRefresh;
	DynamicCustomerFilterPopup filterPopup;
	CustomerLoader.LoadCallback loadCallback;
	boolean nearbyMode = false;
	boolean hasSearchResult = false;
	private TextView addTextView;
	private TextView searchHintView;
	HashMap<String, String> requestParams;
	private boolean smartSort = false;
	ConfirmDialog tipDialog;
	NoNetView noNetView;
	ConfirmDialog locateFailDialog;
	/**
	 * On page 1 of a local nearby load, entries whose tradeType matches are put before the
	 * database rows, and the database is queried only while this list holds fewer than 500
	 * entries.
	 */
	ArrayList<CustomerInfo> cachedItems;
	/** Ids of the nearby customers found online, comma separated. */
	String customerIds = "";
	/** A route's customers are shown instead of pages. */
	boolean searchActive;

	/**
	 * Resolves a scanned id in three steps: the loaded items, then the offline database, then an
	 * online request whose reply goes to the handler. The online request is made only for agency,
	 * online or debug mode when both local steps miss. A local hit is returned only if its
	 * tradeType equals the current tradeType; for example a stored customer of type "1" while "3"
	 * is selected shows the no_cm_2 toast.
	 */
	private void selectCustomer(String customerId) {
		CustomerInfo info = null;

		if ((items != null) && (!items.isEmpty())) {
			for (int i = 0; i < items.size(); i++) {
				if (customerId.equals(items.get(i).id)) {
					info = items.get(i);
					break;
				}
			}
		}

		if (info == null || !customerId.equals(info.id)) {
			OfflineDataManager offlindb = OfflineDataManager.getInstance(this);
			info = offlindb.getCustomerById(customerId);
		}

		// Online lookup only when the customer is not available locally
		if ((params.agency || params.online || GlobalSettings.debugMode)
				&& (info == null || !customerId.equals(info.id))) {
			String token = LoginConfig.getInstance().getToken(this);
			HashMap<String, String> requestPa = new HashMap<String, String>();
			requestPa.put("condition.ids", customerId);
			CustomerInfoByIdsRequest request = new CustomerInfoByIdsRequest(
					token, requestPa);
			RequestThread requestThread = new RequestThread(handler, request);
			requestThread.start();
		} else if ((info != null) && tradeType.equals(info.tradeType)) {
			back(info);
		} else {
			CustomToast.show(OfflineCmSelectActivity.this,
					getString(R.string.no_cm_2), 0);
		}

	}

	/**
	 * Must exist before any load, because loadPage and every RequestThread post to this handler.
	 */
	private void initHandler() {
		handler = new OfflineResultHandler(this);
	}

	/**
	 * With targetActivity set, a non-null customer opens that activity for request 139 and passes
	 * this activity's extras along. A null customer, or an unknown class name, just closes the
	 * screen. Without targetActivity, the result is sent to observers under the caller's key and
	 * also returned through setResult, even when the customer is null.
	 */
	final void back(CustomerInfo selectCustomer) {
		if (!TextUtils.isEmpty(params.targetActivity)) {
			if (selectCustomer != null) {
				try {
					Class closzz = Class.forName(params.targetActivity);
					Intent intent = new Intent(this, closzz);
					intent.putExtra("customerInfo", selectCustomer);
					// Forwards this screen's own extras, including the "param" object, to the
					// target activity.
					intent.putExtras(getIntent().getExtras());
					startActivityForResult(intent, 139);
					overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				} catch (ClassNotFoundException e) {
					finish();
					overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_right_out);
					e.printStackTrace();
				}
			} else {
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
		} else {
			Intent intent = new Intent();
			intent.putExtra("CMCustomerInfo", selectCustomer);
			
			ResultEvent event = new ResultEvent();
			// A caller without a fieldKey receives the event under returnTo.
			event.key = params.fieldKey != null ? params.fieldKey : params.returnTo;
			event.data = selectCustomer;
			// Observers are notified before the result is set and the screen finishes.
			EventCenter.getInstance().notifyObservers(event);
			
			setResult(RESULT_OK, intent);
			finish();

			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
		}
	}

	private void initLoadCallback() {
		loadCallback = new OfflineDownloadCallback(this);
	}

	/**
	 * Views are found before initQueryParams and initAdapter, which both use headView and
	 * listView; smartSort and params must already be set by initParams.
	 */
	private void initViews() {
		addLayout = (LinearLayout) findViewById(R.id.cm_select_add);
		addTextView = (TextView) findViewById(R.id.cm_select_add_tv);

		headView = (CustomerSelectHeadView) findViewById(R.id.cm_head);
		headView.setBackListener(new HeadViewBackListener(this));
		headView.setHeadTabListener(new HeadViewTabListener(this));

		searchHintView = (TextView) findViewById(R.id.cm_select_search_hint);
		LinearLayout scanLayout = (LinearLayout) findViewById(R.id.cm_select_scan);
		scanLayout.setOnClickListener(this);

		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		noNetView.reloadButton.setOnClickListener(this);
		resultLayout = (LinearLayout) findViewById(R.id.cm_id_main_screenresult_ll);
		addLayout.setOnClickListener(this);
		// Only a login trade type of exactly "1" gives "1"; anything else gives "3".
		// initQueryParams may replace this value right after.
		String terminalRole = LoginConfig.getInstance().getCmTradeType(this);
		if (!TextUtils.isEmpty(terminalRole)
				&& "1".equals(terminalRole)) {
			tradeType = "1";
		} else {
			tradeType = "3";
		}
		LinearLayout searchLayout = (LinearLayout) findViewById(R.id.cm_select_search);
		searchLayout.setOnClickListener(this);
		filterLayout = (LinearLayout) findViewById(R.id.cm_select_filter);
		filterLayout.setOnClickListener(this);
		if (smartSort) {
			ImageView iconView = (ImageView) findViewById(R.id.cm_select_right_icon);
			iconView.setImageResource(R.drawable.visit_smart_sort);
		}
		resultText = (TextView) findViewById(R.id.cm_id_main_screenresult);
		listView = (CustomListview) findViewById(R.id.cm_id_main_listView);

		initQueryParams();
		initAdapter();

		tipDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
				getString(R.string.connect_timeout), ConfirmDialog.TYPE_TIP,
				new OfflineDialogClickListener(this));
		filterPopup = new DynamicCustomerFilterPopup(this, tradeType);
		filterPopup.setFilterListener(new OfflineSearchCallback(this));
		// The route picker callback is added only when the caller asked for route selection.
		if (params.hasRouteSelect) {
			filterPopup.setSelectCallback(new OfflineQueryResultCallback(this));
		}

		locateFailDialog = new ConfirmDialog(this,
				getString(R.string.res_msg_tip),
				getString(R.string.locate_failure_show_all),
				ConfirmDialog.TYPE_LOCATE,
				new OfflineTipDialogClickListener(this));
		// The left button locates again and the right one shows all customers.
		locateFailDialog.setLeftButtonText(getString(R.string.re_get_location));
		locateFailDialog.setRightButtonText(getString(R.string.show_all_cm));
	}

	/**
	 * Hidden outright when the type is fixed or the caller passed "2". Otherwise the menu item for
	 * the current type is looked up among visible menus, then hidden ones, and the add entry shows
	 * only if it exists and its ops pass CustomerLoader.isSelectable.
	 */
	private void updateAddVisibility() {
		if (!TextUtils.isEmpty(params.fixedTradeType)
				|| "2".equals(params.tradeType)) {
			addLayout.setVisibility(View.GONE);
			return;
		}
		if (tradeType != null
				&& !tradeType.equalsIgnoreCase("")) {
			MenuItem itemCode = null;
			// "1" needs an exact match while the others use contains, so a value such as "2,3"
			// takes the "3" branch first.
			if ("1".equals(tradeType)) {
				itemCode = LoginConfig.getInstance().menuItemsById
						.get("8477006589065580123");
				if (itemCode == null) {
					itemCode = LoginConfig.getInstance().hiddenMenuItems
							.get("8477006589065580123");
				}

			} else if (tradeType.contains("3")) {
				itemCode = LoginConfig.getInstance().menuItemsById
						.get("7772420501566430058");
				if (itemCode == null) {
					itemCode = LoginConfig.getInstance().hiddenMenuItems
							.get("7772420501566430058");
				}
			} else if (tradeType.contains("2")) {
				itemCode = LoginConfig.getInstance().menuItemsById
						.get("5843724260954865680");
				if (itemCode == null) {
					itemCode = LoginConfig.getInstance().hiddenMenuItems
							.get("5843724260954865680");
				}
			}

			if (itemCode == null
					|| !CustomerLoader.isSelectable(itemCode.ops)) {
				addLayout.setVisibility(View.GONE);
			} else {
				addLayout.setVisibility(View.VISIBLE);
			}
		} else {
			addLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * A tradeType other than "1", "2" or "3" keeps the layout's texts.
	 */
	final void updateHints() {
		updateAddVisibility();
		if ("3".equals(tradeType)) {
			addTextView.setText(getString(R.string.cm_str_addstore));
			searchHintView
					.setText(getString(R.string.cm_str_search_terminal_stores));
		} else if ("2".equals(tradeType)) {
			addTextView.setText(getString(R.string.cm_str_addagency));
			searchHintView
					.setText(getString(R.string.cm_str_search_agency));
		} else if ("1".equals(tradeType)) {
			addTextView.setText(getString(R.string.cm_str_addcostumer));
			searchHintView.setText(getString(R.string.search_cm));
		}
	}

	/**
	 * The same items instance is kept so the adapter and the list share it across reloads.
	 */
	private void initAdapter() {
		if (items == null) {
			items = new ArrayList<CustomerInfo>(1);
		} else {
			items.clear();
		}

		adapter = new SearchResultAdapter(this, items);
		// nearbyMode is what later makes loadPage add queryPos to the request.
		if (params.nearby) {
			adapter.setDistanceMode(true);
			nearbyMode = true;
		}

		listView.setAdapter(adapter);
		listView.refresh();
		// Pull to refresh, load more and item clicks are each handled by separate listener classes
		// bound to this activity.
		listView.setonRefreshListener(new OfflineRefreshListener(this));
		listView.setonHistoryListener(new OfflineLoadMoreListener(this));
		listView.setOnItemClickListener(new OfflineItemClickListener(this));
	}

	/**
	 * isLoading is set here; this code never clears it.
	 */
	final void reloadFirstPage() {
		page = 1;
		isLoading = true;
		loadPage(page);
	}

	/**
	 * Builds the base query map. tradeType comes from the value stored under sortKey, then
	 * params.tradeType, then fixedTradeType, the last present one winning.
	 */
	private void initQueryParams() {
		queryParams = new HashMap<String, String>();

		if (params.agency) {
			String agencyCode = params.storeId;
			if (agencyCode != null && agencyCode.trim().length() > 0) {
				queryParams.put("storeId", agencyCode);
			}
		}
		if (!params.nearby) {
			queryParams.put("shortcutKey", "all");
		} else {
			queryParams.put("shortcutKey", "near");
		}

		sortKey = params.sortKey;
		if (!TextUtils.isEmpty(sortKey)) {
			String oldSelect = AppHelper.getString2(this,
					sortKey, "");
			if (!TextUtils.isEmpty(oldSelect)) {
				tradeType = oldSelect;
				queryParams.put("tradeType", tradeType);
			}
		}
		if (!StringUtils.isEmpty(params.tradeType)) {
			tradeType = params.tradeType;
			queryParams.put("tradeType", tradeType);
		}
		if (!StringUtils.isEmpty(params.fixedTradeType)) {
			tradeType = params.fixedTradeType;
			queryParams.put("tradeType", tradeType);
			// A fixed type also restricts approval status to "3" and locks the head tabs.
			queryParams.put("query.approval_status", "3");
			headView.setUnchangeableHead(tradeType);
		} else {
			queryParams.put("query.approval_status", "1,3");
		}

		String dmsType = params.dmsType;
		if (!StringUtils.isEmpty(dmsType)) {
			dmsMode = true;
			queryParams.put("dms_type", dmsType);
			if (!StringUtils.isEmpty(params.dmsCmId)) {
				queryParams.put("dms_cm_id", params.dmsCmId);
			}
			if (!StringUtils.isEmpty(params.dmsTradeType)) {
				queryParams.put("dms_trade_type", params.dmsTradeType);
			}
		}
		// Anything but "2" or "1" falls back to "3" here, though queryParams may still hold the
		// earlier value until loadPage or requestList writes tradeType again.
		if ("2".equalsIgnoreCase(tradeType)) {
			headView.setSelectType(2);
		} else if ("1".equalsIgnoreCase(tradeType)) {
			headView.setSelectType(3);
		} else {
			tradeType = "3";
			headView.setSelectType(1);
		}
		// tradeTypeFixed locks the tabs with the current type when no fixedTradeType has already
		// done so.
		if (params.tradeTypeFixed && TextUtils.isEmpty(params.fixedTradeType)) {
			headView.setUnchangeableHead(tradeType);
		}

		updateHints();
	}

	public void initParams() {
		// A launch without the "param" extra uses a default CmSelectParam.
		params = (CmSelectParam) getIntent().getSerializableExtra("param");
		if (params == null) {
			params = new CmSelectParam();
		}
		smartSort = "from_senior_visit".equals(params.from)
				|| "from_terminal".equals(params.from);
		// Nearby lookups go online unless the stored setting is exactly "2"; an unset value counts
		// as online.
		useNearbyOnline = !"2".equals(AppHelper.getString2(
				this, "cm_nearby_online_v2", ""));

		cachedItems = new ArrayList<CustomerInfo>();
	}

	/**
	 * Three paths: requestParams set by a location success; a network query for agency, online,
	 * debug or dms mode; otherwise the offline database.
	 */
	protected void loadPage(int page) {

		if (requestParams != null) {
			requestParams.put("page.currentPage", page + "");
			if (nearbyMode && !TextUtils.isEmpty(queryPos)) {
				queryParams.put("queryPos", queryPos);
				requestParams.put("queryPos", queryPos);
			}
			if (dmsMode) {

				requestParams.put("dms_type", params.dmsType);
				if (!StringUtils.isEmpty(params.dmsCmId)) {
					requestParams.put("dms_cm_id", params.dmsCmId);
				}
				if (!StringUtils.isEmpty(params.dmsTradeType)) {
					requestParams.put("dms_trade_type", params.dmsTradeType);
				}
			}
			// requestList adds its own keys to requestParams, so they persist for following pages.
			requestList(requestParams);

		} else if ((params.agency)
				|| (params.online)
				|| GlobalSettings.debugMode
						|| dmsMode) {
			// Writes into the shared queryParams, so the page key stays for later calls and for
			// the search screen.
			queryParams.put("page.currentPage", String.valueOf(page));
			queryParams.put("query.isNeedStopCooperation", "0");
			requestList(queryParams);
		} else {
			queryParams.put("page.currentPage", String.valueOf(page));
			queryParams.put("tradeType", tradeType);

			ArrayList<CustomerInfo> result = null;
			if (useNearbyOnline
					&& queryParams.containsKey("queryPos")
					&& !TextUtils.isEmpty(queryParams
							.get("queryPos"))) {
				result = new ArrayList<CustomerInfo>();

				// Checks the field this.page, not the argument, to decide whether cached items
				// lead the result.
				if (this.page == 1 && this.cachedItems != null) {
					for (int n = 0; n < this.cachedItems.size(); n++) {
						if (tradeType != null
								&& tradeType
										.equals(this.cachedItems
												.get(n).tradeType)) {
							result.add(this.cachedItems.get(n));
						}
					}
				}

				if (this.cachedItems != null
						&& this.cachedItems.size() < 500) {
					queryParams.put("nearbyStr", nearbyStr);
					queryParams.put("shortcutKey", "near");
					queryParams.put("approvaled", "true");
					queryParams.put("page.currentPage", String.valueOf(page));

					OfflineDataManager offlindb = OfflineDataManager
							.getInstance(this);
					ArrayList<CustomerInfo> list = offlindb
							.queryCustomerPage(queryParams);
					if (list != null) {
						// Only database rows are sorted; cached items keep their order at the
						// front.
						Collections
								.sort(list, new OfflineSortComparator(this));
						result.addAll(list);
					}
				}

			} else {
				queryParams.put("approvaled", "true");
				OfflineDataManager offlindb = OfflineDataManager
						.getInstance(this);
				// May be null if the database returns null; it is posted unchanged.
				result = offlindb.queryCustomerPage(queryParams);
			}
			// Local results go through the handler as message 1010, the same way online replies
			// arrive.
			Message msg = new Message();
			msg.what = 1010;
			msg.obj = result;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Mutates the passed map: online, debug or dms mode uses "near" with isNearCmViewAll when
	 * queryPos is present, else "all"; other modes always use "all" with menuViewAll "0". Ten
	 * records per page, and tradeType always reflects the current field.
	 */
	public void requestList(HashMap<String, String> param) {
		showProgressDialog("");
		if (GlobalSettings.debugMode || params.online || dmsMode) {
			if (!param.containsKey("queryPos")) {
				param.put("shortcutKey", "all");
			} else {
				param.put("isNearCmViewAll", "1");
				param.put("shortcutKey", "near");
			}
			param.put("menuViewAll", "1");
		} else {
			param.put("menuViewAll", "0");
			param.put("shortcutKey", "all");
		}
		param.put("page.recPerPage", "10");
		param.put("tradeType", tradeType);
		String token = LoginConfig.getInstance().getToken(this);
		CustomerQueryRequest request = new CustomerQueryRequest(token, param);
		RequestThread requestThread = new RequestThread(handler, request);
		requestThread.start();
	}

	/**
	 * Handled in two passes: first by result code, then by request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		CustomerInfo selectCustomer = null;
		switch (resultCode) {
		case RESULT_OK:
			// A customer added through request 301 reloads the list and is returned at once.
			if (requestCode == 301) {
				reloadFirstPage();
				selectCustomer = (CustomerInfo) data
						.getSerializableExtra("customerInfo");
				back(selectCustomer);
			}
			break;
		case 111:
			if (requestCode == 301) {
				selectCustomer = (CustomerInfo) data
						.getSerializableExtra("customerInfo");
				back(selectCustomer);
			}
			break;
		// Result code 100 is accepted from any request and carries the customer under
		// CMCustomerInfo.
		case 100:
			selectCustomer = (CustomerInfo) data
					.getSerializableExtra("CMCustomerInfo");
			back(selectCustomer);
			break;
		// Search results replace the list, turn off distance display and show a count line.
		case 128:

			filterLayout.setEnabled(true);
			ArrayList<CustomerInfo> cmList = (ArrayList<CustomerInfo>) data
					.getSerializableExtra("cmList");
			if (cmList != null && cmList.size() > 0) {
				hasSearchResult = true;
				items.clear();
				items.addAll(cmList);
				adapter.setItems(items);
				adapter.notifyDataSetChanged();
				adapter.setDistanceMode(false);
				listView.refresh();
				String countStr = String.valueOf(cmList.size());
				String hint = String.format(
						getString(R.string.cm_search_result), countStr);
				// The first occurrence of the count is coloured; for 12 results, the first "12" in
				// the formatted hint.
				int start = hint.indexOf(countStr);
				int end = start + countStr.length();
				SpannableStringBuilder builder = new SpannableStringBuilder(
						hint);
				ForegroundColorSpan span = new ForegroundColorSpan(
						Color.parseColor("#ff9008"));

				builder.setSpan(span, start, end,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				resultText.setText(builder);
				resultLayout.setVisibility(View.VISIBLE);
			}
			break;
		}

		switch (requestCode) {
		// Re-enables the filter entry disabled before the route picker opened.
		case 136:
			filterLayout.setEnabled(true);
			break;
		// Scanner result; returns early so nothing after this switch runs.
		case 137:
			if (data != null
					&& !TextUtils.isEmpty(data.getStringExtra("cmId"))) {
				selectCustomer(data.getStringExtra("cmId"));
			}
			return;
		// Back from the target activity: from senior visit, from_chexiao or from_chepu, the screen
		// closes only when the senorvisit setting visit_can_visit_many is "0"; otherwise it stays
		// for another pick.
		case 139:
			boolean shouldFinish = false;
			if (("from_senior_visit".equals(params.from))
					|| "from_chexiao".equals(params.from)
					|| "from_chepu".equals(params.from)) {
				HashMap<String, String> param = (HashMap<String, String>) LoginConfig
						.getInstance().getParams(mContext)
						.get("senorvisit");
				if ((param != null) && "0".equals(param.get("visit_can_visit_many"))) {
					shouldFinish = true;
				}
			}
			if (shouldFinish) {
				finish();
			}
			break;
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// The retry button that onLocationFailed makes visible.
		case R.id.id_newkaoqin_tv_reloaddata:
			startLocate();
			break;

		case R.id.cm_select_add:
		case R.id.cm_topbar_tv_right:
			HashMap<String, String> requestParmas = new HashMap<String, String>();
			requestParmas.put("tradeType", tradeType);
			intent = new Intent(this, CMAddCustomerActivity.class);
			intent.putExtra("jsonhashmap", requestParmas);
			// Request 301 is handled in onActivityResult with result codes RESULT_OK and 111.
			startActivityForResult(intent, 301);
			break;
		case R.id.cm_select_search:
			intent = new Intent(this, CMSearchingActivity.class);
			intent.putExtra("intentHashMap", queryParams);
			intent.putExtra("type", "offlinecmselect");
			intent.putExtra(
					"isOnline",
					(params.online || GlobalSettings.debugMode || dmsMode));
			intent.putExtra("isAgency", params.agency);
			// Request 0 matches no request code case, so the search reply is handled only by its
			// result code, 100 or 128.
			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.cm_select_scan:
			Intent intent1 = new Intent(this, CMCustomerScanActy.class);
			startActivityForResult(intent1, 137);
			break;
		case R.id.cm_select_filter:

			if (smartSort) {
				intent = new Intent(this, CMCustomerSmartSortActy.class);
				intent.putExtra("tradeType", tradeType);
				intent.putExtra("hasRouteSelect", params.hasRouteSelect);
				startActivityForResult(intent, 0);
				break;
			}

			MobclickAgent.onEvent(this, "kehu_select_shaixuan");
			// Disabled so a second tap cannot launch twice; the route picker's 136 result enables
			// it again.
			filterLayout.setEnabled(false);
			if (params != null && "from_chexiao".equals(params.from)) {
				intent = new Intent(this,
						SeniorVisitSelectCMFromRouteActy.class);
				String userId = LoginConfig.getInstance().getPersonUserId(this);
				intent.putExtra("visitorId", OfflineDataStore
						.getInstance(this)
						.getEmployeeItem(userId).id);
				intent.putExtra("windowMode", true);
				intent.putExtra("canAddRoute", false);
				startActivityForResult(intent, 136);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			} else {
				filterPopup.onCancel();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.getVersionCode(this);

		setContentView(R.layout.cm_single_select_layout);
		MobclickAgent.onEvent(this, "kehu_select_enter");
		// Order matters: params before views, handler before any load, and the observer added here
		// is removed in onDestroy or update.
		initParams();
		initHandler();
		initLoadCallback();
		initViews();
		EventCenter.getInstance().addObserver(this);
		// Dismissed by either location callback.
		showProgressDialog(getString(R.string.customer_str_lochint));
		startLocate();
	}

	/**
	 * Reuses the callback and service across retries, reloading the provider setting each time
	 * with a ten second timeout.
	 */
	final void startLocate() {
		if (locateCallback == null) {
			locateCallback = new LocateCallback();
		}
		if (locationService == null) {
			locationService = new LocationService(locateCallback);
		}
		locationService.loadProviderSetting(this);
		locationService.setTimeoutMillis(10000);
		locationService.start(this);
		locationService.startLocating();
	}

	private void stopLocate() {
		if (locationService != null) {
			locationService.stopLocating();
		}
	}

	@Override
	protected void onDestroy() {
		EventCenter.getInstance().deleteObserver(this);
		OfflineDataManager.getInstance(this).reset();
		dismissProgressDialog();
		if (locationService != null) {
			locationService.destroy();
		}
		// Remember the selected customer type for the next visit
		if (!TextUtils.isEmpty(sortKey)) {
			// Select type 2 stores "2" and type 1 stores "3"; type 3 stores nothing, leaving any
			// earlier value for initQueryParams to read.
			if (headView.selectType == 2) {
				AppHelper.saveString(this, sortKey, "2");
			} else if (headView.selectType == 1) {
				AppHelper.saveString(this, sortKey, "3");
			}
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back always goes through back(null), so without a targetActivity observers get an
			// event with null data and the caller gets RESULT_OK with a null customer.
			back(null);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void update(Observable observable, Object data) {
		// Any other event is ignored; only data whose text equals this class's simple name closes
		// the screen.
		if (data != null
				&& ("OfflineCmSelectActivity".equals(data.toString()))) {
			EventCenter.getInstance().deleteObserver(this);
			this.finish();
		}

	}
}
