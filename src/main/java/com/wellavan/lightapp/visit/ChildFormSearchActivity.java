/*
 * Search screen for picking an option of a referenced form: it reuses the select layout, hides
 * that layout's top bar, divider and search row, and shows a SearchView instead. Every fetch goes
 * through requestSearch, which sends the function id, page, page size and queryText as one
 * OtherFormDataRequest. The search, refresh, load-more, item-click and handler classes reach this
 * screen's state through its package-private fields.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SearchView;
import com.wellavan.lightapp.visit.model.SelectOption;
import com.wellavan.lightapp.visit.model.SelectOptionAdapter;
import com.wellavan.lightapp.visit.net.VisitRequestThread;
import com.wellavan.lightapp.visit.api.OtherFormDataRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class ChildFormSearchActivity extends WqBaseActivity implements
		View.OnClickListener {

	private String refFunction;

	private SelectOption selectedItem;

	private String session;

	private SearchView searchView;

	CustomListview listView;
	SelectOptionAdapter resultAdapter;

	ArrayList<SelectOption> results;

	/** 当前页数 **/
	int page;

	/**
	 * 一页多少个
	 **/
	int rows;

	private Handler handler;

	NoNetView noNetView;

	private void initViews() {
		findViewById(R.id.visit_id_childform_topbar).setVisibility(View.GONE);
		findViewById(R.id.visit_id_childform_line).setVisibility(View.GONE);
		findViewById(R.id.visit_id_childform_search).setVisibility(View.GONE);
		searchView = (SearchView) findViewById(R.id.searchView);
		searchView.setVisibility(View.VISIBLE);
		searchView.setHint(getString(R.string.search_res));
		searchView.setSearchListener(new ChildFormSearchListener(this));

		results = new ArrayList<SelectOption>();
		resultAdapter = new SelectOptionAdapter(this, results, selectedItem);

		listView = (CustomListview) findViewById(R.id.visit_id_childform_listview);
		listView.setAdapter(resultAdapter);
		listView.initLoadMore();
		listView.setonRefreshListener(new ChildFormSearchRefreshListener(this));
		listView.setonHistoryListener(new ChildFormSearchLoadMoreListener(this));
		listView.setOnItemClickListener(new ChildFormItemClickListener(this));
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		noNetView.reloadView.setOnClickListener(this);
	}

	private void initHandler() {
		handler = new SearchResultHandler(this);
	}

	/**
	 * Uses the handler made in initHandler, so onCreate must have finished before anything calls
	 * this. Example: page 2, rows 20 and queryText "pump" send condition.page "2", condition.rows
	 * "20" and condition.dynamic.query "pump".
	 */
	final void requestSearch() {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("condition.funcId", refFunction);
		params.put("condition.page", String.valueOf(page));
		params.put("condition.rows", String.valueOf(rows));
		params.put("condition.dynamic.query", queryText);

		OtherFormDataRequest request = new OtherFormDataRequest(session, params);
		new VisitRequestThread(handler, request).start();
	}

	/**
	 * Nothing in this class assigns it; requestSearch sends whatever it holds at call time.
	 */
	String queryText;

	boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.visit_senior_childform_select_layout);
		session = LoginConfig.getInstance().getToken(this);
		// The search starts on page 1 with 20 rows per page; unlike ChildFormSelectActivity,
		// onCreate sends no request, so nothing is fetched until requestSearch is called.
		page = 1;
		rows = 20;
		refFunction = getIntent().getStringExtra("refFunction");
		selectedItem = (SelectOption) getIntent().getSerializableExtra("selectedItem");
		initViews();
		initHandler();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.visit_topbar_img_left:
			back();
			break;
		// Reload from the no-network view re-runs the search with the current page and query after
		// showing a progress dialog.
		case R.id.id_newkaoqin_tv_reloaddata:
			showProgressDialog(getString(R.string.net_connectting));
			requestSearch();
			break;
		// Starts another instance of this same screen with the same function id and selected item,
		// sliding in from the right.
		case R.id.cm_select_search: {
			Intent _intent = new Intent(ChildFormSearchActivity.this,
					ChildFormSearchActivity.class);
			_intent.putExtra("refFunction", refFunction);
			_intent.putExtra("selectedItem", selectedItem);
			startActivityForResult(_intent, 0);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);

		}
			break;
		default:
			break;
		}
	}

}
