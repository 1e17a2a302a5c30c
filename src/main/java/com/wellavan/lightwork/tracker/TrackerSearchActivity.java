/*
 * Searches tracked locations taken from TrackerDataCache, either by typed text or by chosen
 * departments, and opens a map for a tapped entry. initList fills allItems from the cache and
 * binds it to TrackerListAdapter. Text changes reach filterByText through SearchTextWatcher and
 * are passed to the adapter's Filter by applyFilter. The department button sends requestId to the
 * picker and registers with EventCenter; update then handles the matching result and switches the
 * adapter to filteredItems. Back and cancel both finish with RESULT_OK.
 */
package com.wellavan.lightwork.tracker;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.share.model.DepartmentItem;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.wellavan.lightwork.directory.DirectoryDepartmentSelectMultiModeActivity;
import com.wellavan.lightwork.directory.adapter.SelectOptions;
import com.wellavan.lightwork.tracker.model.TrackerDataCache;
import com.wellavan.lightwork.tracker.model.TrackerListAdapter;
import com.wellavan.lightwork.tracker.model.TrackerLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

public class TrackerSearchActivity extends WqBaseActivity implements View.OnClickListener, Observer {
	/**
	 * Created in onCreate before initList runs. initList hands it to the adapter first and then
	 * fills it from the cache.
	 */
	private ArrayList<TrackerLocation> allItems;
	private ArrayList<TrackerLocation> filteredItems = new ArrayList<TrackerLocation>();

	private EditText searchEdit;// 搜索框
	private ImageButton clearButton;// 清除按钮
	
	private CustomListview listView;
	TrackerListAdapter adapter;
	boolean isEmptyQuery = false;
	private ImageView deptButton;
	View noDataView;
	View haveDataView;
	ImageView deptTipsView;
	private String requestId = UUID.randomUUID().toString();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.tracker_search_layout);
		allItems = new ArrayList<TrackerLocation>();
		initViews();
    	initList();
	}

	private void initViews() {
		haveDataView = findViewById(R.id.tracker_havedata);
		haveDataView.setVisibility(View.GONE);
		noDataView = findViewById(R.id.tracker_nodata);
		searchEdit = (EditText) findViewById(R.id.tracker_search_edit);
		searchEdit.setHint(R.string.tracker_search);
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));

		clearButton = (ImageButton) findViewById(R.id.tracker_search_clear);
		clearButton.setOnClickListener(this);
		deptButton = (ImageView) findViewById(R.id.tracker_search_dept);
		deptButton.setOnClickListener(this);
		deptTipsView = (ImageView) findViewById(R.id.tracker_search_dept_tips);
	}

	/**
	 * isSingle is true when the item's id equals the logged-in user's id. A null trackItem starts
	 * the map with no extras.
	 */
	void openMapFor(TrackerLocation trackItem) {
		Intent intent = new Intent(this, TrackerMapActivity.class);
		if (trackItem != null) {
			if (LoginConfig.getInstance().getPersonUserId(this).equals(trackItem.id)) {
				intent.putExtra("isSingle", true);
			} else {
				intent.putExtra("isSingle", false);
			}
			intent.putExtra("userid", trackItem.id);
			intent.putExtra("username", trackItem.name);
			intent.putExtra("phonenum", trackItem.mobile);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	/**
	 * 初始化数据
	 */
	private void initList() {
		listView = (CustomListview) findViewById(R.id.tracker_listView);
		adapter = new TrackerListAdapter(TrackerSearchActivity.this,
				allItems);
		adapter.setHeaderEnabled(false);
		adapter.setDividerEnabled(false);
		adapter.setListener(new TrackerSearchVisibilityListener(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SearchItemClickListener(this));
		listView.onRefreshComplete();
		// If the cache holds nothing, the list stays empty.
		if (TrackerDataCache.getInstance().getCachedItems() != null) {
			String type = getIntent().getStringExtra("type");
			// The intent type "yc" selects the cache's filtered items; any other value, or none,
			// takes every cached item.
			if ("yc".equals(type)) {
				allItems.addAll(TrackerDataCache.getInstance().getFilteredItems());
			} else {
				allItems.addAll(TrackerDataCache.getInstance().getCachedItems());
			}
		}
	}

	/**
	 * A non-empty query shows the clear button and filters by the lowercased text. An empty query
	 * hides the clear button and filters by the all_filter_no_result string instead of an empty
	 * string.
	 */
	final void filterByText(CharSequence s) {
		deptTipsView.setVisibility(View.GONE);
		haveDataView.setVisibility(View.VISIBLE);
		// 小写字母
		String text = s.toString().toLowerCase();
		if (s == null || s.length() == 0) {
			isEmptyQuery = true;
		}
		if (s.length() > 0) {
			clearButton.setVisibility(View.VISIBLE);
			applyFilter(text);
		} else {
			applyFilter(getString(R.string.all_filter_no_result));
			clearButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.btnCancel) {
			finishWithResult();
		} else if (i == R.id.tracker_search_clear) {
			// Clearing the text fires the text watcher, which calls filterByText with an empty
			// query and hides the clear button.
			isEmptyQuery = true;
			searchEdit.getText().clear();
		} else if (i == R.id.tracker_search_dept) {
			deptTipsView.setVisibility(View.GONE);
			haveDataView.setVisibility(View.VISIBLE);
			MobclickAgent.onEvent(this, "current_dept_search");
			// 打开组织选择
			SelectOptions params = new SelectOptions();
			Intent intent = new Intent(TrackerSearchActivity.this, DirectoryDepartmentSelectMultiModeActivity.class);
			params.selectAll = true;
			params.employeeId = getString(R.string.select_department);
			params.name = getString(R.string.select_department);
			params.visible = true;
			params.searchKey = this.requestId;
			intent.putExtra("param", params);
			startActivity(intent);
			EventCenter.getInstance().addObserver(this);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

	/**
	 * The soft keyboard is hidden before the result is set and the screen is closed.
	 */
	private void finishWithResult() {
		StringUtils.hideSoftInput(this);
		setResult(RESULT_OK);
		back();
	}

	protected void applyFilter(CharSequence filterText) {
		// Example: "Zhang San" becomes "zhangsan", so spaces and letter case do not affect
		// matching.
		String formatValue = filterText.toString().toLowerCase().replace(" ", "");
        adapter.getFilter().filter(formatValue);
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof ResultEvent) {
			ResultEvent resultData = (ResultEvent) data;
			// A result counts only when its tag equals this screen's requestId. The observer is
			// removed on the first match.
			if (String.valueOf(requestId).equals(resultData.tag)) {
				EventCenter.getInstance().deleteObserver(this);
				HashMap<String, Object> param = (HashMap<String, Object>) resultData.data;
				if (param != null && param.containsKey("selectDepList") && param
						.get("selectDepList") != null) {
					@SuppressWarnings("unchecked")
					List<DepartmentItem> selectList = (List<DepartmentItem>) param
							.get("selectDepList");
					// 显示选中的部门名称
					String selectNames = "";
					// The same joining is used as in the main screen: ids 1 and 2 give "1,2," with
					// the trailing comma kept.
					String selectIds = "";
					for (int i = 0; i < selectList.size(); i++) {
						selectNames += selectList.get(i).name + ",";
						selectIds += selectList.get(i).id + ",";
					}
					if (selectNames.endsWith(",")) {
						selectNames = selectNames
								.substring(0, selectNames.lastIndexOf(","));
					}
					if (!TextUtils.isEmpty(selectNames.trim())) {
						// The cache's current item is appended to allItems once, when it is
						// present.
						filteredItems.clear();
						TrackerLocation current = TrackerDataCache.getInstance().getCurrent();
						// The contains check adds the current item at most once, even across
						// repeated selections.
						if (current != null && !allItems.contains(current)) {
							allItems.add(current);
						}
						for (int i = 0; i < allItems.size(); i++) {
							// Each location object is compared with the joined department ids. The
							// adapter is then switched to this list, replacing allItems.
							if (allItems.get(i).equals(selectIds)) {
								filteredItems.add(allItems.get(i));
							}
						}
						// From here the adapter shows filteredItems instead of allItems.
						adapter.setItems(filteredItems);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
}
