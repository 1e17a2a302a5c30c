/*
 * Activity that searches customers by keyword so one can be picked for a visit, showing the
 * results page by page in a list. The search box and list report to listener objects that are
 * handed this activity, and they drive the keyword and startSearch. startSearch resets paging and
 * calls loadPage, which sends a customer list request on a background thread whose reply goes to
 * the result handler. When a child screen returns a change, the search runs again, and leaving
 * this screen reports result 117.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.dailyreport.view.CustomListview;
import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.gaea.client.config.AppConfig;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.api.ApiRequestThread;
import com.wellavan.lightapp.kehu.api.request.CustomerListRequest;
import com.wellavan.lightapp.kehu.model.DealerListAdapter;
import com.wellavan.lightapp.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 拜访搜索
 *
 */
public class CMSearchingForVisitActivity extends WqBaseActivity implements android.view.View.OnClickListener {
    /**
     * Label names gathered when a child screen returns 116 with labelType 1, with no repeats.
     */
    private ArrayList labelList = new ArrayList();
    private SearchView searchView;
    CustomListview listView;
    LinearLayout noDataLayout;
    LinearLayout countLayout;
    TextView countText;

    DealerListAdapter adapter;
    ArrayList resultList;
    private Handler handler;
    private String labelName;
    /**
     * One-based page number sent as page.currentPage.
     */
    int currentPage = 1;
    int pageCount = 1;
    /**
     * Map from the "intentHashMap" extra, read in onCreate; loadPage reads its tradeType entry, so
     * it must be present before any search.
     */
    private HashMap intentMap;
    String keyword;
    String searchType;
    /**
     * Set once a child screen reports a change, so finishWithResult returns 117 to the caller.
     */
    private boolean needRefresh = false;
    private boolean isSearching = false;

    private void initHandler() {
        handler = new VisitSearchResultHandler(this);
    }

    /**
     * Latch for startSearch: once true, later calls do nothing until onActivityResult clears it
     * for a rerun asked for by a child screen.
     */
    boolean loaded = false;

    /**
     * Shows the progress dialog, then sends a request only when the keyword is non-empty, asking
     * for ten records of the given page; the reply comes back on the handler, not as a return
     * value.
     */
    final void loadPage(int currentPage) {
        showProgressDialog("");
        String token = LoginDataManager.getInstance().getToken(this);

        HashMap params = new HashMap();
        // Trade type is an optional filter, added only when the launching map holds a non-empty
        // value.
        if (!TextUtils.isEmpty((CharSequence) intentMap.get("tradeType")))
            params.put("condition.tradeType", intentMap.get("tradeType"));

        if(!TextUtils.isEmpty(keyword)){
            params.put("condition.queryStr", keyword);
            // The view-all flag is sent as the text "true" or "false".
            params.put("condition.canViewAll", AppConfig.canViewAll ? "true" : "false");
            params.put("page.currentPage", "" + currentPage);
            params.put("page.recPerPage", "10");

            CustomerListRequest request = new CustomerListRequest(token, params);
            new ApiRequestThread(handler, request).start();
        }
    }

    private void initViews() {
        searchView = (SearchView) findViewById(R.id.searchView);

        countLayout = (LinearLayout) findViewById(R.id.cm_search_count_ll);
        countLayout.setVisibility(View.GONE);
        countText = (TextView) findViewById(R.id.cm_search_count_tv);

        searchView.setClearListener(new VisitClearClickListener(this));
        searchView.setHint("输入名称/编码/地址");
        searchView.setOnSearchKeyChangedListener(new VisitSearchKeyChangedListener(this));
        searchView.setSearchListener(new VisitSearchTextListener(this));

        noDataLayout = (LinearLayout) findViewById(R.id.customer_id_search_nodata);
        listView = (CustomListview) findViewById(R.id.customer_id_search_listView);
        // The same list object backs the adapter, so clearing it in startSearch empties what the
        // adapter shows.
        resultList = new ArrayList(1);

        adapter = new DealerListAdapter(this, resultList);
        adapter.setShowAddressButton(false);
        adapter.setSelectMode(false);
        listView.setAdapter(adapter);
        listView.initState();

        // Each listener keeps this activity to call back into it.
        listView.setonRefreshListener(new VisitRefreshListener(this));
        listView.setonHistoryListener(new VisitHistoryListener(this));
        listView.setOnItemClickListener(new VisitItemClickListener(this));
        listView.setCustomListviewOnScrollListener(new VisitScrollListener(this));
    }

    /**
     * keyword must be non-null here. For example, searching "abc" sets loaded, goes to page 1,
     * empties the old results and loads; a second search click then does nothing until
     * onActivityResult clears loaded. An empty keyword still sets loaded but sends nothing.
     */
    final void startSearch() {
        if (!loaded) {
            loaded = true;
            if (keyword.length() > 0) {
                currentPage = 1;
                resultList.clear();
                loadPage(currentPage);
            }
        }
    }

    private void finishWithResult() {
        if (needRefresh) {
            setResult(117);
        }
        hideKeyboard();
        back();
    }

    /**
     * Hides the keyboard only when a view has focus, since the window token comes from that view.
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the result code, not the request code; both 114 and 116 mark a change and
        // rerun the search from page 1.
        switch (resultCode) {
            case 114:
                needRefresh = true;
                loaded = false;
                startSearch();
                break;
            case 116:
                needRefresh = true;
                // labelType defaults to 2 when absent, and only 1 records the label; data must be
                // non-null for 116.
                int labelType = data.getIntExtra("labelType", 2);
                if (labelType == 1 && !this.labelList.contains(this.labelName)) {
                    this.labelList.add(this.labelName);
                }
                loaded = false;
                startSearch();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cm_topbar_img_left:// 返回
                finishWithResult();
                break;
            case R.id.search:// 搜索
                startSearch();
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.initActivity(this);
        setContentView(R.layout.customer_searching);

        // Read before initViews so the map and type are ready before any listener can start a
        // search.
        intentMap = (HashMap) this.getIntent().getSerializableExtra("intentHashMap");
        searchType = this.getIntent().getStringExtra("type");
        initHandler();
        initViews();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// 返回
                finishWithResult();
                break;
        }
        // The back key still goes on to the base handling after the result is set.
        return super.onKeyDown(keyCode, event);
    }


}
