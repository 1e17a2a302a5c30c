/*
 * Filters the delivery orders passed in from the list page. setupViews copies the "list" extra
 * into allItems and binds the adapter to filteredItems. doSearch rebuilds filteredItems from
 * allItems and collects highlight entries, then updates the no-data view, the result count and the
 * adapter. bindListeners attaches the search-view and item listeners.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.PinyinInitials;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.adapter.DeliveryOrderAdapter;
import com.wellavan.lightapp.chexiao.model.Bill;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 配送单搜索页面
 */
public class CXPeiSongSearchActivity extends WqBaseActivity {

	private SearchView searchView;
	ListView listView;
	private TextView resultCountView;
	private DeliveryOrderAdapter adapter;
	private NoNetView noNetView;
	/**
	 * Every order received through the intent; nothing changes it after setupViews.
	 */
	private List<Bill> allItems = new ArrayList<Bill>(); // 所有配送单列表
	/**
	 * The adapter's backing list, cleared and refilled in place by doSearch.
	 */
	List<Bill> filteredItems = new ArrayList<Bill>(); // 匹配的配送单列表

	/**
	 * 初始化视图

	 */
	private void initViews() {
		searchView = (SearchView) findViewById(R.id.searchview);
		listView = (ListView) findViewById(R.id.lv);
		resultCountView = (TextView) findViewById(R.id.tvResultCount);
		noNetView = (NoNetView) findViewById(R.id.nonetview);
	}

	/**
	 * 打开配送单详情页面

	 */
	void openDetail(Bill pBill) {
		Intent intent = new Intent(mContext, CXPeiSongDetailActivity.class);
		intent.putExtra("peisongId", pBill.empId);
		startActivity(intent);
	}

	/**
	 * 匹配搜索
	 */
	void doSearch(final String pKeyword) {
		// This early return leaves filteredItems and the adapter as they were, so earlier results
		// stay in the list.
		if (StringUtils.isEmpty(pKeyword) || allItems == null
				|| allItems.size() == 0) {
			noNetView.setVisibility(View.VISIBLE);
			noNetView.showNoData();

			return;
		}

		filteredItems.clear();

		// Prevents duplicate highlights: each text gets one lookupMap entry, however many bills
		// match it.
		List<String> marked = new ArrayList<String>();
		List<HashMap<String, Object>> lookupMap = new ArrayList<HashMap<String, Object>>();

		// For each bill, the name is checked first, then billNo, then the initials. The first
		// check that matches wins, so a bill is added at most once.
		for (Bill psd : allItems) {
			// The initials are computed for every bill, even when the name matches directly.
			String initials = PinyinInitials.getInitials(psd.cmName);
			if (psd.cmName.contains(pKeyword)) {
				filteredItems.add(psd);
				// For a name or number match, the keyword itself is the highlighted text.
				String name = pKeyword;
				if (!marked.contains(name)) {

					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("markString", name);
					map.put("markSize", -1);
					map.put("color", Color.parseColor("#ff9008"));
					lookupMap.add(map);
					marked.add(name);
				}
			} else if (psd.billNo.contains(pKeyword)) {
				filteredItems.add(psd);
				String code = pKeyword;
				if (!marked.contains(code)) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("markString", code);
					map.put("markSize", -1);
					map.put("color", Color.parseColor("#ff9008"));
					lookupMap.add(map);
					marked.add(code);
				}
			} else if (initials.contains(pKeyword)) {
				filteredItems.add(psd);

				// 首字母匹配时，取名称中对应位置的文字作为高亮内容
				int start = initials.indexOf(pKeyword);
				String initialsLookup = psd.cmName.substring(start,
						Math.min(start + pKeyword.length(), psd.cmName.length()));
				if (!marked.contains(initialsLookup)) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("markString", initialsLookup);
					map.put("markSize", -1);
					map.put("color", Color.parseColor("#ff9008"));
					lookupMap.add(map);
					marked.add(initialsLookup);
				}
			}
		}

		// When nothing matches, the no-data view is shown and the adapter is told its list is now
		// empty; the result count text is left unchanged.
		if (filteredItems.size() == 0) {
			noNetView.setVisibility(View.VISIBLE);
			noNetView.showNoData();
			adapter.notifyDataSetChanged();
		} else {
			noNetView.setVisibility(View.GONE);
			// With 3 matches, the tip is formatted with 3 and the string "3" is highlighted.
			resultCountView.setText(ReportTextUtils.highlightKeyword(String
					.format(getString(R.string.peisong_search_result_tips),
							filteredItems.size()), ""
					+ filteredItems.size(), Color.parseColor("#ff9008")));
			// Highlights are replaced only when something matched; the empty branch keeps the
			// adapter's previous lookupMap.
			adapter.setLookupMap(lookupMap);
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * 绑定监听器

	 */
	private void bindListeners() {
		searchView
				.setOnSearchKeyChangedListener(new SearchTextChangedListener(
						this));
		searchView.setSearchListener(new SearchQueryListener(this));
		listView.setOnItemClickListener(new SearchItemClickListener(this));
	}

	/**
	 * 初始化视图

	 */
	private void setupViews() {
		// Unchecked cast of the extra. If the extra is missing, allItems stays empty and every
		// search shows the no-data view.
		List<Bill> list = (List<Bill>) getIntent().getSerializableExtra("list");
		if (list != null) {
			allItems.addAll(list);
		}

		searchView.setHint(getString(R.string.peisong_search_hint));
		// Starts with the list page's tip text, with both counts at zero, until a search finds
		// matches.
		resultCountView.setText(ReportTextUtils.highlightKeyword(
				String.format(getString(R.string.peisong_tip), "0", "0"), "0",
				Color.parseColor("#ff9008")));
		// The adapter is bound to filteredItems, not allItems, so the screen starts empty.
		adapter = new DeliveryOrderAdapter(mContext, this.filteredItems);
		listView.setAdapter(adapter);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_peisong_search_layout);

		initViews();
		bindListeners();
		setupViews();
	}

}
