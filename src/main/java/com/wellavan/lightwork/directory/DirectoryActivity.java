/*
 * Shows the employee directory from offline data, with pull-to-refresh, a letter side bar and a
 * list header that opens search and departments. onCreate creates the static lists before building
 * views, because the adapter is bound to allItems, then starts an offline sync with the callback
 * from initCallback. loadData refills and sorts allItems and starts DataLoadThread, which copies
 * allItems into displayItems, decrypts marked mobile numbers and then sets dataReady.
 * DirectorSearchActivity reads these static fields, and onDestroy clears them and resets the flag.
 */
package com.wellavan.lightwork.directory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.db.offlinedata.SyncScope;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.util.CryptoUtil;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.share.model.EmployeeComparator;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.kehu.share.view.SideBar;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightwork.directory.adapter.SearchResultAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Observer;

public class DirectoryActivity extends WqBaseActivity implements
		android.view.View.OnClickListener, Observer {

	/**
	 * Set only by DataLoadThread after displayItems is ready; DirectorSearchActivity searches only
	 * while it is true.
	 */
	public static boolean dataReady = false;
	/**
	 * Sorted employees from the offline store, shown by the adapter.
	 */
	public static ArrayList<EmployeeInfo> allItems;
	/**
	 * Copy of allItems with decrypted mobiles, used for phone-number search.
	 */
	public static ArrayList<EmployeeInfo> displayItems;
	private DataLoadThread loadThread;

	class DataLoadThread extends Thread {
		@Override
		public void run() {
			// With no employees or no target list the thread returns early and leaves dataReady as
			// it was.
			if (allItems == null || allItems.size() <= 0 || displayItems == null) {
				return;
			}
			displayItems.clear();
			displayItems.addAll(allItems);
			for (int i = 0; i < displayItems.size(); i++) {
				// values prefixed with "&&" are encrypted with a key taken from the login user
				if (!TextUtils.isEmpty(displayItems.get(i).mobile)
						&& displayItems.get(i).mobile.startsWith("&&")) {
					String key = LoginConfig.getInstance().getPersonUserId(context);
					try {
						CryptoUtil cu = new CryptoUtil(key.substring(0, 8));
						// For "&&abc" the split gives ["", "abc"], so index 1 is the cipher text;
						// the key is the first 8 characters of the login user's id.
						String[] nameArray = displayItems.get(i).mobile.split("&&");
						displayItems.get(i).mobile = cu.decrypt(nameArray[1]);
					} catch (Exception e) {
						// A failed decryption is logged and that mobile keeps its prefixed value.
						e.printStackTrace();
					}
				}
			}
			dataReady = true;
		}
	}

	CustomListview listView;
	TextView labelView;
	Context context;
	SearchResultAdapter adapter;
	private TextView rightButton;
	CustomerLoader.LoadCallback callback;
	private SideBar sideBar;

	private void initCallback() {
		callback = new DirectoryLoadListener(this);
	}

	/**
	 * dataSource 2 with no rows shows the network error and disables search and departments; any
	 * other empty load shows the no-data text instead.
	 */
	final void loadData(int dataSource) {
		if (allItems == null)
			allItems = new ArrayList<EmployeeInfo>();
		allItems.clear();
        allItems.addAll(OfflineDataStore.getInstance(this).listEmployees(SyncScope.ALL, false));
		// The copy and decryption run on a background thread while the sort below runs here on
		// allItems.
		restartLoadThread();
		Collections.sort(allItems, comparator);
		adapter.notifyDataSetChanged();
		// Search and department entry stay enabled only when at least one employee was loaded.
		if (allItems.size() > 0) {
			haveDataLayout.setVisibility(View.VISIBLE);
			noNetView.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
			queryLayout.setEnabled(true);
			positionLayout.setEnabled(true);
		} else if (dataSource == 2) {
			haveDataLayout.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
			noNetView.setVisibility(View.VISIBLE);
			noNetView.showNetError(0);
			queryLayout.setEnabled(false);
			positionLayout.setEnabled(false);
		} else {
			haveDataLayout.setVisibility(View.VISIBLE);
			noNetView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
			noDataView.setText(getString(R.string.no_data));

			queryLayout.setEnabled(false);
			positionLayout.setEnabled(false);
		}

	}

	private TextView titleView;
	private TextView dialogView;
	private TextView noDataView;
	private ImageView leftButton;
	private RelativeLayout positionLayout;
	private View queryLayout;
	private TextView queryView;
	private RelativeLayout haveDataLayout;
	private NoNetView noNetView;

	private void initViews() {
		leftButton = (ImageView) findViewById(R.id.directory_topbar_iv_left);
		leftButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.directory_topbar_tv_center);
		rightButton = (TextView) findViewById(R.id.directory_topbar_tv_right);
		rightButton.setOnClickListener(this);
		labelView = (TextView) findViewById(R.id.tv_label_f);

		// The search and position views live in this inflated header, not in the activity layout,
		// so they are looked up on view.
		View view = View.inflate(context, R.layout.directory_head_layout, null);
		dialogView = (TextView) findViewById(R.id.directory_dialog);
		noDataView = (TextView) findViewById(R.id.directory_tv_nodata);

		positionLayout = (RelativeLayout) view
				.findViewById(R.id.directory_rl_position);
		positionLayout.setOnClickListener(this);
		if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
			titleView.setText(getResources().getString(R.string.directory));
		} else {
			titleView.setText(getIntent().getStringExtra("title"));
		}
		listView = (CustomListview) findViewById(R.id.directory_lv);
		sideBar = (SideBar) findViewById(R.id.directory_sidebar);
		sideBar.setTextView(dialogView);
		noNetView = (NoNetView) findViewById(R.id.directory_ll_nodata);
		noNetView.showNetErrorWithHint("");
		noNetView.setOnClickListener(new DirectoryRefreshClickListener(this));

		haveDataLayout = (RelativeLayout) findViewById(R.id.directory_rl_havedata);
		sideBar.setOnTouchingLetterChangedListener(new DirectoryLetterSideBarListener(this));

		queryView = (TextView) view.findViewById(R.id.query);
		queryLayout = view.findViewById(R.id.rlquery);
		queryLayout.setOnClickListener(new SearchOpenClickListener(this));

		// Bound to allItems, so it must be created after onCreate sets that list.
		adapter = new SearchResultAdapter(context, allItems);
		listView.setAdapter(adapter);
		listView.addHeaderView(view);
		listView.disableLoadMore();
		listView.setonRefreshListener(new DirectoryRefreshListener(this));
		listView.setCustomListviewOnScrollListener(new DirectoryScrollListener(
				this));
		listView.setOnItemClickListener(new DirectoryItemClickListener(this));
	}

	/**
	 * Interrupts any earlier load thread before starting a fresh one, so each loadData call gets
	 * its own copy pass.
	 */
	private void restartLoadThread() {
		if (loadThread == null) {
			loadThread = new DataLoadThread();
			loadThread.start();
		} else {
			loadThread.interrupt();
			loadThread = null;
			loadThread = new DataLoadThread();
			loadThread.start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.directory_topbar_iv_left:
			back();
			break;
		case R.id.directory_rl_position:
			Intent intent = new Intent(context,
					DirectoryDepartmentActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.directory_layout_directoryactivity);
		comparator = new EmployeeComparator();
		// Fresh lists are created before initViews, which binds the adapter to allItems.
		allItems = new ArrayList<EmployeeInfo>();
		displayItems = new ArrayList<EmployeeInfo>();
		initCallback();
		initViews();
		CustomerLoader.syncOfflineData(this, false, false, callback);
		EventCenter.getInstance().addObserver(this);
	}

	@Override
	protected void onDestroy() {
		// The static lists are cleared and dataReady reset so a later search screen does not use
		// this screen's data.
		if (loadThread != null) {
			loadThread.interrupt();
			loadThread = null;
		}
		allItems.clear();
		displayItems.clear();
		dataReady = false;
		super.onDestroy();
	}

	private EmployeeComparator comparator;
}
