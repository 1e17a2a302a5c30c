/*
 * Customer picker screen that searches customers and lets several be ticked, starting from the
 * selection passed in under "selectCustomerInfos". search(key) loads page 1 once per reset of
 * searchStarted. loadPage() asks the server through CustomerNearByRequest when debug mode is on or
 * the screen is online; otherwise it reads the offline store and posts the list to the handler as
 * message 100. markChecked() ticks rows already in the passed-in selection and gives ids from the
 * "unableCheckIds" extra checkState 13. The select button sends the selection back with result
 * code 10.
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
import android.widget.Button;
import android.widget.LinearLayout;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.model.CustomerCrcListAdapter;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.CustomerNearByRequest;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SearchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 客户搜索页面
 */
public class CMSearchingMultiModeActivity extends WqBaseActivity implements
        View.OnClickListener {
    CustomListview listView;
    LinearLayout noDataLayout;
    private HashMap<String, String> params;
    private String labelId, type;
    boolean online = false;
    int initialPage = 1;
    private ArrayList<String> labels = new ArrayList<String>();
    /**
     * Parsed from the comma-separated "unableCheckIds" extra, so "7,9" gives ["7","9"]. It stays
     * null when the extra is absent, and Arrays.asList makes the list fixed-size.
     */
    private List<String> unableCheckIds;
    /**
     * Replaced in onCreate by the "limitDept" extra, which is null when absent, and sent with
     * every page request.
     */
    private String limitDept = "";

    ArrayList<CustomerInfo> customers, checkedCustomers;
    CustomerCrcListAdapter adapter;
    private Handler handler;
    Button selectButton;
    /** The list shown when nothing is found. */
    NoNetView emptyView;
    /** A page request is under way; the first page replaces the rows. */
    boolean isLoading;
    boolean isRefreshing;
    boolean isRefresh;
    boolean hasSearched;
    /** Pages of the current search, as the server counts them. */
    int totalPages = 1;
    /** Customers ticked on this screen. */
    ArrayList<CustomerInfo> selectedItems = new ArrayList<CustomerInfo>();

    /** Loads the next page of the search. */
    void loadMore() {
        // page is advanced before the request, so it always names the last page asked for: after
        // page 1, the next call requests 2.
        page++;
        loadPage(page);
    }

    int page = 1;
    /**
     * Starts empty, so search(keyword) before any text is entered loads nothing but still sets
     * searchStarted.
     */
    String keyword = "";
    private boolean needRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.requestNoTitle(this);
        setContentView(R.layout.customer_searching);

        online = getIntent().getBooleanExtra("isOnline", false);
        limitDept = getIntent().getStringExtra("limitDept");
        params = (HashMap<String, String>) getIntent().getSerializableExtra(
                "intentHashMap");
        if (getIntent().getStringExtra("unableCheckIds") != null) {
            unableCheckIds = Arrays.asList(getIntent().getStringExtra(
                    "unableCheckIds").split(","));
        }
        type = getIntent().getStringExtra("type");
        // Null when the extra is absent, in which case markChecked() leaves the checked flags
        // alone.
        checkedCustomers = (ArrayList<CustomerInfo>) getIntent()
                .getSerializableExtra("selectCustomerInfos");
        initHandler();
        initViews();
    }

    /**
     * Changes and returns the same list. For each row, the inner loop sets checked to false for
     * each non-matching selected customer and to true on the first match, then stops. A row with
     * id "5" against selected ids "3","5" ends true, and a row with a null id ends false. This
     * first pass runs only when the selection is non-empty.
     */
    ArrayList<CustomerInfo> markChecked(ArrayList<CustomerInfo> list) {
        if (checkedCustomers != null && checkedCustomers.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < checkedCustomers.size(); j++) {
                    if (list.get(i).id != null
                            && list.get(i).id.equals(checkedCustomers.get(j).id)) {
                        list.get(i).checked = true;
                        break;
                    } else {
                        list.get(i).checked = false;
                    }
                }
            }
        }
        // For each blocked id, only the first row with that id gets checkState 13, because the
        // inner loop breaks there.
        if (unableCheckIds != null && unableCheckIds.size() > 0) {
            for (int i = 0; i < unableCheckIds.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).id != null
                            && list.get(j).id.equals(unableCheckIds.get(i))) {
                        // customers listed in unableCheckIds cannot be checked
                        list.get(j).checkState = 13;
                        break;
                    }
                }
            }
        }
        return list;
    }

    private void initHandler() {
        handler = new CMSearchingMultiModeHandler(this);
    }

    /**
     * The progress dialog is shown on both paths. page, shortcutKey and limitDept are written into
     * the shared params map first and stay there across calls.
     */
    void loadPage(int nextPage) {
        showProgressDialog(getString(R.string.searching));
        params.put("page.currentPage", String.valueOf(nextPage));
        params.put("shortcutKey", "all");
        params.put("limitDept", limitDept);
        if (GlobalSettings.debugMode || online) { // 联网
            params.put("menuViewAll", "1");
            // queryEmpId is read again from the intent on every online request.
            params.put("queryEmpId",
                    getIntent().getStringExtra("queryEmpId"));
            String token = AppHelper.getString2(this, "_token", "");
            CustomerNearByRequest crequest = new CustomerNearByRequest(token,
                    params);
            RequestThread customerThread = new RequestThread(handler, crequest);
            customerThread.start();
        } else { // 离线
            // Offline queries carry the screen type. approvaled "true" is added only when the type
            // is "offlinecmselect", in any letter case.
            params.put("model_type", type);
            if (type != null && "offlinecmselect".equalsIgnoreCase(type)) {
                params.put("approvaled", "true");
            }
            ArrayList<CustomerInfo> customers = OfflineDataManager.getInstance(
                    this).queryCustomerPage(params);
            Message msg = new Message();
            msg.what = 100;
            msg.obj = customers;
            handler.sendMessage(msg);
        }
    }

    boolean searched = false;
    boolean searchStarted = false;

    /**
     * An empty key still sets searchStarted, so later calls are ignored until the flag is cleared,
     * as onActivityResult does before it searches again.
     */
    void search(String key) {
        if (!searchStarted) {
            searchStarted = true;
            keyword = key;
            if (keyword.length() > 0) {
                params.put("queryStr", keyword);
                page = 1;
                customers.clear();
                loadPage(page);
            }
        }
    }

    private void initViews() {
        NoNetView noNetResultView = (NoNetView) findViewById(R.id.nnv_view);
        emptyView = noNetResultView;
        noNetResultView.showNoData();

        SearchView searchView = (SearchView) findViewById(R.id.searchView);
        LinearLayout countLayout = (LinearLayout) findViewById(R.id.cm_search_count_ll);
        countLayout.setVisibility(View.GONE);
        searchView.setClearListener(new CMSearchingMultiModeViewCallback(this));
        searchView.setSearchListener(new CMSearchingMultiModeQueryListener(this));
        searchView.setHint(getString(R.string.customer_str_searchhint));
        searchView.setOnSearchKeyChangedListener(new CMSearchingMultiModeTextListener(this));

        noDataLayout = (LinearLayout) findViewById(R.id.customer_id_search_nodata);
        listView = (CustomListview) findViewById(R.id.customer_id_search_listView);
        selectButton = (Button) findViewById(R.id.customer_id_search_select_btn);
        selectButton.setOnClickListener(this);
        customers = new ArrayList<CustomerInfo>(1);
        adapter = new CustomerCrcListAdapter(this, customers);
        listView.setAdapter(adapter);
        listView.prepare();
        listView.setonRefreshListener(new SearchRefreshListener(this));
        listView.setonHistoryListener(new LoadMoreListener(this));
        listView.setOnItemClickListener(new SearchItemClickListener(
                this));
        listView.setCustomListviewOnScrollListener(new ListScrollListener(
                this));

    }

    /**
     * Returns the list under the same "selectCustomerInfos" key the screen read at start, with
     * result code 10, then leaves the screen.
     */
    private void returnSelection(ArrayList<CustomerInfo> selection) {
        Intent intent = new Intent();
        intent.putExtra("selectCustomerInfos", selection);
        setResult(10, intent);
        back();
    }

    /**
     * Restarts from page 1 with the current params, without clearing customers or checking
     * searchStarted.
     */
    final void reload() {

        page = 1;
        searched = true;
        loadPage(page);

    }

    private void exit() {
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
        switch (resultCode) {
        // Both codes mark the caller for refresh and clear searchStarted, so search(keyword)
        // repeats the last search.
        case 114:
            needRefresh = true;
            searchStarted = false;
            search(keyword);
            break;
        case 116:
            needRefresh = true;
            int labelType = data.getIntExtra("labelType", 2);
            // labels starts empty and collects the label id when a 116 result with labelType 1
            // arrives.
            if (labelType == 1 && !labels.contains(labelId))
                labels.add(labelId);
            searchStarted = false;
            search(keyword);
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.search:
            search(keyword);
            break;
        case R.id.customer_id_search_select_btn:
            // Sends back checkedCustomers, the list given at start, which is null when that extra
            // was absent.
            returnSelection(checkedCustomers);
            break;
        case R.id.cm_topbar_img_left:
            exit();
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // exit() runs first, and the key then still goes to the base class.
            exit();
            break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
