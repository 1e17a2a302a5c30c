/*
 * Shows a paged, multi-select list of customers to pick for a visit and returns the chosen ones to
 * the caller. onCreate reads the intent extras (return code, employee id, filter param, a JSON
 * string flattened into jsonParams, and comma-separated ids that cannot be checked), builds the
 * views and then calls reloadData. reloadData merges trade type, shortcut key, filter fields and
 * paging into extraParams and hands a CustomerInfosRequest and handler to a RequestThread. The
 * adapter's selectedList holds the shared selection: results from search and add screens change
 * it, and the confirm button reads it. On confirm the activity sets its result and also sends a
 * ResultEvent through EventCenter before going back.
 */
package com.wellavan.lightapp.kehu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.model.CmSelectParam;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.CheckableCustomerListAdapter;
import com.wellavan.lightapp.kehu.model.CheckableCustomerListAdapter.CustomerSelectListener;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.CustomerInfosRequest;
import com.wellavan.lightapp.kehu.view.CustomerSelectHeadView;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CMCustomerForVisistMultiModeActivity extends WqBaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, CustomerSelectListener,
        CustomerSelectHeadView.HeadBackListener, CustomerSelectHeadView.HeadTabListener {
    /**
     * Set to "2" both in onCreate and in initViews, and sent as condition.shortCutKey whenever it
     * is non-empty.
     */
    private String shortCutKey;
    /**
     * Holds "1", "2" or "3" after initViews: it starts from LoginConfig, anything other than "1"
     * becomes "3", and tab switches set "3" or "2"; it is sent as condition.tradeType.
     */
    private String tradeType;

    CustomListview listView;
    CheckableCustomerListAdapter adapter;

    /**
     * 1-based page sent as page.currentPage; every full reload resets it to 1 first.
     */
    int currentPage = 1;
    int pageSize = 10;

    /**
     * Handed to each RequestThread started by reloadData, so request results come back through it.
     */
    public Handler handler = new VisitCustomerListHandler(this);

    NoNetView noNetView;

    private DynamicCustomerFilterPopup filterPopup;

    /**
     * Comes from the "param" extra or a new CmSelectParam, so reloadData can read approvalStatus
     * and cooperateStatus without a null check; isOnline is forwarded to search.
     */
    public CmSelectParam queryParam;

    LinearLayout filterLayout;

    private TextView searchHintText;

    private TextView addText;
    private LinearLayout selectOkLayout;
    private TextView selectOkText;

    /**
     * From the "queryEmpId" extra; when non-empty, reloadData sends it and forces
     * condition.canViewAll to "true".
     */
    private String queryEmpId = "";

    /**
     * Echoed back unchanged in the result intent on confirm.
     */
    private String code;

    /**
     * Parsed in onCreate before initViews, because initViews gives the adapter this same list
     * reference; assigning a new list later would not reach the adapter.
     */
    private List<String> unableCheckIds = new ArrayList<String>();

    public ArrayList<CustomerInfo> selectedCustomers = new ArrayList<CustomerInfo>();

    /**
     * reloadData writes into this map directly, not into a copy, so every key it puts (paging,
     * trade type, employee id) stays in the map for later calls.
     */
    public HashMap<String, String> extraParams = new HashMap<String, String>();

    /**
     * Copy of jsonParams, plus superTradeType under "tradeType" when that is set; forwarded to
     * search as "intentHashMap".
     */
    private HashMap<String, String> intentParams;

    /**
     * Every key of the "jsonStr" extra with its value read as a string.
     */
    private HashMap<String, String> jsonParams;

    /**
     * When non-empty, replaces the "tradeType" entry of intentParams before search is opened.
     */
    private String superTradeType;

    /**
     * 后退
     */
    @Override
    public void onBackClick() {
        finish();
    }

    /**
     * Tab 1 switches to terminal stores ("3") and any other tab to agencies ("2"); the hint and
     * add texts follow, and the list restarts from page 1.
     */
    @Override
    public void onTabChanged(int index) {
        if (index == 1) {
            tradeType = "3";
            searchHintText.setText(getString(R.string.cm_str_search_terminal_stores));
            addText.setText(getString(R.string.cm_str_add_terminal_stores));

        } else {
            tradeType = "2";
            searchHintText.setText(getString(R.string.cm_str_search_agency));
            addText.setText(getString(R.string.cm_str_addagency));
        }

        currentPage = 1;
        reloadData();

    }

    /**
     * 刷新确认按钮上的已选数量
     */
    @Override
    public void refreshSelectedCount() {

        if (adapter.selectedList != null && adapter.selectedList.size() > 0) {
            selectOkText.setText(getString(R.string.sales_detail_confirm) + "("
                    + adapter.selectedList.size() + ")");
            selectOkLayout.setEnabled(true);
        } else {
            selectOkText.setText(getString(R.string.sales_detail_confirm));
            selectOkLayout.setEnabled(false);
        }

    }

    /**
     * Binds the header, search, filter, add and confirm controls, sets the adapter to
     * multi-select, and sets the header and texts from the normalized trade type.
     */
    public void initViews() {
        CustomerSelectHeadView csgv = (CustomerSelectHeadView) findViewById(R.id.clcfv_cshv_tb);
        csgv.setBackListener(this);
        csgv.setHeadTabListener(this);
        LinearLayout search = (LinearLayout) findViewById(R.id.cm_select_search);
        search.setOnClickListener(this);
        LinearLayout scan = (LinearLayout) findViewById(R.id.cm_select_scan);
        scan.setVisibility(View.GONE);
        filterLayout = (LinearLayout) findViewById(R.id.cm_select_filter);
        filterLayout.setOnClickListener(this);
        searchHintText = (TextView) findViewById(R.id.cm_select_search_hint);
        LinearLayout filterLL = (LinearLayout) findViewById(R.id.clcfv_ll_filter);
        filterLL.setVisibility(View.GONE);
        addText = (TextView) findViewById(R.id.clcfvi_tv_add);
        LinearLayout addLL = (LinearLayout) findViewById(R.id.clcfvi_ll_add);
        addLL.setOnClickListener(this);
        selectOkText = (TextView) findViewById(R.id.clcfy_tv_select_ok);
        selectOkLayout = (LinearLayout) findViewById(R.id.clcfy_ll_select_ok);
        selectOkLayout.setOnClickListener(this);
        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        listView = (CustomListview) findViewById(R.id.clcfvi_clv);
        // The "list" extra seeds the selection; a missing extra becomes an empty list, so
        // adapter.selectedList is non-null after initViews.
        ArrayList<CustomerInfo> list = (ArrayList<CustomerInfo>) getIntent().getSerializableExtra(
                "list");
        if (list == null) {
            list = new ArrayList<CustomerInfo>();
        }
        // selectedCustomers goes to the constructor, but selectedList is then replaced with the
        // intent list, and the confirm path reads selectedList.
        adapter = new CheckableCustomerListAdapter(this, selectedCustomers);
        adapter.unableCheckIds = unableCheckIds;
        listView.setAdapter(adapter);
        adapter.setSelectListener(this);
        adapter.selectedList = list;
        adapter.notifyDataSetChanged();
        adapter.setSingleSelect(false);
        addLL.setVisibility(View.GONE);
        selectOkLayout.setVisibility(View.VISIBLE);
        currentPage = 1;
        shortCutKey = "2";
        adapter.selectMode = 2;
        // Normalizes tradeType: null, "2" or any other value becomes "3", so only "1" keeps the
        // customer texts and header select type 3.
        if (!"1".equals(tradeType))
            tradeType = "3";

        if ("1".equals(tradeType)) {
            csgv.setSelectType(3);
            searchHintText.setText(getString(R.string.search_cm));
            addText.setText(getString(R.string.cm_str_addcostumer));
        } else {
            csgv.setSelectType(1);
            searchHintText.setText(getString(R.string.cm_str_search_terminal_stores));
            addText.setText(getString(R.string.cm_str_add_terminal_stores));
        }
        listView.setOnItemClickListener(this);
        listView.setonRefreshListener(new VisitListRefreshListener(this));
        listView.setonHistoryListener(new OnLoadMoreListener(this));

        // Must come after the normalization above, because the popup is built with the current
        // tradeType.
        initFilterPopup();
    }

    /**
     * Builds the filter popup for the current tradeType; onClick also calls it lazily when the
     * popup is null.
     */
    public void initFilterPopup() {
        filterPopup = new DynamicCustomerFilterPopup(this, tradeType);
        filterPopup.setFilterListener(new CustomerFilterListener(this));
    }

    /**
     * 加载客户信息列表数据
     */
    public void reloadData() {
        showProgressDialog("");

        String token = LoginConfig.getInstance().getToken(this);
        HashMap<String, String> params = new HashMap<String, String>();
        if (extraParams != null) {
            // params is the extraParams map itself, so the puts below change the activity's field.
            params = extraParams;
        }
        if (!TextUtils.isEmpty(tradeType)) {
            params.put("condition.tradeType", tradeType);
        }

        if (!TextUtils.isEmpty(shortCutKey)) {
            params.put("condition.shortCutKey", shortCutKey);
        }
        // Defaults to the debug flag; the queryEmpId branch below overrides it with "true".
        params.put("condition.canViewAll", GlobalSettings.debugMode ? "true" : "false");
        if (!TextUtils.isEmpty(queryParam.approvalStatus)) {
            params.put("condition.approvalStatus", queryParam.approvalStatus);
        }

        if (!TextUtils.isEmpty(queryParam.cooperateStatus)) {
            params.put("condition.cooperateStatus", queryParam.cooperateStatus);
        }

        if (!TextUtils.isEmpty(queryEmpId)) {
            params.put("condition.queryEmpId", queryEmpId);
            params.put("condition.canViewAll", "true");
        }

        // Example: tradeType "3" on page 2 sends condition.tradeType=3, condition.shortCutKey=2,
        // page.currentPage=2 and page.recPerPage=10.
        params.put("page.currentPage", currentPage + "");
        params.put("page.recPerPage", pageSize + "");

        CustomerInfosRequest request = new CustomerInfosRequest(token, params);

        new RequestThread(handler, request).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 302) {
                    CustomerInfo item = (CustomerInfo) data.getSerializableExtra("customerInfo");
                    if (item != null) {
                        // The returned customer is appended to the shared selection, and the
                        // confirm label is refreshed the same way refreshSelectedCount does it.
                        adapter.selectedList.add(item);
                        if (adapter.selectedList != null && adapter.selectedList.size() > 0) {
                            selectOkText.setText(getString(R.string.sales_detail_confirm) + "("
                                    + adapter.selectedList.size() + ")");
                            selectOkLayout.setEnabled(true);
                        } else {
                            selectOkText.setText(getString(R.string.sales_detail_confirm));
                            selectOkLayout.setEnabled(false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 111:
                reloadData();
                break;
            case 10:
                // Cleared and refilled in place rather than replaced, so the adapter keeps the
                // same list object.
                adapter.selectedList.clear();
                ArrayList<CustomerInfo> list = (ArrayList<CustomerInfo>) data
                        .getSerializableExtra("selectCustomerInfos");
                adapter.selectedList.addAll(list);
                if (adapter.selectedList != null && adapter.selectedList.size() > 0) {
                    selectOkText.setText(getString(R.string.sales_detail_confirm) + "("
                            + adapter.selectedList.size() + ")");
                    selectOkLayout.setEnabled(true);
                } else {
                    selectOkText.setText(getString(R.string.sales_detail_confirm));
                    selectOkLayout.setEnabled(false);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The no-network reload button is routed here by onCreate; it restarts from page 1.
            case R.id.id_newkaoqin_tv_reloaddata:
                currentPage = 1;
                reloadData();
                break;
            case R.id.clcfy_ll_select_ok:
                // Confirm works only with at least one customer selected; otherwise a toast asks
                // for a selection.
                if (adapter.selectedList != null && adapter.selectedList.size() > 0) {
                    Intent intent = null;
                    if (adapter.selectedList != null) {
                        intent = new Intent();
                        intent.putExtra("code", code);
                        intent.putExtra("selectCustomerInfos", adapter.selectedList);
                    }
                    setResult(Activity.RESULT_OK, intent);
                    // The same list also goes out as the payload of a ResultEvent, tagged with the
                    // "returnTo" value from the launching intent, for observers of EventCenter.
                    ResultEvent data = new ResultEvent();
                    data.returnTo = getIntent().getStringExtra("returnTo");
                    data.payload = adapter.selectedList;
                    EventCenter.getInstance().notifyObservers(data);
                    back();
                } else {
                    CustomToast.showToast(this, getString(R.string.select_customer_tips),
                            Toast.LENGTH_LONG);
                }
                break;
            case R.id.cm_select_search:
                // Search gets the query maps, the employee id, the raw unable-check string and the
                // current selection; its reply returns with result code 10 and replaces the
                // selection.
                Intent intent = new Intent(this, CMSearchingMultiModeForVisitActivity.class);
                if (superTradeType != null && superTradeType.length() > 0) {
                    intentParams.put("tradeType", superTradeType);
                }
                intent.putExtra("intentHashMap", intentParams);
                intent.putExtra("isOnline", queryParam.isOnline);
                intent.putExtra("jsonHashMap", jsonParams);
                intent.putExtra("queryEmpId", getIntent().getStringExtra("queryEmpId"));
                intent.putExtra("unableCheckIds", getIntent().getStringExtra("unableCheckIds"));
                intent.putExtra("type", "offlinecmselect");
                intent.putExtra("selectCustomerInfos", adapter.selectedList);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

                break;

            case R.id.cm_select_filter:
                // onCancel is the call that opens the popup while it is hidden. A second tap
                // closes it with dismiss.
                if (filterPopup != null && !filterPopup.isShowing()) {
                    filterPopup.onCancel();
                } else if (filterPopup != null && filterPopup.isShowing()) {
                    filterPopup.dismiss();
                } else {
                    // The popup was never built, so it is created now and then opened with
                    // onCreate's opening call.
                    initFilterPopup();
                    filterPopup.onCancel();

                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm_layout_customer_for_visist);
        tradeType = LoginConfig.getInstance().getCmTradeType(this);
        code = getIntent().getStringExtra("code");
        queryEmpId = getIntent().getStringExtra("queryEmpId");
        queryParam = (CmSelectParam) getIntent().getSerializableExtra("param");
        if (queryParam == null) {
            queryParam = new CmSelectParam();
        }
        intentParams = new HashMap<String, String>();
        jsonParams = new HashMap<String, String>();
        String jsonParamsString = getIntent().getStringExtra("jsonStr");
        if (jsonParamsString != null && jsonParamsString.length() > 0) {
            try {
                // Each value is read with getString; if parsing throws, the keys read so far stay
                // and the rest are dropped.
                JSONObject jo = new JSONObject(jsonParamsString);
                Iterator<?> it = jo.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    String value = jo.getString(key);
                    jsonParams.put(key, value);
                }
            } catch (JSONException e) {
            }
            intentParams.putAll(jsonParams);
        }
        superTradeType = getIntent().getStringExtra("superTradeType");
        if (superTradeType != null && superTradeType.length() > 0) {
            String currentTradeType = superTradeType;
        } else {
            String currentTradeType = jsonParams.get("tradeType");
        }

        String unableCheckIdsString = getIntent().getStringExtra("unableCheckIds");
        if (unableCheckIdsString != null) {
            // E.g. "a,b" gives ["a","b"]; Arrays.asList returns a fixed-size list.
            unableCheckIds = Arrays.asList(unableCheckIdsString.split(","));
        }

        shortCutKey = "2";
        initViews();
        noNetView.reloadButton.setOnClickListener(this);
        currentPage = 1;
        reloadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.toggleSelect(position - listView.getHeaderViewsCount());
    }

}
