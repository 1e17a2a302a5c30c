/*
 * Lists one user's location history by day. onCreate reads the user id and name, builds the top
 * bar with the no-data view already shown, creates the handler and list and takes the
 * HistoryDataManager instance. It then requests page 1 with historyDays rows on a RequestThread
 * that reports to HistoryHandler. The list's refresh callback goes to LoadMoreListener and its
 * history callback to RefreshListener. openMap opens TrackerMapActivity for a chosen day and then
 * closes this page.
 */
package com.wellavan.lightwork.tracker;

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
import com.wellavan.lightwork.tracker.model.HistoryDataManager;
import com.wellavan.lightwork.tracker.model.HistoryItem;
import com.wellavan.lightwork.tracker.model.HistoryListAdapter;
import com.wellavan.lightwork.tracker.result.EmployeeStatRequest;
import com.wellavan.lightwork.tracker.result.RequestThread;

import java.util.HashMap;

public class TrackerHistoryActivity extends WqBaseActivity {

	// ===========================================================
	// Fields
	// ===========================================================
	private Handler handler;

	String userId = "";
	private String userName = "";
	
	private ImageView backButton;
	private TextView centerTitle;
	private TextView rightButton;
	/**
	 * Page number sent with the first request; it starts at 1.
	 */
	public int page = 1;
	/**
	 * Static, so it is shared by every instance; onCreate sends it as the rows count, asking for
	 * 365 rows in one request.
	 */
	public static int historyDays = 365;
	public int loadedCount = 0;
	
	HistoryListAdapter adapter;
	CustomListview listView;
	
	HistoryDataManager historyManager;
	NoNetView noNetView;

	private void initTopBar() {
		backButton = (ImageView) findViewById(R.id.tracker_topbar_left);
		backButton.setOnClickListener(new TrackerHistoryBackClickListener(this));

		centerTitle = (TextView) findViewById(R.id.tracker_topbar_center);
		centerTitle.setText(String.format(getString(R.string.tracker_map_history_for), userName)); 
			
		rightButton = (TextView) findViewById(R.id.tracker_topbar_right);
		rightButton.setVisibility(View.GONE);
		
		noNetView = (NoNetView)findViewById(R.id.nnv_view);
		// The no-data view is shown from the start.
		noNetView.showNoData();
	}

	/**
	 * With a null item the map opens with no user or date extras. back() runs after startActivity,
	 * so this page is finished and is not returned to.
	 */
	final void openMap(HistoryItem item) {
		Intent intent = new Intent(this, TrackerMapActivity.class);
		if (item != null) {
			intent.putExtra("userid", userId);
			intent.putExtra("username", userName);
			intent.putExtra("userdate", item.dataDate);
		}
		startActivity(intent);

		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		back();
	}

	/**
	 * The keyword travels as qdate, and the page and rows numbers are sent as strings.
	 */
	final void requestHistory(String keyword, int page, int rows,String userId) {
		String ticket = LoginConfig.getInstance().getToken(this);
		HashMap<String, String> args = new HashMap<String, String>(4);
		args.put("qdate", keyword);
		args.put("page", page + "");
		args.put("rows", rows + "");
		args.put("uid", userId);
		EmployeeStatRequest request = new EmployeeStatRequest(ticket, args);
		// Needs the handler, so initHandler must run before any request.
		new RequestThread(handler, request).start();
	}

	private void initList() {
		listView = (CustomListview) findViewById(R.id.tracker_listView);

		adapter = new HistoryListAdapter(this);
		listView.setAdapter(adapter); 
		listView.setOnItemClickListener(new HistoryItemClickListener(this));
		listView.setonRefreshListener(new LoadMoreListener(this));
		listView.setonHistoryListener(new RefreshListener(this));
		// Put into its start state once the adapter and listeners are attached.
		listView.initState();
		
		historyManager = HistoryDataManager.getInstance();
	}

	private void initHandler() {
		handler = new HistoryHandler(this);
	}

	@Override
	public void back() {
		// Sets RESULT_OK before finishing, then plays the slide-back animation.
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
		this.userId = intent.getStringExtra("userid");
		this.userName = intent.getStringExtra("username");
		setContentView(R.layout.tracker_histroy_main);
		initTopBar();

		// The handler and list exist before the progress dialog and the first request.
		initHandler();
		initList();
		showProgressDialog("");
		requestHistory("", page, historyDays,userId);
	}

	@Override
	protected void onDestroy() {
		// Resets the adapter before the superclass teardown.
		adapter.reset();
		super.onDestroy();
	}

	public static interface Reloadable {

		void reload();
	}
}
