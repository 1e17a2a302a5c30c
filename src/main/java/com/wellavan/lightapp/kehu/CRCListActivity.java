/*
 * Shows a paged customer list, filtered by extras from the launching intent such as tradeType and
 * the recur_* values. readIntentParams copies these filters into three maps: requestParams is sent
 * on every page load, while searchParams and filterParams go to the search screen. loadPage adds
 * paging and fixed query fields to requestParams. requestList then sends it as a
 * CustomerQueryRequest on a RequestThread that reports to CRCListHandler. Pull-to-refresh,
 * load-more and the reload action restart or extend the paging, and result codes 114, 117 or 133
 * from a child screen clear the list and reload it.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.CrcCustomerListAdapter;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.CustomerQueryRequest;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observer;

/**
 * 客户列表
 * 
 */
public class CRCListActivity extends WqBaseActivity implements View.OnClickListener, Observer {

	private TextView titleView;
	/**
	 * Created in initHandler before any request is made, because every RequestThread posts its
	 * reply here.
	 */
	private Handler handler;

	NoNetView noNetView;

	CustomListview listView;
	CrcCustomerListAdapter adapter;
	ArrayList<CustomerInfo> customers;

	/**
	 * requestParams lives as long as the screen. Each load overwrites the paging keys, and any
	 * keys added earlier stay in the map.
	 */
	private HashMap<String, String> requestParams, // 传送请求参数
			searchParams; // 检索参数
	HashMap<String, String> filterParams; // 筛选条件

	/**
	 * pageNo is the next page to request; reloadFirstPage resets it to 1.
	 */
	int pageNo = 1;
	boolean refreshing = false;
	int pageSize = 1;

	private String tradeType = "";

	/**
	 * Handler绑定
	 */
	private void initHandler() {
		handler = new CRCListHandler(this);
	}

	/** 下载此页数据 */
	void loadPage(int pageNo) {
		// With pageNo 3, this sends currentPage "3" and recPerPage "20".
		requestParams.put("page.currentPage", String.valueOf(pageNo));
		requestParams.put("tradeType", tradeType);
		requestParams.put("page.recPerPage", "20");
		// The progress dialog appears only while refreshing is set, as it is after
		// reloadFirstPage.
		if (refreshing) {
			showProgressDialog(getString(R.string.refreshing));
		}
		// These two query values are sent on every load, whatever extras the intent carried.
		requestParams.put("query.isNeedStopCooperation", "1");
		requestParams.put("query.approval_status", "1,2,3");
		requestList(requestParams);
	}

	/**
	 * Passed to CustomerLoader.load in onCreate, so initListener must build it before that call.
	 */
	private CustomerLoader.LoadCallback listener;

	/*
	 * 客户数据监听
	 */
	private void initListener() {
		listener = new CRCListOfflineCallback(this);
	}

	private void initViews() {
		((ImageView) findViewById(R.id.cm_topbar_img_left)).setOnClickListener(this);
		findViewById(R.id.cm_topbar_tv_right).setVisibility(View.GONE);
		findViewById(R.id.cm_topbar_search).setVisibility(View.GONE);
		// titleView is looked up before readIntentParams, which sets the title on it.
		titleView = (TextView) findViewById(R.id.cm_topbar_tv_center);
		findViewById(R.id.crctopbar_id_map).setVisibility(View.GONE);
		findViewById(R.id.crctopbar_id_near).setVisibility(View.GONE);
		findViewById(R.id.crctopbar_id_filter).setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.crctopbar_id_search)).setOnClickListener(this);
		findViewById(R.id.cm_id_main_screenresult_ll).setVisibility(View.GONE);
		findViewById(R.id.cmcrc_approval_ll).setVisibility(View.GONE);
		findViewById(R.id.cmcrc_id_sort).setVisibility(View.GONE);

		listView = (CustomListview) findViewById(R.id.cmcrc_id_main_listView);

		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		// The reload button of the no-network view is routed to onClick.
		noNetView.reloadButton.setOnClickListener(this);

		readIntentParams();
		initListView();
	}

	/** 初始化列表控件 **/
	private void initListView() {
		listView.setHeadViewBackgroundResource(R.color.system_bg);
		listView.setFooterViewBackgroundResource(R.color.system_bg);
		// An existing list is cleared and reused rather than replaced.
		if (customers == null) {
			customers = new ArrayList<CustomerInfo>(1);
		} else {
			customers.clear();
		}
		adapter = new CrcCustomerListAdapter(this, customers);
		adapter.setShowHeader(false);
		listView.setAdapter(adapter);
		listView.resetView();
		listView.setonRefreshListener(new CRCListRefreshListener(this));
		listView.setonHistoryListener(new CRCListLoadMoreListener(this));
		listView.setOnItemClickListener(new CRCListItemClickListener(this));
	}

	/** 重新加载第一页数据 */
	final void reloadFirstPage() {
		pageNo = 1;
		// Marks this load as a refresh so that loadPage shows the progress dialog.
		refreshing = true;
		loadPage(pageNo);
	}

	/** 初始化数据 */
	private void readIntentParams() {
		searchParams = new HashMap<String, String>();
		requestParams = new HashMap<String, String>();
		filterParams = new HashMap<String, String>();

		tradeType = getIntent().getStringExtra("tradeType");
		// tradeType is stored even when the extra is missing, in which case its value is null.
		filterParams.put("tradeType", tradeType);
		// 客户列表的简单筛选参数
		String recur_type_id = getIntent().getStringExtra("recur_type_id");
		if (!TextUtils.isEmpty(recur_type_id)) {
			filterParams.put("query.recur_type_id", recur_type_id);
		}
		String recur_district_id = getIntent().getStringExtra("recur_district_id");
		if (!TextUtils.isEmpty(recur_district_id)) {
			filterParams.put("query.recur_district_id", recur_district_id);
		}
		String recur_cus_level = getIntent().getStringExtra("recur_cus_level");
		if (!TextUtils.isEmpty(recur_cus_level))
			filterParams.put("query.recur_cus_level", recur_cus_level);

		String recur_asset_type_id = getIntent().getStringExtra("recur_asset_type_id");
		if (!TextUtils.isEmpty(recur_asset_type_id))
			filterParams.put("query.recur_asset_type_id", recur_asset_type_id);

		String recur_view_self = getIntent().getStringExtra("recur_view_self");
		if (!TextUtils.isEmpty(recur_view_self))
			filterParams.put("query.recur_view_self", recur_view_self);
		// The same filters seed both maps, so the search screen and the list query start from the
		// same conditions.
		searchParams.putAll(filterParams);
		requestParams.putAll(filterParams);

		// 设置标题。如果有title就使用，没有就按类型显示
		if ("2".equalsIgnoreCase(tradeType))
			titleView.setText(getString(R.string.cm_str_agencyname));
		else if ("3".equalsIgnoreCase(tradeType))
			titleView.setText(getString(R.string.cm_str_terminal_stores));
		else {
			titleView.setText(getString(R.string.customer));
		}
		// A null tradeType fails both literal comparisons above and gets the generic customer
		// title. A non-empty "title" extra replaces whichever title was chosen.
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title))
			titleView.setText(title);
	}

	/** 重新加载数据 */
	private void refreshList() {
		// If the no-network view is showing, it is hidden and the list is shown again before
		// reloading.
		if (noNetView.getVisibility() == View.VISIBLE) {
			noNetView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		// The rows are emptied and the view reset before page 1 is requested, so old rows are not
		// shown beside the new ones.
		customers.clear();
		adapter.setItems(customers);
		adapter.notifyDataSetChanged();
		listView.resetView();
		reloadFirstPage();
	}

	/** 退出页面 */
	private void exitPage() {
		// Both the top bar button and the system back key end with RESULT_OK, whether or not
		// anything changed.
		setResult(RESULT_OK);
		back();
	}

	//
	// interactions
	//
	@Override
	public void onBackPressed() {
		exitPage();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.cm_topbar_img_left:
			exitPage();
			break;
		case R.id.id_newkaoqin_tv_reloaddata:
			reloadFirstPage();
			break;
		case R.id.crctopbar_id_search:
			// The search screen receives the current search and filter maps, debugMode as
			// "isOnline" and cooperate_status "all". The request code is 0.
			intent = new Intent(CRCListActivity.this, CMSearchingMainActivity.class);
			intent.putExtra("intentHashMap", searchParams);
			intent.putExtra("jsonHashMap", filterParams);
			intent.putExtra("isOnline", GlobalSettings.debugMode);
			intent.putExtra("cooperate_status", "all");
			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		default:
			break;
		}

	}

	/*
	 * 请求客户列表 
	 */
	public void requestList(HashMap<String, String> reqParams) {
		// The map passed in is changed in place, so these keys stay in requestParams for later
		// loads.
		if (GlobalSettings.debugMode) {
			reqParams.put("shortcutKey", "all");
			reqParams.put("menuViewAll", "1");
		} else {
			reqParams.put("menuViewAll", "0");
		}
		String token = LoginConfig.getInstance().getToken(this);
		CustomerQueryRequest req = new CustomerQueryRequest(token, reqParams);
		new RequestThread(handler, req).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked. Codes 114, 117 and 133 each trigger a full reload from
		// page 1; any other code leaves the list unchanged.
		switch (resultCode) {
		case 114:
		case 117:
		case 133:
			refreshList();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cm_layout_crcmain);
		initHandler();
		initListener();
		initViews();
		// Called after initListener and initViews, so listener and the list already exist when the
		// loader calls back.
		CustomerLoader.load(this, false, false, listener);
	}

	@Override
	protected void onDestroy() {
		// 关闭进度条
		dismissProgressDialog();
		super.onDestroy();
	}
}
