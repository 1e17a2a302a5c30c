/*
 * Lists customers in smart-sort order, loading them from the server a page at a time. requestData
 * builds the request parameters and runs it on a RequestThread whose results go to
 * SmartSortHandler; refresh, load-more, item-click and filter listeners all work on this activity.
 * The filter popup fills queryParams, which every later request reuses, and hasRouteSelect decides
 * whether the popup also gets a selection callback.
 */
package com.wellavan.lightapp.kehu;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.CheckableCustomerListAdapter;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.CustomerInfosRequest;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.HashMap;

public class CMCustomerSmartSortActy extends WqBaseActivity implements
		View.OnClickListener {
	NoNetView noNetView;
	/**
	 * Page numbers start at 1 with ten records per page; the reload button resets to page 1.
	 */
	int pageNumber = 1;
	int pageSize = 10;
	CustomListview listView;
	CheckableCustomerListAdapter listAdapter;
	private String tradeType;// 行业类型
	private DynamicCustomerFilterPopup sortPopup;
	private Handler handler;
	private boolean hasRouteSelect = false; // 是否启用选择路线功能
	/**
	 * Filter values kept between requests; requestData writes its own keys into this same map.
	 */
	HashMap<String, String> queryParams = new HashMap<String, String>();
	boolean isLoading = false;
	
	/**
	 * The list the adapter shows, shared by reference with listAdapter.
	 */
	public ArrayList<CustomerInfo> customerList = new ArrayList<CustomerInfo>();// 智能排序门店列表

	private void initHandler() {
		handler = new SmartSortHandler(this);
	}

	/**
	 * tradeType is sent with requests and passed to the filter popup; hasRouteSelect defaults to
	 * false.
	 */
	private void loadIntentExtras() {

		tradeType = getIntent().getStringExtra("tradeType");
		hasRouteSelect = getIntent()
				.getBooleanExtra("hasRouteSelect", false);
	}

	private void initViews() {
		ImageView backButton = (ImageView) findViewById(R.id.cm_topbar_img_left);
		backButton.setOnClickListener(this);
		TextView titleTv = (TextView) findViewById(R.id.cm_topbar_tv_center);
		titleTv.setText(getString(R.string.cm_smart_sort));
		ImageButton filterIb = (ImageButton) findViewById(R.id.cm_topbar_search);
		findViewById(R.id.cm_topbar_tv_right).setVisibility(View.GONE);
		filterIb.setImageResource(R.drawable.cm_select_right_filter);
		filterIb.setOnClickListener(this);
		filterIb.setVisibility(View.VISIBLE);

		listView = (CustomListview) findViewById(R.id.listview);
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		noNetView.reloadButton.setOnClickListener(this);
		listView.setonRefreshListener(new SmartSortRefreshListener(this));
		listView.setonHistoryListener(new SmartSortLoadMoreListener(this));
		listView.setOnItemClickListener(new SmartSortItemClickListener(this));
		listAdapter = new CheckableCustomerListAdapter(this, customerList);
		listAdapter.listType = 2;
		listView.setAdapter(listAdapter);
	}

	// 请求列表
	final void requestData() {
		// queryParams is always non-null here, so paramsMap becomes the same map and every put
		// below also changes queryParams.
		String token = LoginConfig.getInstance().getToken(this);
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		if (queryParams != null) {
			paramsMap = queryParams;
		}
		// Shortcut key 2 marks the smart-sort request; tradeType is sent only when present.
		paramsMap.put("condition.shortCutKey", String.valueOf(2));
		if (!TextUtils.isEmpty(tradeType)) {
			paramsMap.put("condition.tradeType", tradeType);
		}
		// 是否查看所有
		paramsMap.put("condition.canViewAll",
				GlobalSettings.debugMode ? "true" : "false");

		// A filter's query key is moved to its condition key and then blanked, e.g.
		// query.approval_status "1" becomes condition.approvalStatus "1", so the next request
		// skips the copy and keeps the condition value already set.
		if (paramsMap.containsKey("query.approval_status")
				&& !TextUtils
				.isEmpty(paramsMap.get("query.approval_status"))) {
			paramsMap
			.put("condition.approvalStatus",paramsMap.get("query.approval_status"));
			paramsMap.put("query.approval_status", "");
		}

		if (paramsMap.containsKey("query.cooperate_status")
				&& !TextUtils
				.isEmpty(paramsMap.get("query.cooperate_status"))) {
			paramsMap
					.put("condition.cooperateStatus", paramsMap.get("query.cooperate_status"));
			paramsMap.put("query.cooperate_status", "");
		}
		// Paging is added last, so the values for the page being requested are always current.
		paramsMap.put("page.currentPage", "" + pageNumber);
		paramsMap.put("page.recPerPage", "" + pageSize);
		CustomerInfosRequest infoRequest = new CustomerInfosRequest(token,
				paramsMap);
		// The request runs off the UI thread and reports to handler, so initHandler must have run
		// first.
		new RequestThread(handler, infoRequest).start();
	}

	/**
	 * Each call builds a new popup; the selection callback is attached only when route selection
	 * is enabled.
	 */
	public void showSortPopup() {
		sortPopup = new DynamicCustomerFilterPopup(this, tradeType);
		sortPopup.setFilterListener(new SmartSortFilterListener(this));
		if (hasRouteSelect) {
			sortPopup.setSelectCallback(new SmartSortDataListener(this));
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.cm_topbar_img_left:
			back();
			break;

		case R.id.cm_topbar_search:
			// The first click creates the popup. After that, a hidden popup gets onCancel() and a
			// showing one is dismissed with dismiss().
			if (sortPopup != null && !sortPopup.isShowing()) {
				sortPopup.onCancel();
			} else if (sortPopup != null && sortPopup.isShowing()) {
				sortPopup.dismiss();
			} else {
				showSortPopup();
				sortPopup.onCancel();
			}
			break;

		// Reloading after a network failure starts again from the first page.
		case R.id.id_newkaoqin_tv_reloaddata:
			pageNumber = 1;
			requestData();
			break;

		default:
			break;
		}
	}

	/**
	 * The handler and extras are set up before requestData, which needs both the handler and
	 * tradeType.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cm_smart_sort_layout);
		initHandler();
		loadIntentExtras();
		initViews();
		requestData();

	}
}
