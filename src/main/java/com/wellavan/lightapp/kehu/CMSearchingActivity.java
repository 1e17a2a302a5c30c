/*
 * Customer search screen that pages matching customers from the local offline store or from the
 * server, depending on the "isOnline" extra. onCreate reads its extras and wires the search box
 * and list to listener and handler objects built from this activity, which use its package-visible
 * fields. search() starts page 1 once per reset of the searched flag. loadPage() writes the page
 * and keyword into the shared params map and hands the result to the handler: offline directly as
 * message 1010, online through a RequestThread. A 114 or 116 result from a child screen reruns the
 * search and makes exit() report 117.
 */
package com.wellavan.lightapp.kehu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.CustomerListAdapter;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.CustomerQueryRequest;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;

public class CMSearchingActivity extends WqBaseActivity implements
        View.OnClickListener {
    CustomListview listView;
    LinearLayout noDataLayout, countLayout;
    /**
     * Comes from the "intentHashMap" extra and must be supplied by the caller; every loadPage()
     * call writes into it, so keys such as queryStr and page.currentPage carry over between
     * requests.
     */
    HashMap<String, String> params;
    String type;
    boolean online = false;
    int initialPage = 1;
    boolean agency = false;
    /**
     * Guard for search(): once true, search() does nothing until the flag is set back to false, as
     * onActivityResult does before rerunning.
     */
    boolean searched = false;

    ArrayList<CustomerInfo> customers;
    CustomerListAdapter adapter;
    private Handler handler;
    TextView countText;

    int page = 1;
    String keyword;
    private boolean needRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.requestNoTitle(this);
        setContentView(R.layout.customer_searching);

        // Both counts come from the offline store, and manyResults turns on if either one passes
        // 20000: 25000 customers with 300 linkmen sets it, while exactly 20000 does not.
        long customerCount = OfflineDataManager.getInstance(this)
                .countCustomers();
        long linkmanCount = OfflineDataManager.getInstance(this).countLinkmen();
        if (customerCount > 20000 || linkmanCount > 20000) {
            manyResults = true;
        }
        online = getIntent().getBooleanExtra("isOnline", false);
        params = (HashMap<String, String>) getIntent().getSerializableExtra(
                "intentHashMap");
        type = getIntent().getStringExtra("type");
        agency = getIntent().getBooleanExtra("isAgency", false);
        initHandler();
        initViews();
    }

    private void initHandler() {
        handler = new CMSearchingHandler(this);
    }

    private void initViews() {
        NoNetView noNetResultView = (NoNetView) findViewById(R.id.nnv_view);
        noNetResultView.showNoData();

        SearchView searchView = (SearchView) findViewById(R.id.searchView);
        countLayout = (LinearLayout) findViewById(R.id.cm_search_count_ll);
        countLayout.setVisibility(View.GONE);
        countText = (TextView) findViewById(R.id.cm_search_count_tv);
        searchView.setClearListener(new CMSearchingViewCallback(this));
        searchView.setHint(getString(R.string.cm_search_hint));
        searchView.setOnSearchKeyChangedListener(new CMSearchingTextListener(
                this));
        searchView.setSearchListener(new CMSearchingQueryListener(this));

        noDataLayout = (LinearLayout) findViewById(R.id.customer_id_search_nodata);
        listView = (CustomListview) findViewById(R.id.customer_id_search_listView);

        // search() clears this same list object before it asks for page 1.
        customers = new ArrayList<CustomerInfo>(1);
        adapter = new CustomerListAdapter(this, customers);
        adapter.setShowCode(false);
        adapter.setShowHead(false);
        listView.setAdapter(adapter);
        listView.prepare();
        listView.setonRefreshListener(new CMSearchingLoadMoreListener(this));
        listView.setonHistoryListener(new CMSearchingRefreshListener(this));
        listView.setOnItemClickListener(new CMSearchingOfflineItemClickListener(
                this));
        listView.setCustomListviewOnScrollListener(new CMSearchingScrollListener(
                this));
    }

    boolean manyResults=false;
    /** A page request is under way. */
    boolean isLoading;
    /** Pages of the current search, as the server counts them. */
    int totalPages = 1;
    /** The offline total is not counted again (set while paging). */
    boolean skipOfflineCount;
    /** Text set by the screen itself, not typed: no search. */
    boolean ignoreTextChange;

    /**
     * keyword must be non-null here. An empty keyword still sets searched to true but loads
     * nothing, so later calls are ignored until the flag is reset.
     */
    final void search() {
        if (!searched) {
            searched = true;
            if (keyword.length() > 0) {
                page = 1;
                customers.clear();
                loadPage(page);
            }
        }
    }

    private void exit() {
        // Result 117 is set only when a child screen returned 114 or 116 while this screen was
        // open.
        if (needRefresh) {
            setResult(117);
        }

        hideKeyboard();
        back();
    }

    final void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on the child's result code, not on requestCode, so any child that answers
        // 114 or 116 triggers a fresh page-1 search.
        switch (resultCode) {
        case 114:
            needRefresh = true;
            // Without clearing the guard, search() would return at once and nothing would be
            // reloaded.
            searched = false;
            search();
            break;
        case 116:
            needRefresh = true;
            data.getIntExtra("labelType", 2);
            searched = false;
            search();
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    final void loadPage(int nextPage) {

        // Both branches put the same three keys, so every request, online or offline, carries the
        // page number, an empty nearbyStr and shortcutKey "all".
        if (online) {
            params.put("page.currentPage", String.valueOf(nextPage));
            params.put("nearbyStr", "");
            params.put("shortcutKey", "all");
        } else {
            params.put("page.currentPage", String.valueOf(nextPage));
            params.put("nearbyStr", "");
            params.put("shortcutKey", "all");
        }

        // The offline query runs synchronously on the calling thread. Its list is not shown here
        // but sent to the handler as message 1010, so it is processed later on the handler's
        // looper.
        if (!online) {
            // 离线状态
            showProgressDialog("");
            params.put("queryStr", keyword);
            ArrayList<CustomerInfo> customers = OfflineDataManager
                    .getInstance(this).searchCustomersSqlPage(params);
            Message msg = new Message();
            msg.what = 1010;
            msg.obj = customers;
            handler.sendMessage(msg);
        } else {

            showProgressDialog("");
            // Online requests ask for 10 rows per page and send the token stored under "_token",
            // which is empty when none is saved; the RequestThread is given the handler for the
            // reply.
            params.put("page.recPerPage", "10");
            params.put("queryStr", keyword);
            params.put("menuViewAll", "1");
            String token = AppHelper.getString2(this, "_token", "");
            CustomerQueryRequest crequest = new CustomerQueryRequest(token,
                    params);
            RequestThread customerThread = new RequestThread(handler, crequest);
            customerThread.start();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.search:
            search();
            break;
        case R.id.cm_topbar_img_left:
            exit();
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // exit() runs first, and the key then still goes to the base class.
        case KeyEvent.KEYCODE_BACK:
            exit();
            break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
