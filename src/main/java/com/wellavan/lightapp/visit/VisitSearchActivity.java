/*
 * Filters a visit list passed in through the "list" extra by a keyword from the search bar.
 * allRecords keeps the full list and matchedRecords holds the current matches, which
 * VisitPlanAdapter displays. filterRecords rebuilds the matches and toggles the empty state.
 * onActivityResult removes a record when a child screen returns result 103 with a valid index.
 */
package com.wellavan.lightapp.visit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SearchView;
import com.wellavan.lightapp.visit.model.VisitInfo;
import com.wellavan.lightapp.visit.model.VisitPlanAdapter;

import java.util.ArrayList;

public class VisitSearchActivity extends WqBaseActivity {

    ListView listView;
    private SearchView searchView;
    NoNetView noNetView;

    VisitPlanAdapter adapter;
    /**
     * The full list from the intent. It is never null after onCreate.
     */
    ArrayList<VisitInfo> allRecords;
    /**
     * The subset currently shown. The adapter holds this same instance, so it is only cleared and
     * refilled, never replaced.
     */
    ArrayList<VisitInfo> matchedRecords;

    Context context;

    private void initViews() {
        listView = (ListView) findViewById(R.id.visit_search_listView);
        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        searchView = (SearchView) findViewById(R.id.searchView);

        // The list starts empty because no keyword has been searched yet.
        adapter = new VisitPlanAdapter(context, matchedRecords);
        adapter.setVisitListener(new SearchPlanClickListener(this));
        adapter.setDetailListener(new SearchCrcClickListener(this));
        adapter.setItemClickListener(new SearchScrollListener(this));
        listView.setAdapter(adapter);

        searchView.setClearListener(new SearchClearListener(this));
        searchView.setSearchListener(new SearchTextListener(this));
        searchView.setHint(getString(R.string.visit_search_hint));
    }

    /**
     * 对客户拜访记录按照关键词过滤
     * @param keyword 搜索条件中的关键词
     */
    final void filterRecords(String keyword) {
        matchedRecords.clear();
        // A record matches when its customer's name, short name or code contains the keyword,
        // case-sensitively. The else-if chain adds each record at most once. Records without a
        // customer never match. An empty keyword matches every record whose customer has any
        // non-empty field.
        for(VisitInfo visit:allRecords) {
            if(visit.getCustomer() != null && !TextUtils.isEmpty(visit.getCustomer().name)
                    && visit.getCustomer().name.contains(keyword)) {
                matchedRecords.add(visit);
            } else if(visit.getCustomer() != null && !TextUtils.isEmpty(visit.getCustomer().shortName)
                    && visit.getCustomer().shortName.contains(keyword)) {
                matchedRecords.add(visit);
            } else if(visit.getCustomer() != null && !TextUtils.isEmpty(visit.getCustomer().code)
                    && visit.getCustomer().code.contains(keyword)) {
                matchedRecords.add(visit);
            }
        }
        // The keyword is given to the adapter as well as used for filtering.
        adapter.setKeyword(keyword);
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    /**
     * 界面 -->更新无数据状态
     **/
    private void updateEmptyState() {
        // With no matches, the list is replaced by the no-data page.
        if (matchedRecords.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            noNetView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            noNetView.setVisibility(View.VISIBLE);
            noNetView.showNoData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The returned index is used as a position in allRecords and must lie in [0, size).
        // Out-of-range or missing values are ignored.
        if (resultCode == 103
                && data != null && data.getIntExtra("index", -1) > -1 && data.getIntExtra("index", -1) < allRecords.size()) {
            // The record is found by its position in allRecords, then removed by object from both
            // lists. It is removed from the matches only if it is shown there.
            VisitInfo visit = allRecords.get(data.getIntExtra("index", -1));
            allRecords.remove(visit);
            matchedRecords.remove(visit);
            updateEmptyState();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        AppHelper.requestNoTitle(this);
        // A missing "list" extra leaves an empty list, so every search matches nothing.
        allRecords = (ArrayList<VisitInfo>) getIntent().getSerializableExtra("list");
        if (allRecords == null) {
            allRecords = new ArrayList<VisitInfo>();
        }
        matchedRecords = new ArrayList<VisitInfo>();

        setContentView(R.layout.visit_search_layout);

        // The lists are created before initViews, which hands matchedRecords to the adapter.
        initViews();
    }
}
