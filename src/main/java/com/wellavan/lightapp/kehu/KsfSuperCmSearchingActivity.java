/*
 * Runs a paged keyword search, 10 rows per page, and shows the DealerInfo results in a list. The
 * search box, list refresh, load-more, item click and scroll events are handled by separate
 * listener classes that each get this activity. startSearch resets to page 1, clears the old
 * results and sends the request. searchPage sends the page, size and keyword on a RequestThread
 * with the KsfSuperCmSearchHandler. Leaving by the back arrow or the Back key hides the keyboard
 * and sets result 117 when hasChanged is true.
 */
package com.wellavan.lightapp.kehu;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.model.DealerListAdapter;
import com.wellavan.lightapp.kehu.model.DealerInfo;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.CustomerSearchRequest;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;

public class KsfSuperCmSearchingActivity extends WqBaseActivity implements View.OnClickListener {

	private Handler handler;

	CustomListview listView;
	ArrayList<DealerInfo> customers;
	DealerListAdapter adapter;
	/**
	 * Holds the page last asked for, and a new search sets it back to 1.
	 */
	int pageNum = 1;
	private boolean hasChanged = false;
	LinearLayout countLayout;
	TextView countText;
	/**
	 * startSearch calls length() on this, so it must be set before any search is started.
	 */
	String keyword;
	LinearLayout noDataLayout;
	int lastPage = 1;

	private void initHandler() {
		handler = new KsfSuperCmSearchHandler(this);
	}

	final void startSearch() {
		// Guards against starting a second search while one is already running. The reply handler
		// sets searching back to false once the request finishes.
		if (searching) {
			return;
		}
		searching = keyword.length() > 0;
		// An empty keyword starts no request, so searching stays false. In that case the old
		// results and the page number are left as they are.
		if (keyword.length() > 0) {
			// The page is reset and the list cleared before the request goes out, so a new keyword
			// always starts from an empty list at page 1.
			pageNum = 1;
			customers.clear();
			searchPage(pageNum);
		}
	}

	private void exitSearch() {
		// Result 117 is set only when hasChanged is true. Otherwise no result code is set before
		// going back.
		if (this.hasChanged) {
			this.setResult(117);
		}		
		// The keyboard is hidden while this window still has the focused view it belongs to.
		hideKeyboard();
		back();
	}

	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		// getCurrentFocus can be null when no view has focus, and then the hide call is skipped.
		if (this.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Set only by startSearch for a non-empty keyword. searchPage neither reads nor sets it, so a
	 * direct page request is not guarded by it.
	 */
	boolean searching = false;
	/**
	 * The page number is sent as text and the page size is fixed. For example, page 3 sends
	 * pageNum "3", pageSize "10" and the current keyword.
	 */
	final void searchPage(int page) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("param.pageNum", String.valueOf(page));
		params.put("param.pageSize", "10");
		params.put("param.searchCond", keyword);

		showProgressDialog(getString(R.string.refreshing));
		String token = LoginConfig.getInstance().getToken(this);
		CustomerSearchRequest request = new CustomerSearchRequest(token, params);
		RequestThread thread = new RequestThread(handler, request);
		thread.start();
	}

	private void initViews() {
		NoNetView noData = (NoNetView) findViewById(R.id.nnv_view);
		// The no-data state shows from the start, before any search has run.
		noData.showNoData();

		SearchView searchView = (SearchView) findViewById(R.id.searchView);
		countLayout = (LinearLayout) findViewById(R.id.cm_search_count_ll);
		// The result count row starts hidden.
		countLayout.setVisibility(View.GONE);
		countText = (TextView) findViewById(R.id.cm_search_count_tv);
		searchView.setClearListener(new KsfSearchClearListener(this));
		searchView.setHint(getString(R.string.cm_search_hint_2));
		searchView.setOnSearchKeyChangedListener(new KsfSearchTextListener(this));
		searchView.setSearchListener(new KsfSearchSubmitListener(this));
		noDataLayout = (LinearLayout) findViewById(R.id.customer_id_search_nodata);

		listView = (CustomListview) findViewById(R.id.customer_id_search_listView);
		customers = new ArrayList<DealerInfo>(1);
		adapter = new DealerListAdapter(this, customers);
		adapter.setShowHeader(false);
		listView.setAdapter(adapter);
		listView.initRefreshState();
		listView.setonRefreshListener(new KsfSearchRefreshListener(this));
		listView.setonHistoryListener(new SearchingLoadMoreListener(this));
		listView.setOnItemClickListener(new SearchingItemClickListener(this));
		listView.setCustomListviewOnScrollListener(new SearchingScrollListener(this));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.search:
			startSearch();
			break;
		case R.id.cm_topbar_img_left:
			exitSearch();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exitSearch();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.customer_searching);
		initHandler();
		initViews();
	}
}
