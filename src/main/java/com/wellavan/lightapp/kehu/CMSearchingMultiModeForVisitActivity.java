/*
 * Runs a customer search where several customers can be chosen for a visit. Typed text goes to
 * search, which empties the shared customers list and calls loadPage for page 1. loadPage sends a
 * paged request on a RequestThread, and the reply goes to VisitSearchHandler. markSelected sets
 * each customer's checked flag from selectedCustomers and flags ids listed in the unableCheckIds
 * extra. The select button sends selectedCustomers back with result code 10; leaving by the back
 * key or the top bar sets 117 only after a child screen reported a change.
 */
package com.wellavan.lightapp.kehu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.model.CustomerCrcListAdapter;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.CustomerInfosRequest;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SearchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 拜访选择客户时的多选搜索页面
 */
public class CMSearchingMultiModeForVisitActivity extends WqBaseActivity implements View.OnClickListener {

	/**
	 * Built by initHandler as a VisitSearchHandler. Every RequestThread started in loadPage sends
	 * its reply here.
	 */
	private Handler handler;

	CustomListview listView;
	CustomerCrcListAdapter adapter;
	private List<String> unableCheckIds;

	// 查询条件
	private HashMap<String, String> queryParams;
	/**
	 * customers is the same list object handed to the adapter in initViews, so it is cleared and
	 * refilled in place. selectedCustomers comes from the "selectCustomerInfos" extra and may be
	 * null.
	 */
	ArrayList<CustomerInfo> customers, selectedCustomers;
	LinearLayout noDataLayout;
	Button selectButton;
	int currentPage = 1;

	private boolean hasChanged = false; // 是否有变化，用于决定返回时是否带结果

	boolean isRefreshing = false;
	int totalCount = 1;
	boolean searchPending = false; // 是否正在等待返回的查询请求
	String queryText = "";

	/**
	 * 筛选已选客户显示被选中
	 */
	ArrayList<CustomerInfo> markSelected(ArrayList<CustomerInfo> customers) {
		// The inner loop writes checked = false for each selected entry that does not match, and
		// writes true and stops at the first match. A customer therefore ends checked exactly when
		// its id is in selectedCustomers: with selected ids {7, 9}, customer 9 is checked and
		// customer 5 is not. A null id never matches. When selectedCustomers is null or empty, the
		// existing flags are left untouched.
		if (selectedCustomers != null && selectedCustomers.size() > 0) {
			for (int i = 0; i < customers.size(); i++) {
				for (int j = 0; j < selectedCustomers.size(); j++) {
					if (customers.get(i).id != null && customers.get(i).id.equals(selectedCustomers.get(j).id)) {
						customers.get(i).checked = true;
						break;
					} else {
						customers.get(i).checked = false;
					}
				}
			}
		}
		// Only the first customer carrying a given id gets checkState 13. The list is changed in
		// place, and the same reference is returned.
		if (unableCheckIds != null && unableCheckIds.size() > 0) {
			// 不可选的客户标记状态
			for (int i = 0; i < unableCheckIds.size(); i++) {
				for (int j = 0; j < customers.size(); j++) {
					if (customers.get(j).id != null && customers.get(j).id.equals(unableCheckIds.get(i))) {
						customers.get(j).checkState = 13;
						break;
					}
				}
			}
		}
		return customers;
	}

	private void initHandler() {
		handler = new VisitSearchHandler(this);
	}

	/**
	 * 加载查询结果
	 */
	void loadPage(int pageNo) {
		// The dialog is shown on every call, although a request is sent only when queryText is not
		// empty.
		showProgressDialog(getString(R.string.searching));
		String token = LoginConfig.getInstance().getToken(this);
		HashMap<String, String> list = new HashMap();
		// queryParams is read from the "intentHashMap" extra in onCreate and must be non-null by
		// now.
		if (!TextUtils.isEmpty(queryParams.get("tradeType"))) {
			list.put("condition.tradeType", queryParams.get("tradeType"));
		}
		if (!TextUtils.isEmpty(queryText)) {
			list.put("condition.queryStr", queryText);
			// canViewAll follows debugMode unless a "queryEmpId" extra is present, which forces it
			// to "true".
			list.put("condition.canViewAll", GlobalSettings.debugMode ? "true" : "false");
			String queryEmpId = getIntent().getStringExtra("queryEmpId");
			if (!TextUtils.isEmpty(queryEmpId)) {
				list.put("condition.queryEmpId", queryEmpId);
				list.put("condition.canViewAll", "true");
			}
			list.put("page.currentPage", pageNo + "");
			list.put("page.recPerPage", "10"); // 一次只搜索10个
			CustomerInfosRequest customerInfosRequest = new CustomerInfosRequest(token, list);
			// The request runs on its own thread, and its result comes back through handler.
			new RequestThread(handler, customerInfosRequest).start();
		}
	}

	void search(String name) {
		// searchPending is set here and cleared when the reply arrives (VisitSearchHandler) or
		// before a rerun asked for by a child screen. Until then, every later search call does
		// nothing.
		if (!searchPending) {
			searchPending = true;
			hideKeyboard();
			queryText = name;
			// An empty name stores an empty queryText and loads nothing. A non-empty name restarts
			// from page 1 with an emptied list.
			if (name.length() > 0) {
				queryParams.put("queryStr", name);
				currentPage = 1;
				customers.clear();
				loadPage(currentPage);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes 114 and 116 mark a change, so leaving later reports 117. searchPending is
		// cleared first; otherwise search would ignore this rerun of the current query.
		switch (resultCode) {
		case 114:
			hasChanged = true;
			searchPending = false;
			search(queryText);
			break;
		case 116:
			hasChanged = true;
			int labelType = data.getIntExtra("labelType", 2);
			searchPending = false;
			search(queryText);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initViews() {
		// 没网视图
		((NoNetView) findViewById(R.id.nnv_view)).showNoData();

		SearchView searchView = (SearchView) findViewById(R.id.searchView);
		((LinearLayout) this.findViewById(R.id.cm_search_count_ll)).setVisibility(View.GONE);
		searchView.setClearListener(new SearchEmptyListener(this));
		searchView.setSearchListener(new SearchTextListener(this));
		searchView.setHint(getString(R.string.customer_str_searchhint));
		searchView.setOnSearchKeyChangedListener(new SearchEditListener(this));

		noDataLayout = (LinearLayout) findViewById(R.id.customer_id_search_nodata);

		listView = (CustomListview) findViewById(R.id.customer_id_search_listView);
		selectButton = (Button) findViewById(R.id.customer_id_search_select_btn);
		selectButton.setOnClickListener(this);

		// This same list object is passed to the adapter below.
		customers = new ArrayList<CustomerInfo>(1);

		adapter = new CustomerCrcListAdapter(this, customers);
		listView.setAdapter(adapter);
		listView.resetView();
		// Pull-to-refresh, load-more and row clicks go to helper listeners built with this
		// activity.
		listView.setonRefreshListener(new VisitRefreshListener(this));
		listView.setonHistoryListener(new VisitLoadMoreListener(this));
		listView.setOnItemClickListener(new VisitItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			search(queryText);
			hideKeyboard();
			break;
		case R.id.cm_topbar_img_left:
			exitWithResult();
			break;
		case R.id.customer_id_search_select_btn:
			// Whatever selectedCustomers holds at this moment is returned, null included.
			returnSelected(selectedCustomers);
			break;
		default:
			break;
		}
	}

	/**
	 * 返回
	 */
	private void returnSelected(ArrayList<CustomerInfo> selectedCustomers) {
		Intent intent = new Intent();
		intent.putExtra("selectCustomerInfos", selectedCustomers);
		// Result code 10 with the list under "selectCustomerInfos" is the caller's confirmed
		// choice.
		setResult(10, intent);
		back();
	}

	/**
	 * 带结果回退
	 */
	private void exitWithResult() {
		// Without a change no result is set here, so the caller sees any result set earlier, or
		// the platform default of canceled.
		if (hasChanged) {
			setResult(117);
		}
		back();
	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// hideSoftInputFromWindow needs a window token, so nothing happens when no view has focus.
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.customer_searching);

		// These extras are read before initHandler and initViews because loadPage and markSelected
		// depend on them.
		queryParams = (HashMap<String, String>) this.getIntent().getSerializableExtra("intentHashMap");
		String tmpCheckIds = getIntent().getStringExtra("unableCheckIds");
		if (tmpCheckIds != null) {
			// A comma-separated string such as "12,15" becomes the ids "12" and "15".
			// Arrays.asList returns a fixed-size list.
			unableCheckIds = Arrays.asList(tmpCheckIds.split(","));
		}
		selectedCustomers = (ArrayList<CustomerInfo>) getIntent().getSerializableExtra("selectCustomerInfos");

		initHandler();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key leaves through exitWithResult so that 117 can be set, and the event is
		// still passed on to the superclass.
		case KeyEvent.KEYCODE_BACK:
			exitWithResult();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
