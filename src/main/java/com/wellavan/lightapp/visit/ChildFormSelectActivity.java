/*
 * List screen for choosing one option of a referenced form: onCreate reads the function id and
 * current selection from the intent, builds the list and at once loads page 1 of up to 20 rows
 * with an empty query. Tapping the search row opens ChildFormSearchActivity, and a pick coming
 * back from it is passed to returnSelection, which broadcasts it through EventCenter and closes
 * the screen. The refresh, load-more, item-click and handler classes work on the package-private
 * list, adapter, paging and no-network fields.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.wellavan.lightapp.visit.model.SelectOption;
import com.wellavan.lightapp.visit.model.SelectOptionAdapter;
import com.wellavan.lightapp.visit.net.VisitRequestThread;
import com.wellavan.lightapp.visit.api.OtherFormDataRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class ChildFormSelectActivity extends WqBaseActivity implements
		View.OnClickListener {

	private String refFunction;

	private String session;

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

	private void initTopBar() {
		ImageView backImg = (ImageView) findViewById(R.id.visit_topbar_img_left);
		backImg.setOnClickListener(this);
		TextView centerTv = (TextView) findViewById(R.id.visit_topbar_tv_center);
		centerTv.setText(getIntent().getStringExtra("title"));
		TextView rightTv = (TextView) findViewById(R.id.visit_topbar_tv_right);
		rightTv.setVisibility(View.GONE);
		ImageView rightImg = (ImageView) findViewById(R.id.visit_topbar_img_right);
		rightImg.setVisibility(View.GONE);
	}

	private SelectOption selectedItem;

	/**
	 * The choice goes back as an event rather than through setResult: the ResultEvent carries the
	 * launching intent's "returnTo" extra unchanged together with the chosen option, and the
	 * activity finishes right after posting it.
	 */
	final void returnSelection(SelectOption selectOption) {
		ResultEvent resultEvent = new ResultEvent();
		String returnTo = getIntent().getStringExtra("returnTo");
		resultEvent.returnTo = returnTo;
		resultEvent.item = selectOption;
		EventCenter.getInstance().notifyObservers(resultEvent);
		finish();
	}

	private void initViews() {
		findViewById(R.id.cm_select_search).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.cm_select_search_hint);
		title.setText(getString(R.string.search_res));
		findViewById(R.id.cm_select_scan).setVisibility(View.GONE);
		findViewById(R.id.cm_select_filter).setVisibility(View.GONE);
		results = new ArrayList<SelectOption>();
		resultAdapter = new SelectOptionAdapter(this, results, selectedItem);

		listView = (CustomListview) findViewById(R.id.visit_id_childform_listview);
		listView.setAdapter(resultAdapter);
		listView.initLoadMore();
		listView.setonRefreshListener(new ChildFormRefreshListener(this));
		listView.setonHistoryListener(new ChildFormLoadMoreListener(this));
		listView.setOnItemClickListener(new ChildFormSelectItemClickListener(this));
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		noNetView.reloadView.setOnClickListener(this);
	}

	private void initHandler() {
		handler = new ChildFormHandler(this);
	}

	/**
	 * Always sends an empty condition.dynamic.query, so it lists everything for the function; page
	 * and rows come from the fields, e.g. page 1 and rows 20 on first load. The handler must
	 * already exist, which is why onCreate calls initHandler before this.
	 */
	final void requestData() {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("condition.funcId", refFunction);
		params.put("condition.page", String.valueOf(page));
		params.put("condition.rows", String.valueOf(rows));
		params.put("condition.dynamic.query", "");

		OtherFormDataRequest request = new OtherFormDataRequest(session, params);
		new VisitRequestThread(handler, request).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.visit_senior_childform_select_layout);
		session = LoginConfig.getInstance().getToken(this);
		page = 1;
		rows = 20;
		refFunction = getIntent().getStringExtra("refFunction");
		selectedItem = (SelectOption) getIntent().getSerializableExtra("selectedItem");
		initTopBar();
		initViews();
		initHandler();
		showProgressDialog(getString(R.string.net_connectting));
		requestData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {

		// Only a result code of 217 is handled; it must come with a "selectItem" extra, not the
		// "selectedItem" key used when launching, and that option is passed straight on to
		// returnSelection.
		case 217:
			SelectOption item = (SelectOption) data.getSerializableExtra("selectItem");
			returnSelection(item);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.visit_topbar_img_left:
			back();
			break;
		case R.id.id_newkaoqin_tv_reloaddata:
			showProgressDialog(getString(R.string.net_connectting));
			requestData();
			break;
		// Passes the same function id and current selection to the search screen with request code
		// 0, so its pick returns through onActivityResult.
		case R.id.cm_select_search: {
			Intent _intent = new Intent(ChildFormSelectActivity.this,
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
