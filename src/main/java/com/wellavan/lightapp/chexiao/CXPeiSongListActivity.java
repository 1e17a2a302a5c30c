/*
 * Shows one day's delivery orders. onCreate fixes today's date, wires the views and listeners, and
 * then starts a location lookup. If the lookup fails, the callback calls loadData directly; if it
 * succeeds, the location goes to LocationUpdateTask. loadData runs a DistributeScheduleListRequest
 * on a RequestThread, and ListHandler receives the reply: it either refills peisongList and
 * rewrites the summary tip, or shows NoNetView with a retry listener. The adapter, the scan lookup
 * and the search page all use the same peisongList instance, so it must be changed in place and
 * never reassigned.
 */
package com.wellavan.lightapp.chexiao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.compons.location.LocationCallback;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.adapter.DeliveryOrderAdapter;
import com.wellavan.lightapp.chexiao.model.Bill;
import com.wellavan.lightapp.chexiao.request.RequestThread;
import com.wellavan.lightapp.chexiao.response.DistributeListResponse;
import com.wellavan.lightapp.chexiao.response.DistributeScheduleListRequest;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.view.DateViewNoClear;
import com.wellavan.lightapp.view.NoNetView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 配送列表页面
 */
public class CXPeiSongListActivity extends WqBaseActivity {

	TitleBar titleBar;
	private View searchLayout;
	private View scanButton;
	DateViewNoClear datePicker;
	CustomListview listView;
	private TextView tipView;

	/**
	 * Pattern for the title date, built in onCreate from the month and day strings; it must be set
	 * before setupViews formats the title with it.
	 */
	String dateDisplayFormat;
	String isoDateFormat;
	/**
	 * Date sent with every list request, in yyyy-MM-dd form; onCreate sets it to today, and
	 * loadData reads it on each call.
	 */
	String currentDate = "";
	/**
	 * Keyword sent with every list request; it starts empty.
	 */
	String keyword = "";
	private NoNetView noNetView;

	/**
	 * The adapter renders this same instance, ListHandler clears and refills it, and openSearch
	 * passes it to the search page.
	 */
	List<Bill> peisongList = new ArrayList<Bill>(); // 配送单列表

	private DeliveryOrderAdapter adapter; // 配送列表的adapter
	/**
	 * Created in onCreate before any request can start, because loadData gives it to RequestThread
	 * to receive the reply.
	 */
	private ListHandler handler; // 数据加载完成后的消息处理器
	/**
	 * Created lazily in startLoader and reused by later calls.
	 */
	private LocationResultCallback loadCallback; // 位置信息结果回调
	/**
	 * Created on the first startLoader call and kept for reuse; onDestroy destroys it.
	 */
	private LocationService loader; // 位置信息加载器
	LocationInfo locationInfo;

	/**
	 * 初始化

	 */
	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		searchLayout = findViewById(R.id.rlSearch);
		scanButton = findViewById(R.id.ibScan);
		datePicker = (DateViewNoClear) findViewById(R.id.datepick);
		listView = (CustomListview) findViewById(R.id.lv);
		tipView = (TextView) findViewById(R.id.tvTip);
		noNetView = (NoNetView) findViewById(R.id.nonetview);

		// Prepares pull-to-refresh before bindListeners attaches the refresh listener.
		listView.initRefreshView();
	}

	/**
	 * 进入到详情页面

	 */
	void openDetail(Bill pBill) {
		Intent intent = new Intent(mContext, CXPeiSongDetailActivity.class);
		// Only the bill's empId goes to the detail page, under the key peisongId.
		intent.putExtra("peisongId", pBill.empId);
		startActivity(intent);
	}

	/**
	 * 搜索并打开详情页面

	 */
	private void findAndOpen(String pCode) {
		// An empty code and an empty list both end in the same "no data" toast, without any scan
		// of the list.
		if (StringUtils.isEmpty(pCode) || peisongList == null
				|| peisongList.size() == 0) {
			showToast(getString(R.string.no_data_found));
			return;
		}

		// Exact, case-sensitive match on billNo, and the first match wins. For example, code "A1"
		// opens the first bill whose billNo equals "A1", not one that merely contains it.
		for (Bill psd : peisongList) {
			if (pCode.equals(psd.billNo)) {
				openDetail(psd);
				return;
			}
		}

		showToast(getString(R.string.no_data_found));
	}

	/**
	 * 绑定监听器

	 */
	private void bindListeners() {
		titleBar.leftButton.setOnClickListener(new ListBackClickListener(this));
		titleBar.titleText
				.setOnClickListener(new ListFooterClickListener(this));
		datePicker.setOnDateChangedListener(new PeiSongDateChangeListener(this));
		searchLayout.setOnClickListener(new ListLoadClickListener(this));
		scanButton.setOnClickListener(new ListScanClickListener(this));
		listView.setOnItemClickListener(new ListItemClickListener(this));
		listView.setonRefreshListener(new PeiSongListRefreshListener(this));
	}

	/**
	 * 初始化视图

	 */
	private void setupViews() {
		titleBar.rightContainer.setVisibility(View.GONE);

		int drawableRightInt = R.drawable.tracker_type_select;
		// Puts the selector drawable to the right of the title; the title text gets its own click
		// listener in bindListeners.
		titleBar.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				drawableRightInt, 0);

		// 设定当前日期显示
		SimpleDateFormat sdf = new SimpleDateFormat(dateDisplayFormat,
				Locale.getDefault());
		titleBar.titleText.setText(sdf.format(new Date()));

		// Placeholder tip with both counts set to "0" and highlighted, shown until the first reply
		// arrives.
		tipView.setText(ReportTextUtils.highlightKeyword(
				String.format(getString(R.string.peisong_tip), "0", "0"), "0",
				Color.parseColor("#ff9008")));

		// The adapter keeps a reference to peisongList, so it shows the list's current contents
		// after each notifyDataSetChanged.
		adapter = new DeliveryOrderAdapter(mContext, this.peisongList);
		listView.setAdapter(adapter);
	}

	/**
	 * 加载数据

	 */
	final void loadData() {

		// ListHandler dismisses this dialog when the reply arrives, but only if the activity still
		// exists.
		showProgressDialog("");

		DistributeScheduleListRequest request = new DistributeScheduleListRequest(
				this.auth_code, this.currentDate, this.keyword, "");

		new RequestThread(handler, request).start();
	}

	/**
	 * 打开搜索页面

	 */
	final void openSearch() {
		Intent intent = new Intent(mContext, CXPeiSongSearchActivity.class);
		// The cast succeeds because the field holds an ArrayList, which is Serializable; the
		// search page reads it back under the key "list".
		intent.putExtra("list", (Serializable) peisongList);
		startActivity(intent);
	}

	/**
	 * 开始位置加载

	 */
	private void startLoader() {
		// This dialog covers the location lookup; the failure path calls loadData, which shows the
		// dialog again.
		showProgressDialog("");
		if (loadCallback == null) {
			loadCallback = new LocationResultCallback();
		}
		if (loader == null) {
			loader = new LocationService(loadCallback);
		}

		loader.loadProviderSetting(this);
		// Ten-second timeout, set after loadProviderSetting and before start.
		loader.setTimeoutMillis(10000);
		loader.start(this);
		loader.startLocating();
	}

	/**
	 * 停止位置加载

	 */
	private void stopLoader() {
		if (loader != null) {
			// Only stops locating; the loader object is kept for the next startLoader call and
			// destroyed in onDestroy.
			loader.stopLocating();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored. Request code 100 carries the scanned text in the
		// "qrResult" bundle under "result", and findAndOpen looks up that text.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 100: {
				findAndOpen(data.getBundleExtra("qrResult").getString("result"));
				break;
			}
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_peisong_list_layout);

		// The handler must exist before startLoader, because a location failure leads straight to
		// loadData.
		handler = new ListHandler(this);
		dateDisplayFormat = "MM" + getString(R.string.month) + "dd"
				+ getString(R.string.day_2);
		isoDateFormat = "yyyy-MM-dd";
		currentDate = new SimpleDateFormat(isoDateFormat, Locale.getDefault())
				.format(new Date());

		initViews();
		bindListeners();
		setupViews();
		// The list is not loaded here; the first load waits for the location callback.
		startLoader();
		EventCenter.getInstance().addObserver(this);
	}

	@Override
	protected void onDestroy() {
		if (loader != null) {
			// Releases the location service before the base class tears the activity down.
			loader.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void refreshActivity(EventCenter.EventMessage pMsg) {
		// Any event reloads the list for the current date and keyword.
		this.loadData();
	}

	/**
	 * 配送单列表页面消息处理
	 */
	static class ListHandler extends Handler {

		/**
		 * A weak reference, so a queued reply does not keep a destroyed activity alive; if the
		 * activity is gone, the message is dropped.
		 */
		private WeakReference<CXPeiSongListActivity> activityRef;

		public ListHandler(CXPeiSongListActivity activity) {
			activityRef = new WeakReference<CXPeiSongListActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			CXPeiSongListActivity activity = activityRef.get();
			if (activity != null) {
				// The dialog is dismissed for every message, including ones with an unknown what
				// code.
				activity.dismissProgressDialog();

				switch (msg.what) {
				// 43 marks the reply to the distribute-list request; obj is cast to
				// DistributeListResponse.
				case 43: {
					DistributeListResponse response = (DistributeListResponse) msg.obj;
					final String tips = response.message;
					activity.listView.onRefreshComplete("");

					// Success needs isSuccess, code "1" and at least one bill. An empty bill list
					// takes the else branch, which shows NoNetView and leaves peisongList as it
					// was.
					if (response.isSuccess() && "1".equals(response.code)
							&& response.bills.size() > 0) {

						activity.peisongList.clear();
						activity.peisongList.addAll(response.bills);
						activity.adapter.notifyDataSetChanged();
						activity.noNetView.setVisibility(View.GONE);

						// Two orange marks highlight the count strings; the format fills in
						// waitingDistributeNum first and hasDistributeNum second.
						List<HashMap<String, Object>> mTemp = new ArrayList<HashMap<String, Object>>();
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("markString", response.hasDistributeNum);
						map.put("markSize", -1);
						map.put("color", Color.parseColor("#ff9008"));
						mTemp.add(map);
						HashMap<String, Object> map2 = new HashMap<String, Object>();
						map2.put("markString", response.waitingDistributeNum);
						map2.put("markSize", -1);
						map2.put("color", Color.parseColor("#ff9008"));
						mTemp.add(map2);
						activity.tipView.setText(ReportTextUtils.applyMarks(
								String.format(
										activity.getString(R.string.peisong_tip),
										response.waitingDistributeNum,
										response.hasDistributeNum),
								mTemp));

					} else {
						// Fallback tip: both counts shown as highlighted zeros.
						List<HashMap<String, Object>> mTemp = new ArrayList<HashMap<String, Object>>();
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("markString", "0");
						map.put("markSize", -1);
						map.put("color", Color.parseColor("#ff9008"));
						mTemp.add(map);
						HashMap<String, Object> map2 = new HashMap<String, Object>();
						map2.put("markString", "0");
						map2.put("markSize", -1);
						map2.put("color", Color.parseColor("#ff9008"));
						mTemp.add(map2);
						activity.tipView.setText(ReportTextUtils.applyMarks(
								String.format(
										activity.getString(R.string.peisong_tip),
										"0", "0"), mTemp));
						activity.noNetView.setVisibility(View.VISIBLE);
						// The retry listener gets this handler and the activity.
						activity.noNetView.showStatusText(response.resultCode,
								tips, new ListNoNetRetryListener(this, activity));

					}

					break;
				}
				default:
					break;
				}
			}
		}
	}

	/**
	 * 位置加载结果回调
	 */
	class LocationResultCallback implements LocationCallback {

		@Override
		public void onLocationFailed() {
			// A failed lookup still loads the list, without a location.
			stopLoader();
			loadData();

		}

		@Override
		public void onLocationSuccess(final LocationInfo location) {
			stopLoader();
			// The location is posted to the UI thread for LocationUpdateTask; loadData is not
			// called directly on this path.
			runOnUiThread(new LocationUpdateTask(CXPeiSongListActivity.this, location));

		}

	}
}
