/*
 * Shows a paged list of DealerInfo, 10 per page, for picking one, and hands the pick back as a
 * ResultEvent through EventCenter. onCreate builds the views, registers this activity as an
 * EventCenter observer and loads page 1, and onDestroy removes it again. Pages come from a
 * CustomerSearchRequest with no keyword, run on a RequestThread with a SelectResultHandler.
 * Tapping the search bar opens KsfSuperCmSearchingActivity, and a result code of 100 from it
 * carries a "KSFDealerInfo" that is passed on through back(cm).
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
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
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class KsfSuperCmSelectActivity extends WqBaseActivity implements View.OnClickListener, Observer {

	private Handler handler;

	NoNetView noNetView;

	CustomListview listView;
	ArrayList<DealerInfo> customers;
	DealerListAdapter adapter;
	int pageNum = 1;
	/**
	 * Set true only by reloadFirstPage.
	 */
	boolean refreshing = false;
	int firstPage = 1;

	private void initHandler() {
		handler = new SelectResultHandler(this);
	}

	private void initViews() {
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		// Taps on the no-network view's reload button are sent to this activity's onClick.
		noNetView.reloadButton.setOnClickListener(this);

		ImageView backImage = (ImageView) findViewById(R.id.cm_topbar_img_left);
		View right = findViewById(R.id.cm_topbar_tv_right);
		View screen = findViewById(R.id.cm_topbar_screen);
		TextView title = (TextView) findViewById(R.id.cm_topbar_tv_center);
		// A null or empty "title" extra falls back to the default select_cm title.
		String text = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(text)) {
			title.setText(text);
		} else {
			title.setText(R.string.select_cm);
		}

		backImage.setOnClickListener(this);
		right.setVisibility(View.GONE);
		screen.setVisibility(View.GONE);

		findViewById(R.id.cmroster_id_main_screenresult_ll).setVisibility(View.GONE);
		findViewById(R.id.cmroster_approval_ll).setVisibility(View.GONE);
		listView = (CustomListview) findViewById(R.id.cmroster_id_main_listView);
		findViewById(R.id.cmroster_id_tabbar).setVisibility(View.VISIBLE);
		findViewById(R.id.cmroster_id_bottomline_tabbar).setVisibility(View.VISIBLE);
		LinearLayout searchView = (LinearLayout) findViewById(R.id.cm_select_search);
		searchView.setOnClickListener(this);
		TextView searchText = (TextView) findViewById(R.id.cm_select_search_hint);
		searchText.setText(getString(R.string.cm_search_hint_2));
		findViewById(R.id.cm_select_scan).setVisibility(View.GONE);
		findViewById(R.id.cm_select_filter).setVisibility(View.GONE);

		setupList();
	}

	/**
	 * Broadcasts the pick to every EventCenter observer and then finishes this screen with a slide
	 * animation.
	 */
	final void back(DealerInfo cm) {
		Intent intent = new Intent();
		intent.putExtra("KSFDealerInfo", cm);
		// the selection is handed back through the event observers, not setResult
		ResultEvent event = new ResultEvent();
		// The "returnTo" extra names the intended receiver. getStringExtra gives null if the
		// caller did not set it.
		event.target = getIntent().getStringExtra("returnTo");
		event.dealerInfo = cm;
		EventCenter.getInstance().notifyObservers(event);
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	private void setupList() {
		listView.setHeadViewBackgroundResource(R.color.system_bg);
		listView.setFooterViewBackgroundResource(R.color.system_bg);
		// If setupList runs again, the existing list is reused and emptied, and a new adapter is
		// bound to it.
		if (customers == null) {
			customers = new ArrayList<DealerInfo>(1);
		} else {
			customers.clear();
		}
		adapter = new DealerListAdapter(this, customers);
		adapter.setShowHeader(false);
		listView.setAdapter(adapter);
		listView.initRefreshState();
		listView.setonRefreshListener(new SelectRefreshListener(this));
		listView.setonHistoryListener(new SelectLoadMoreListener(this));
		listView.setOnItemClickListener(new SelectItemClickListener(this));
	}

	/**
	 * Reload from page 1 and mark the load as a refresh before sending it.
	 */
	private void reloadFirstPage() {
		pageNum = 1;
		refreshing = true;
		loadPage(pageNum);
	}

	/**
	 * Unlike the searching screen, no "param.searchCond" is sent, so each page comes back without
	 * a keyword filter.
	 */
	public void loadPage(int page) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("param.pageNum", String.valueOf(page));
		params.put("param.pageSize", "10");
		showProgressDialog(getString(R.string.refreshing));
		String token = LoginConfig.getInstance().getToken(this);
		CustomerSearchRequest request = new CustomerSearchRequest(token, params);
		RequestThread thread = new RequestThread(handler, request);
		thread.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked. For code 100 the data intent must be present, because
		// it is read without a null check.
		switch(resultCode) {
		case 100:
			DealerInfo cm = (DealerInfo) data.getSerializableExtra("KSFDealerInfo");
			back(cm);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.cm_topbar_img_left:
			back();
			break;
		case R.id.id_newkaoqin_tv_reloaddata:
			reloadFirstPage();
			break;
		case R.id.cm_select_search:
			// Request code 0, and the result arrives in onActivityResult.
			startActivityForResult(new Intent(this, KsfSuperCmSearchingActivity.class), 0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cmroster_layout_main);
		initHandler();
		initViews();

		// Registered before the first load and removed in onDestroy, so EventCenter drops this
		// activity when it is destroyed.
		EventCenter.getInstance().addObserver(this);
		showProgressDialog(getString(R.string.customer_str_lochint));
		reloadFirstPage();
	}

	@Override
	protected void onDestroy() {
		EventCenter.getInstance().deleteObserver(this);
		dismissProgressDialog();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			back();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void update(Observable observable, Object arg) {
	}
}
