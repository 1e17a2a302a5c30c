/*
 * Runs the attendance home screen: a two-page pager with clickable tab titles, where page 0 shows
 * today's weekday and date with buttons for the clock-in list and check-in, and page 1 holds the
 * apply/approval options view. onCreate styles the status bar, builds the views and pager, creates
 * the handler and then calls loadData. loadData sends a ClockParamsQuery with the login token on a
 * RequestThread that reports to that handler, so initHandler must run first. onDataLoaded stores
 * the returned settings and employee flag and toggles the approval option; check-in and the record
 * list use these values afterwards.
 */
package com.wellavan.lightapp.kaoqin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kaoqin.adapter.ViewListPagerAdapter;
import com.wellavan.lightapp.kaoqin.attendance.ClockParamsQuery;
import com.wellavan.lightapp.kaoqin.attendance.ClockSettingsResponse;
import com.wellavan.lightapp.kaoqin.data.RequestThread;
import com.wellavan.lightapp.kaoqin.entity.CheckBundle;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;
import com.wellavan.lightapp.kaoqin.view.KaoqinApplyOptView;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.Calendar;

public class NewTGangKaoQinActivity extends WqBaseActivity implements
		View.OnClickListener {
	private Handler handler;
	TextView dakaTab, shenpiTab;
	View dakaLine, shenpiLine;
	int currentTab;

	private CheckBundle tgParam;

	NoNetView noNetView;

	private KaoqinApplyOptView applyOptView;

	private ViewPager viewPager;

	private final int requestCode = 100;

	private boolean isHasEmp;

	private void initViews() {
		View fillView = findViewById(R.id.id_newkaoqin_actionbar_fill);

		// From API 19 the window draws under the status bar, so this filler takes the system
		// status_bar_height to push content below it; if that resource is missing, the id is 0 and
		// the layout's own height stays.
		if (Build.VERSION.SDK_INT >= 19) {
			fillView.setVisibility(View.VISIBLE);
			int id = getResources().getIdentifier("status_bar_height",
					"dimen", "android");
			if (id > 0) {
				int statusBarHeight = getResources()
						.getDimensionPixelOffset(id);
				fillView.getLayoutParams().height = statusBarHeight;
			}
		} else {
			fillView.setVisibility(View.GONE);
		}

		ImageView imv = (ImageView) findViewById(R.id.id_newkaoqin_back);
		imv.setOnClickListener(this);

		dakaTab = (TextView) findViewById(R.id.id_newkaoqin_dakatitle);
		dakaTab.setOnClickListener(this);
		shenpiTab = (TextView) findViewById(R.id.id_newkaoqin_shenpititle);
		shenpiTab.setOnClickListener(this);

		dakaLine = findViewById(R.id.id_newkaoqin_dakaline);
		shenpiLine = findViewById(R.id.id_newkaoqin_shenpiline);

		currentTab = 0;

	}

	/**
	 * Only the exact string "1" counts as true, and a null field is simply false because equals is
	 * called on the literal.
	 */
	final void onDataLoaded(ClockSettingsResponse response) {
		applyOptView.setShenpiOptVisible("1".equals(response.hasApproval));

		tgParam = response.getSettings();

		isHasEmp = "1".equals(response.hasEmployee);
	}

	/**
	 * The selected tab is drawn in white and the other in white at about half opacity (alpha
	 * 0x80); a currentTab other than 0 or 1 changes nothing.
	 */
	final void updateTabs() {
		if (currentTab == 0) {
			dakaTab.setTextColor(Color.parseColor("#ffffff"));
			dakaLine.setVisibility(View.VISIBLE);
			shenpiTab.setTextColor(Color.parseColor("#80ffffff"));
			shenpiLine.setVisibility(View.GONE);
		} else if (currentTab == 1) {
			dakaTab.setTextColor(Color.parseColor("#80ffffff"));
			dakaLine.setVisibility(View.GONE);
			shenpiTab.setTextColor(Color.parseColor("#ffffff"));
			shenpiLine.setVisibility(View.VISIBLE);
		}
	}

	private void initPager() {

		viewPager = (ViewPager) findViewById(R.id.wq_newkaoqin_viewpager);
		View view0 = LayoutInflater.from(this).inflate(
				R.layout.wq_newtgang_tuogang, null);

		Calendar caldar = Calendar.getInstance();
		TextView weekTv = (TextView) view0
				.findViewById(R.id.id_newkaoqin_week);
		String strweek = "";
		// Calendar numbers Sunday as 1 through Saturday as 7, hence case 1 mapping to Sunday.
		switch (caldar.get(Calendar.DAY_OF_WEEK)) {
		case 2:
			strweek = getString(R.string.week_monday);
			break;
		case 3:
			strweek = getString(R.string.week_tuseday);
			break;
		case 4:
			strweek = getString(R.string.week_wednesday);
			break;
		case 5:
			strweek = getString(R.string.week_thursday);
			break;
		case 6:
			strweek = getString(R.string.week_friday);
			break;
		case 7:
			strweek = getString(R.string.week_saturday);
			break;
		case 1:
			strweek = getString(R.string.week_sunday);
			break;
		default:
			break;
		}
		weekTv.setText(strweek);
		TextView dateTv = (TextView) view0.findViewById(R.id.id_newkaoqin_date);
		// Calendar months start at 0, so March is 2 and is printed as "03".
		dateTv.setText(String.format("%04d-%02d-%02d",
				caldar.get(Calendar.YEAR), caldar.get(Calendar.MONTH) + 1,
				caldar.get(Calendar.DAY_OF_MONTH)));

		TextView dakaTv = (TextView) view0
				.findViewById(R.id.id_newkaoqin_dakaopt);
		dakaTv.setOnClickListener(this);

		TextView qiandaoTv = (TextView) view0
				.findViewById(R.id.id_tuogang_tv_opt_qiandao);
		qiandaoTv.setOnClickListener(this);

		noNetView = (NoNetView) view0.findViewById(R.id.nnv_view);
		noNetView.reloadButton.setOnClickListener(this);

		View view1 = LayoutInflater.from(this).inflate(
				R.layout.wq_newkaoqin_mainpager_two, null);
		applyOptView = (KaoqinApplyOptView) view1.findViewById(R.id.wq_kqov);

		ArrayList<View> views = new ArrayList<View>();

		views.add(view0);
		views.add(view1);

		ViewListPagerAdapter adapter = new ViewListPagerAdapter(this,
				views);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
	}

	private void initHandler() {
		handler = new QueryHandler(this);
	}

	/**
	 * Each call starts a new thread, so repeated reload taps run queries in parallel; the progress
	 * dialog is shown before the request starts.
	 */
	final void loadData() {
		String token = LoginConfig.getInstance().getToken(this);
		showProgressDialog("");
		ClockParamsQuery request = new ClockParamsQuery(token);

		new RequestThread(handler, request).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result code of 7 for this screen's request code 100 opens
		// NewKaoQinApplyFragmentMeActy; every result is still passed on to the superclass.
		if (7 == resultCode
				&& requestCode == this.requestCode) {
			startActivity(new Intent(this,
					NewKaoQinApplyFragmentMeActy.class));
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_newkaoqin_back:
			back();
			break;
		case R.id.id_newkaoqin_dakaopt:
			Intent intent = new Intent(this, NewTGangDakaListActivity.class);
			intent.putExtra("isHasEmp", isHasEmp);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		// The pager page and currentTab are changed together so the tab colours match the page
		// shown.
		case R.id.id_newkaoqin_dakatitle:
			viewPager.setCurrentItem(0);
			this.currentTab = 0;
			updateTabs();
			break;
		case R.id.id_newkaoqin_shenpititle:
			viewPager.setCurrentItem(1);
			this.currentTab = 1;
			updateTabs();
			break;
		case R.id.id_newkaoqin_tv_reloaddata:
			loadData();
			break;
		case R.id.id_tuogang_tv_opt_qiandao:
			// tgParam stays null until onDataLoaded runs, so a tap before the settings arrive does
			// nothing.
			if (tgParam != null) {
				Intent qiandao = new Intent(this, NewTGangDakaActivity.class);
				qiandao.putExtra("tgparam", tgParam);
				startActivity(qiandao);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);

		// From Lollipop the status bar is made transparent with layout drawn behind it; on KitKat
		// the translucent flag is used instead, matching the API 19 filler in initViews.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		setContentView(R.layout.wq_newkaoqin_main);

		initViews();
		initPager();
		initHandler();

		loadData();
		// Paints the initial state for tab 0, which initViews selected.
		updateTabs();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus change, with the tip anchored to the approval tab under the key
		// "showtgkqhint".
		KaoqinUtils.showApproveTip(this, "showtgkqhint", shenpiTab);
	}

}
