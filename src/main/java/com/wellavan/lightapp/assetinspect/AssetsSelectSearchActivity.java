/*
 * Searches the assets that AssetsSelectActivity last loaded by reading its static selectedAssets
 * list instead of querying again. Each change in the search box calls filter through
 * AssetsSelectSearchTextListener. A productCode extra from a scan pre-fills the box and filters at
 * once. closeSelectPages ends both this screen and the open selection screen.
 */
package com.wellavan.lightapp.assetinspect;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.assetinspect.adapter.AssetSelectAdapter;
import com.wellavan.lightapp.assetinspect.model.AssetItem;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SearchView;

import java.util.ArrayList;

/**
 * 资产选择 - 搜索
 * 
 */
public class AssetsSelectSearchActivity extends WqBaseActivity {
	private SearchView searchView;
	private TextView resultText;
	private ListView listView;
	private AssetSelectAdapter adapter;
	private NoNetView noNetView;
	ArrayList<AssetItem> filteredAssets = new ArrayList<AssetItem>();
	String returnTo;
	private String productCode;

	private void initViews() {
		searchView = (SearchView) findViewById(R.id.assets_search_searchView);
		searchView.setHint(getString(R.string.assets_search_hint));
		searchView
				.setOnSearchKeyChangedListener(new AssetsSelectSearchTextListener(
						this));
		resultText = (TextView) findViewById(R.id.assets_search_result);

		listView = (ListView) findViewById(R.id.assets_search_list);

		adapter = new AssetSelectAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AssetsSelectSearchItemClickListener(this));
		noNetView = (NoNetView) findViewById(R.id.assets_search_nnv);
		noNetView.showEmptyMessage(getString(R.string.no_data));
	}

	/**
	 * 按名称或编码过滤资产
	 * 
	 * @param name
	 */
	final void filter(String name) {
		// An empty key hides the result line and the list and shows the empty view, while leaving
		// the previous matches in filteredAssets.
		if (TextUtils.isEmpty(name)) {
			resultText.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			noNetView.setVisibility(View.VISIBLE);
			return;
		}

		filteredAssets.clear();
		if (AssetsSelectActivity.selectedAssets != null
				&& AssetsSelectActivity.selectedAssets.size() > 0) {
			for (int i = 0; i < AssetsSelectActivity.selectedAssets.size(); i++) {
				// Matching is a case-sensitive substring test on assetType or assetCode; for
				// example, key "A1" matches code "XA12".
				if (AssetsSelectActivity.selectedAssets.get(i).assetType.contains(name) || AssetsSelectActivity.selectedAssets.get(i).assetCode.contains(name)) {
					filteredAssets
							.add(AssetsSelectActivity.selectedAssets.get(i));
				}
			}
		}

		if (filteredAssets.size() > 0) {
			resultText.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			noNetView.setVisibility(View.GONE);
			String result = String.format(getString(R.string.search_result), ""
					+ filteredAssets.size());
			SpannableStringBuilder ssb = new SpannableStringBuilder(result);
			// The count is coloured at its first occurrence in the formatted text. If that text
			// were "Found 3", index would be 6 and len 1.
			int index = result.indexOf("" + filteredAssets.size());
			int len = ("" + filteredAssets.size()).length();
			ForegroundColorSpan fcs = new ForegroundColorSpan(
					Color.parseColor("#ff9008"));
			ssb.setSpan(fcs, index, index + len,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			resultText.setText(ssb);
			// The adapter holds filteredAssets itself, which is cleared and refilled on each
			// search.
			adapter.setItems(filteredAssets);
			adapter.notifyDataSetChanged();
		} else {
			resultText.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			noNetView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Finishes only the first AssetsSelectActivity found in the app-wide activity list, then
	 * finishes this screen.
	 */
	final void closeSelectPages() {
		ArrayList<Activity> activities = ExmobiApp.activities;
		if (activities != null) {
			for (int i = 0; i < activities.size(); i++) {
				if (activities.get(i) instanceof AssetsSelectActivity) {
					activities.get(i).finish();
					break;
				}
			}
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_assets_select_search_layout);
		returnTo = getIntent().getStringExtra("returnto");
		productCode = getIntent().getStringExtra("productCode");

		initViews();
		if (!TextUtils.isEmpty(this.productCode)) {
			searchView.setContent(this.productCode);
			filter(this.productCode);
		}
	}

}
