/*
 * Lists one user's location records for a single day. onCreate reads the user id, name, date and
 * title from the intent and sets up the top bar. It then creates the handler and the list adapter
 * and starts the summary request on a RequestThread that reports to that handler. openDetailMap
 * passes a position, together with the same name, date and title, on to TrackerDetailMapActivity.
 * onDestroy resets the adapter before the activity goes away.
 */
package com.wellavan.lightwork.tracker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightwork.tracker.model.HistoryAdapter;
import com.wellavan.lightwork.tracker.result.RequestThread;
import com.wellavan.lightwork.tracker.result.SummaryListRequest;

import java.util.HashMap;

public class TrackerAllActivity extends WqBaseActivity {

	// ===========================================================
	// Fields
	// ===========================================================
	private Handler handler;

	HistoryAdapter adapter;
	private ListView listView;

	private ImageView backButton;
	private TextView centerTitle;
	private TextView rightButton;
	private TextView titleView;

	/**
	 * These defaults are replaced in onCreate by getStringExtra, which yields null when an extra
	 * is missing.
	 */
	private String userId = "";
	private String userName = "";
	private String userDate = "";
	private String titleText = "";

	NoNetView noNetView;

	private void initTopBar() {
		backButton = (ImageView) findViewById(R.id.tracker_topbar_left);
		backButton.setOnClickListener(new BackClickListener(this));

		centerTitle = (TextView) findViewById(R.id.tracker_topbar_center);
		centerTitle.setText(String.format(getString(R.string.tracker_allloc_of),
				userName));

		rightButton = (TextView) findViewById(R.id.tracker_topbar_right);
		rightButton.setText(R.string.tracker_map);
		// The map button gets its text but stays hidden.
		rightButton.setVisibility(View.GONE);

		titleView = (TextView) findViewById(R.id.tracker_all_tv_title);
		titleView.setText(titleText);

		noNetView = (NoNetView) findViewById(R.id.tracker_nodata_text);
	}

	/**
	 * Sends the four keys that TrackerDetailMapActivity reads; locindex tells the map which record
	 * to highlight and centre on.
	 */
	final void openDetailMap(int position) {
		Intent intent = new Intent(this, TrackerDetailMapActivity.class);
		intent.putExtra("locname", userName);
		intent.putExtra("locindex", position);
		intent.putExtra("locdata", userDate);
		intent.putExtra("loctitle", titleText);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	private void loadData(String date, String userId) {
		String ticket = LoginConfig.getInstance().getToken(this);
		showProgressDialog("");

		// Only two entries go in: the query date and the user id.
		HashMap<String, String> args = new HashMap<String, String>(3);
		args.put("qdate", date);
		args.put("uid", userId);

		SummaryListRequest request = new SummaryListRequest(ticket, args);
		// Uses the handler field, so initHandler must run before loadData, as it does in onCreate.
		new RequestThread(handler, request).start();
	}

	private void initList() {
		listView = (ListView) findViewById(R.id.tracker_listView);
		adapter = new HistoryAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AllItemClickListener(this));
	}

	private void initHandler() {
		handler = new AllActivityHandler(this);
	}

	@Override
	public void back() {
		// Sets RESULT_OK before finishing so the opener gets a result, then plays the slide-back
		// animation.
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		Intent intent = getIntent();
		userId = intent.getStringExtra("userid");
		userName = intent.getStringExtra("username");
		userDate = intent.getStringExtra("userdate");
		titleText = intent.getStringExtra("titletv");
		setContentView(R.layout.tracker_all_main);
		initTopBar();

		// The handler is created before loadData, which hands it to the request thread.
		initHandler();
		initList();

		loadData(userDate, userId);
	}

	@Override
	protected void onDestroy() {
		// Resets the adapter before the superclass teardown.
		adapter.reset();
		super.onDestroy();
	}

}
