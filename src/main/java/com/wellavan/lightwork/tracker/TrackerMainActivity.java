/*
 * Hosts three tracker pages (a list, a map and a summary) in a NoScrollViewPager and switches
 * among them with three tab views and the top-bar buttons. onCreate must run initViews before
 * initFragments, because initFragments uses viewPager; dispatchTouchEvent needs tabLayout and
 * trackFragment from those two steps. currentTab (1 to 3) is the shared state: switchTab sets it
 * and moves the pager, onClick reads it to decide what the search button does, and
 * dispatchTouchEvent reads it to forward summary-page touches to the calendar. On the map tab, the
 * search button opens a department picker and registers this activity with EventCenter. update
 * then takes the picker's ResultEvent, matched by requestId, and pushes the chosen locations to
 * the map fragment.
 */
package com.wellavan.lightwork.tracker;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.compons.view.NewTrackerAlert;
import com.wellavan.lightapp.kehu.share.model.DepartmentItem;
import com.wellavan.lightapp.view.ArrowPopupWindow;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.wellavan.lightwork.directory.DirectoryDepartmentSelectMultiModeActivity;
import com.wellavan.lightwork.directory.adapter.SelectOptions;
import com.wellavan.lightwork.tracker.model.NoScrollViewPager;
import com.wellavan.lightwork.tracker.model.TrackerLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import org.apache.cordova.WqCordovaActivity;
import org.apache.cordova.util.Util;

public class TrackerMainActivity extends FragmentActivity implements View.OnClickListener, Observer {

	/**
	 * Preference key read by showPrivacyDialog with a default of true. It is set to false before
	 * the dialog is shown, so the privacy dialog appears only on the first open against this
	 * preference store.
	 */
	public static String FIRST_IN_KEY = "TRACKER_FIRST_IN_KEY";

	/**
	 * One-based tab index, so pager position is currentTab - 1. Because it starts at 1, calling
	 * switchTab(1) at start does nothing.
	 */
	private int currentTab = 1;
	/**
	 * Random tag for each instance, sent to the picker as searchKey. update ignores any
	 * ResultEvent whose tag differs, so results meant for other screens are skipped.
	 */
	private String requestId = UUID.randomUUID().toString();
	private ArrayList<TrackerLocation> selectedList = new ArrayList<TrackerLocation>();
	ArrayList<TrackerLocation> allList = new ArrayList<TrackerLocation>();
	/**
	 * Set to false only when updateLocationHelp receives the "user not accept locating" message.
	 * onClick then shows allowHintDialog instead of opening the help page.
	 */
	private boolean locationAllowed = true;
	/**
	 * 隐私权声明首次触发弹出框
	 */
	@SuppressWarnings("deprecation")
	private void showPrivacyDialog() {
		// The flag is written before the dialog is shown, so the way the dialog is dismissed does
		// not affect whether it appears again.
		boolean first = AppHelper.getBoolean2(this, FIRST_IN_KEY, true);
		if (first) {
			AppHelper.saveBoolean(this, FIRST_IN_KEY, false);
			privacyDialog = new NewTrackerAlert(TrackerMainActivity.this, "",
					getString(R.string.tracker_privacy_dialog),
					ConfirmDialog.DEFAULT_STYLE, new PrivacyDialogDismissListener(TrackerMainActivity.this));

			privacyDialog.setButtonText(getString(R.string.tips_know));
			privacyDialog.setButtonTextColor(Color.parseColor("#0076ff"));

			privacyDialog.show();
		}
	}

	NewTrackerAlert privacyDialog;
	ConfirmDialog allowHintDialog;

	private TextView curPosTab;
	private TextView distributionTab;
	private TextView summaryTab;
	private TextView titleView;

	private LinearLayout locationHelpLayout;
	private TextView hintView;
	private ImageView leftImage;

	private NoScrollViewPager viewPager;
	ImageButton searchButton;

	/**
	 * 标签栏，触摸分发时用来判断触摸位置
	 */
	LinearLayout tabLayout;
	private ImageView helpButton;
	private ImageView newTipView;

	private ArrowPopupWindow tipPopup;
	private TrackerSummaryFragment trackFragment;

	public void initViews() {
		leftImage = (ImageView) findViewById(R.id.tracker_main_topbar_img_left);
		leftImage.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tracker_main_topbar_tv_center);
		helpButton = (ImageView) findViewById(R.id.tracker_main_topbar_help);
		helpButton.setOnClickListener(this);
		newTipView = (ImageView) findViewById(R.id.tracker_main_topbar_new);
		// The same key is cleared by the help cases in onClick, so the "new" badge stays visible
		// until help is opened once.
		boolean first = AppHelper.getBoolean2(this, "tracker_map_firstin", true);
		if (first) {
			newTipView.setVisibility(View.VISIBLE);
		}
		searchButton = (ImageButton) findViewById(R.id.tracker_main_topbar_search);
		searchButton.setOnClickListener(this);
		// The title comes from the intent's "title" extra, and the string resource is used when
		// that extra is missing or empty.
		if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
			titleView.setText(getString(R.string.tracker_working));
		} else {
			titleView.setText(getIntent().getStringExtra("title"));
		}

		curPosTab = (TextView) findViewById(R.id.tracker_main_cur_pos);
		distributionTab = (TextView) findViewById(R.id.tracker_pos_distribution);
		summaryTab = (TextView) findViewById(R.id.tracker_loc_summary);
		curPosTab.setOnClickListener(this);
		distributionTab.setOnClickListener(this);
		summaryTab.setOnClickListener(this);

		tabLayout = (LinearLayout) findViewById(R.id.tracker_main_tab);
		viewPager = (NoScrollViewPager) findViewById(R.id.tracker_main_vp);

		locationHelpLayout = (LinearLayout) findViewById(R.id.tracker_main_location_help);
		// Stays hidden until updateLocationHelp(true, ...) is called.
		locationHelpLayout.setVisibility(View.GONE);
		locationHelpLayout.setOnClickListener(this);
		hintView = (TextView) findViewById(R.id.id_tv_software_forbid_hint);
	}

	/**
	 * Does nothing when the tab is already current. Each branch gives the chosen tab the highlight
	 * colour on both its text and its parent LinearLayout, and gives the other two tabs dark text
	 * on white. The search button shows a search icon on tab 1 and a department icon on tab 2. On
	 * tab 3 it is made INVISIBLE, which hides it but keeps its space in the layout.
	 */
	public void switchTab(int tabType) {
		if (currentTab != tabType) {
			currentTab = tabType;
			viewPager.setCurrentItem(tabType - 1);
			if (tabType == 1) {
				searchButton.setVisibility(View.VISIBLE);
				searchButton.setImageResource(R.drawable.title_search_selector);
				curPosTab.setTextColor(Color.parseColor("#ff9008"));
				((LinearLayout) curPosTab.getParent()).setBackgroundColor(Color
						.parseColor("#ff9008"));
				distributionTab.setTextColor(Color.parseColor("#1a1a1a"));
				((LinearLayout) distributionTab.getParent())
						.setBackgroundColor(Color.parseColor("#ffffff"));
				summaryTab.setTextColor(Color.parseColor("#1a1a1a"));
				((LinearLayout) summaryTab.getParent()).setBackgroundColor(Color
						.parseColor("#ffffff"));
			} else if (tabType == 2) {
				searchButton.setVisibility(View.VISIBLE);
				searchButton.setImageResource(R.drawable.tracker_search_dept);
				curPosTab.setTextColor(Color.parseColor("#1a1a1a"));
				((LinearLayout) curPosTab.getParent()).setBackgroundColor(Color
						.parseColor("#ffffff"));
				distributionTab.setTextColor(Color.parseColor("#ff9008"));
				((LinearLayout) distributionTab.getParent())
						.setBackgroundColor(Color.parseColor("#ff9008"));
				summaryTab.setTextColor(Color.parseColor("#1a1a1a"));
				((LinearLayout) summaryTab.getParent()).setBackgroundColor(Color
						.parseColor("#ffffff"));
			} else if (tabType == 3) {
				searchButton.setVisibility(View.INVISIBLE);
				curPosTab.setTextColor(Color.parseColor("#1a1a1a"));
				((LinearLayout) curPosTab.getParent()).setBackgroundColor(Color
						.parseColor("#ffffff"));
				distributionTab.setTextColor(Color.parseColor("#1a1a1a"));
				((LinearLayout) distributionTab.getParent())
						.setBackgroundColor(Color.parseColor("#ffffff"));
				summaryTab.setTextColor(Color.parseColor("#ff9008"));
				((LinearLayout) summaryTab.getParent()).setBackgroundColor(Color
						.parseColor("#ff9008"));
			}
		}
	}

	private ArrayList<Fragment> fragments;

	/**
	 * content is matched against the resource text by string equality. Any other content shows the
	 * generic help text and resets locationAllowed to true.
	 */
	public void updateLocationHelp(boolean show, String content) {
		if (show) {
			if (getResources().getString(R.string.tracker_user_not_accept_locating).equals(content)) {
				locationAllowed = false;
				hintView.setText(getResources().getString(R.string.tracker_user_not_accept_locating_hint));
			} else {
				locationAllowed = true;
				hintView.setText(getResources().getString(R.string.tracker_main_location_help));
			}
			locationHelpLayout.setVisibility(View.VISIBLE);
		} else {
			locationHelpLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The order of the list sets the pager positions: 0 is the list, 1 is the map and 2 is the
	 * summary. onClick and update reach the map through getItem(1), so the order must not change.
	 */
	public void initFragments() {
		fragments = new ArrayList<Fragment>();
		TrackerListFragment trackFirstFragment = new TrackerListFragment();
		trackFirstFragment.setCallback(new MainStatusListener(this, trackFirstFragment));
		TrackerMapFragment trackSecondFragment = new TrackerMapFragment();
		Bundle b = new Bundle();
		b.putBoolean("needfilter", true);
		trackSecondFragment.setArguments(b);
		trackFragment = new TrackerSummaryFragment();
		fragments.add(trackFirstFragment);
		fragments.add(trackSecondFragment);
		fragments.add(trackFragment);

		// A limit of 3 covers every page from any position, so no page is dropped while switching
		// tabs.
		viewPager.setOffscreenPageLimit(3);
		adapter = new TrackerPagerAdapter(this.getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is registered in the shared list here and removed in onDestroy. Both steps
		// check for null.
		if (ExmobiApp.activities != null) {
			ExmobiApp.activities.add(this);
		}
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.tracker_main);
		initViews();
		initFragments();
		showPrivacyDialog();
	}

	@Override
	protected void onDestroy() {
		// Removes the observer here because update only removes it after a matching result, and
		// the picker may close without sending one.
		EventCenter.getInstance().deleteObserver(this);
		if (ExmobiApp.activities != null) {
			ExmobiApp.activities.remove(this);
		}
		super.onDestroy();
	}

	public void back() {
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	/**
	 * Returns the same fragment instances that initFragments created. This lets onClick and update
	 * cast getItem(1) and reach the live map fragment.
	 */
	public class TrackerPagerAdapter extends FragmentPagerAdapter {

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		public TrackerPagerAdapter(FragmentManager fm) {
			super(fm);
		}
	}

	TrackerPagerAdapter adapter;

	/**
	 * Runs only while the "tracker_dist_search_dept" flag is true, and that flag is not written
	 * here. The null check on tipPopup stops a second popup from being created during the same
	 * activity lifetime.
	 */
	public void showSearchTips() {
		boolean isFirst = AppHelper.getBoolean2(this, "tracker_dist_search_dept", true);
		if (isFirst && tipPopup == null) {
			tipPopup = new ArrowPopupWindow(this, searchButton);
			tipPopup.setText(getString(R.string.tracker_search_dept_tips));
			tipPopup.setDismissListener(new DeptSearchDismissListener(this));
			tipPopup.showWithMargins(
					ArrowPopupWindow.HorizontalAlign.RIGHT,
					ArrowPopupWindow.VerticalAlign.TOP,
					238,
					0,
					-10,
					0,
					10);
		}
	}

	/**
	 * Values recorded on ACTION_DOWN and reused for the later events of the same gesture.
	 */
	float touchOffsetY = 0;
	float touchDownY = 0;
	float touchDownX = 0;
	boolean touchMoved = false;
	boolean touchForwarded = false;

	// 汇总页中，把内容区内的触摸事件转发给日历控件
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 获取tablayout的位置
		int tabLocation[] = new int[2];
		tabLayout.getLocationInWindow(tabLocation);

		// Touch forwarding happens only on the summary tab.
		if (currentTab == 3) {
			// 获取手指当前的焦点坐标Y
			float eventY = ev.getY();
			// 获取tablayout的高度
			int layoutHeight = tabLayout.getHeight();
			// Touches above the bottom of the tab bar skip forwarding and are dispatched normally.
			if (eventY < (tabLocation[1] + layoutHeight)) {
				return super.dispatchTouchEvent(ev);
			}
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				// Example: with a calendar height of 600 px, a down event at y = 900 and 25 dp
				// equal to 50 px, the offset is 600 - 900 - 50 = -350. The forwarded down event
				// therefore lands at y = 550, which is 25 dp above the calendar's bottom edge.
				touchOffsetY = trackFragment.calendarView.getMeasuredHeight() - ev.getY()
						- StringUtils.dipToPx(this, 25.0F);
				touchDownY = ev.getY();
				touchDownX = ev.getX();
			}

			// 获取日历的位置
			int locationDate[] = new int[2];
			trackFragment.calendarView.getLocationInWindow(locationDate);

			// 获取contentview的位置
			int locationContent[] = new int[2];
			trackFragment.contentView.getLocationInWindow(locationContent);
			// Only events between the bottom of the calendar and the bottom of the content view
			// are forwarded.
			if (ev.getY() > (locationDate[1] + trackFragment.calendarView.getMeasuredHeight())
					&& ev.getY() < (locationContent[1] + trackFragment.contentView.getMeasuredHeight())) {
				if (ev.getAction() == MotionEvent.ACTION_UP) {
					if (Math.abs(ev.getY() - touchDownY) <= 100) {
						// 移动距离较短的抬起事件不转发
						return super.dispatchTouchEvent(ev);
					}
				}
				// 将事件y坐标转换到子view坐标范围
				MotionEvent childEvent = MotionEvent.obtain(ev);
				// The x offset pins the forwarded x to touchDownX, because ev.getX() + (touchDownX
				// - ev.getX()) = touchDownX. The calendar therefore sees only vertical movement.
				childEvent.offsetLocation((touchDownX - ev.getX()),
						(touchOffsetY));
				// The original event still goes through the normal dispatch below, so the content
				// area receives it as well.
				trackFragment.calendarView.dispatchTouchEvent(childEvent);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// On tab 1, opens the search screen and passes the intent's "type" extra through. On tab
		// 2, opens the department picker. On tab 3, the button is invisible and does nothing.
		case R.id.tracker_main_topbar_search:
			if (currentTab == 1) {
				MobclickAgent.onEvent(this, "tracker_search");
				Intent intent = new Intent(TrackerMainActivity.this,
						TrackerSearchActivity.class);
				intent.putExtra("type", getIntent().getStringExtra("type"));
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			} else if (currentTab == 2) {
				MobclickAgent.onEvent(this, "dist_dept_search");
				// 打开组织选择
				if (adapter.getCount() > 2) {
					Fragment fragment = adapter.getItem(1);
					if (fragment != null && fragment instanceof TrackerMapFragment) {
						SelectOptions params = new SelectOptions();
						Intent intent = new Intent(TrackerMainActivity.this,
								DirectoryDepartmentSelectMultiModeActivity.class);
						params.selectAll = true;
						params.employeeId = getString(R.string.select_department);
						params.name = getString(R.string.select_department);
						params.visible = true;
						params.searchKey = this.requestId;
						intent.putExtra("param", params);
						startActivity(intent);
						// Registered only when the picker is launched. update removes the observer
						// on the first matching result.
						EventCenter.getInstance().addObserver(this);
						overridePendingTransition(R.anim.slide_right_in,
								R.anim.slide_left_out);
					}
				}
			}
			break;
		case R.id.tracker_pos_distribution:
			// The tips popup is requested on every tap, even when tab 2 is already showing. Its
			// own flag and null check limit how often it appears.
			showSearchTips();
			MobclickAgent.onEvent(this, "tracker_locationDistribution");
			if (currentTab != 2) {
				switchTab(2);
				if (adapter.getCount() > 2) {
					Fragment fragment = adapter.getItem(1);
					if (fragment != null && fragment instanceof TrackerMapFragment) {
						((TrackerMapFragment) fragment).clearOverlays();
						new FragmentRefreshThread(this, fragment).start();
					}
				}
			}
			break;
		case R.id.tracker_loc_summary:
			MobclickAgent.onEvent(this, "tracker_locationSummary");
			if (currentTab != 3) {
				switchTab(3);
			}
			break;
		case R.id.tracker_main_cur_pos:
			if (currentTab != 1) {
				switchTab(1);
			}
			break;
		case R.id.tracker_main_topbar_img_left:
			back();
			break;
		case R.id.tracker_main_location_help:
		// Both help entries share the same path, and each one clears the badge flag.
		case R.id.tracker_main_topbar_help:
			MobclickAgent.onEvent(this, "tracker_help");
			AppHelper.saveBoolean(this, "tracker_map_firstin", false);
			newTipView.setVisibility(View.GONE);
			// locationAllowed decides between the help web page and the hint dialog.
			if (locationAllowed) {
				Intent intentweb = new Intent(this, WqCordovaActivity.class);
				intentweb.putExtra("url",
						Util.addLanguageFormatForUrl(GlobalSettings
								.getBaseUrl() + "/help/v2/android/locus.html"));
				intentweb.putExtra("title",
						getString(R.string.tracker_faq));
				startActivity(intentweb);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			} else {

				allowHintDialog = new ConfirmDialog(this, "",
						getString(R.string.tracker_allow_hint),
						ConfirmDialog.DEFAULT_STYLE,
						new ButtonDismissListener(this));
				allowHintDialog.setButtonText(getString(R.string.tips_know));
				allowHintDialog.show();

			}
			break;
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof ResultEvent) {
			ResultEvent resultData = (ResultEvent) data;
			// On the first matching result the observer is removed, so later events with the same
			// tag are ignored.
			if (String.valueOf(requestId).equals(resultData.tag)) {
				EventCenter.getInstance().deleteObserver(this);
				HashMap<String, Object> param = (HashMap<String, Object>) resultData.data;
				if (param != null && param.containsKey("selectDepList") && param
						.get("selectDepList") != null) {
					@SuppressWarnings("unchecked") List<DepartmentItem> selectList = (List<DepartmentItem>) param
							.get("selectDepList");
					// 显示选中的部门名称
					String selectNames = "";
					String selectIds = "";
					// Example: departments named A and B with ids 1 and 2 give selectNames "A,B"
					// after trimming. selectIds becomes "1,2," and keeps its trailing comma.
					for (int i = 0; i < selectList.size(); i++) {
						selectNames += selectList.get(i).name + ",";
						selectIds += selectList.get(i).id + ",";
					}
					if (selectNames.endsWith(",")) {
						selectNames = selectNames
								.substring(0, selectNames.lastIndexOf(","));
					}
					// An empty selection leaves selectNames empty, so selectedList and the map
					// keep their previous contents.
					if (!TextUtils.isEmpty(selectNames.trim())) {
						selectedList.clear();
						for (int i = 0; i < allList.size(); i++) {
							// Each location object is compared with the joined department ids,
							// and only entries of those departments are kept for the map.
							if (allList.get(i).equals(selectIds)) {
								selectedList.add(allList.get(i));
							}
						}
						// The map's items are replaced before refreshMarkers is called, so the
						// redrawn markers use the new list.
						if (adapter.getCount() > 2) {
							Fragment fragment = adapter.getItem(1);
							if (fragment != null && fragment instanceof TrackerMapFragment) {
								((TrackerMapFragment) fragment)
										.replaceItems(selectedList);
								((TrackerMapFragment) fragment).refreshMarkers();
							}
						}
					}
				}
			}
		}
	}
}
