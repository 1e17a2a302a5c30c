/*
 * Searches the employee directory loaded by DirectoryActivity and shows matches in a list, or a
 * no-result message naming the keyword. A numeric keyword is matched as a substring of
 * DirectoryActivity's displayItems mobiles, which its load thread has already decrypted; any other
 * keyword goes to the offline store's employee search. Nothing is searched until
 * DirectoryActivity.dataReady is set, so results depend on that activity having filled its static
 * lists.
 */
package com.wellavan.lightwork.directory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.TextSpanUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.db.offlinedata.SyncScope;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SearchView;
import com.wellavan.lightwork.directory.adapter.SearchResultAdapter;

import java.util.ArrayList;

public class DirectorSearchActivity extends WqBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.director_search_layout);
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		listView = (ListView) findViewById(R.id.listView1);
		searchView = (SearchView) findViewById(R.id.searchView);
		searchView.setHint(getString(R.string.directory_search));
		searchView
				.setOnSearchKeyChangedListener(new SearchQueryListener(this));
		adapter = new SearchResultAdapter(context, results);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SearchItemClickListener(this));
	}

	/**
	 * Results are rebuilt from empty each time, so an empty keyword leaves the list empty; the
	 * adapter's search mode is true for phone matches and false for store matches.
	 */
	final void search(String keyword) {
		// Before the directory's load thread finishes, the call returns with the list and empty
		// view unchanged.
		if (DirectoryActivity.dataReady) {
			results.clear();
			if (!TextUtils.isEmpty(keyword)) {
				adapter.setKeyword(keyword);
				numericQuery = TextSpanUtil.isNumeric(keyword);
				if (numericQuery) {
					results.addAll(filterByKeyword(keyword));
					adapter.setSearchMode(true);
				} else {
                    results.addAll(OfflineDataStore.getInstance(this).searchEmployees(SyncScope.ALL, false, keyword));
					adapter.setSearchMode(false);
				}
			}
			adapter.notifyDataSetChanged();
			updateEmptyView(keyword);
		}
	}

	private void updateEmptyView(String keyword) {
		// The no-result view appears only for a non-empty keyword with no matches; an empty
		// keyword shows the empty list instead.
		if (results.size() <= 0 && !TextUtils.isEmpty(keyword)) {
			listView.setVisibility(View.GONE);
			noNetView.setVisibility(View.VISIBLE);
			SpannableStringBuilder ssb = ReportTextUtils.highlightKeyword(
					String.format(getString(R.string.no_pd_search_result),
							keyword), keyword, Color.parseColor("#ff9908"));
			noNetView.showStatus(0, ssb, null);
		} else {
			noNetView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Substring match on mobile. Items without a mobile number are skipped. Returns an empty
	 * list when displayItems is null.
	 */
	private ArrayList<EmployeeInfo> filterByKeyword(String s) {
		ArrayList list;
		list = new ArrayList();
		if (DirectoryActivity.displayItems != null) {
			int size = DirectoryActivity.displayItems.size();
			for (int i = 0; i < size; i++) {
				if (DirectoryActivity.displayItems.get(i).mobile != null
						&& DirectoryActivity.displayItems.get(i).mobile.contains(s)) {
					list.add(DirectoryActivity.displayItems.get(i));
				}
			}

		}
		return list;
	}

	Context context;

	ListView listView;

	private NoNetView noNetView;
	/**
	 * List given to the adapter in onCreate; search refills it in place.
	 */
	ArrayList<EmployeeInfo> results = new ArrayList();
	private SearchView searchView;
	private SearchResultAdapter adapter;
	private boolean numericQuery = true;
}
