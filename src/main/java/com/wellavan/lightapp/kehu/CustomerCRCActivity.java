/*
 * Lists customers page by page and reloads the list after sorting, filtering or changes made in
 * child screens. The "jsonStr" intent extra seeds three parameter maps and tradeType. loadPage
 * sends queryParams, or searchParams once a filter search is set, through requestList on a
 * RequestThread; CustomerListHandler gets the replies, as it does for the approval count. The sort
 * choice returns from SelectActivity as a ResultEvent through EventCenter, matched by returnKey,
 * and is stored under "cmcrc_sort_index". Sort index 3 makes refreshOrLocate get a location before
 * querying.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.location.LocationCallback;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.compons.location.LocationUtils;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.CrcCustomerListAdapter;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.ApprovaCountRequest;
import com.wellavan.lightapp.kehu.response.CustomerQueryRequest;
import com.wellavan.lightapp.kehu.view.SelectActivity;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerCRCActivity extends WqBaseActivity implements
        View.OnClickListener, Observer {

    /**
     * Copy of the intent JSON that is only handed on to the nearby and search screens.
     */
    private HashMap<String, String> intentParams;

    /* package */ ArrayList<CustomerInfo> items;
    /* package */ CrcCustomerListAdapter adapter;
    /* package */ NoNetView noNetView;
    /* package */ CustomListview listView;

    /* package */ TextView screenResultView;
    /* package */ LinearLayout screenResultLayout;
    LinearLayout approvalLayout;
    TextView approvalCountView;

    private TextView titleView;
    /* package */ ConfirmDialog tipDialog;

    private LocationService locationClient;

    /* package */ boolean filterActive;
    /**
     * Page numbers start at 1, and refreshList resets this to 1.
     */
    int pageIndex = 1;
    /* package */ int totalPage = 1;
    /**
     * Set by refreshList. In the default query path it decides whether the "refreshing" progress
     * dialog appears.
     */
    boolean isRefreshing = false;
    ImageView filterButton;

    /* package */ HashMap<String, String> searchParams;
    /* package */ HashMap<String, String> queryParams;
    /* package */ HashMap<String, String> jsonParams;

    /**
     * Target of every RequestThread started here. It is created first in onCreate because
     * initViews already sends the approval-count request.
     */
    private Handler handler;

    /**
     * Stays empty unless the intent JSON has a "tradeType" key. It is sent with every list and
     * approval-count request and passed to the filter popup.
     */
    private String tradeType = "";
    /**
     * Random for each instance, so update reacts only to the sort picker reply meant for this
     * activity and ignores other EventCenter traffic.
     */
    private final String returnKey = UUID.randomUUID().toString();
    private DynamicCustomerFilterPopup filterPopup;

    /**
     * Index into the cmcrc_sort_type array. The server gets it plus one as query.ordertype, and
     * the value 3 makes refreshOrLocate locate first. The default is 2.
     */
    private long sortIndex = 2;

    private void initHandler() {
        handler = new CustomerListHandler(this);
    }

    /**
     * Fills in the page request and sends it. The chosen map is changed in place and reused for
     * the next page. Without a filter search it uses queryParams and always sets
     * query.isNeedStopCooperation to 1 and query.approval_status to "1,2,3". Page size is 20 and
     * ordertype is sortIndex + 1, so the default sortIndex 2 sends "3".
     */
    void loadPage(int page) {
        if (searchParams == null) {

            queryParams.put("page.currentPage", String.valueOf(page));
            queryParams.put("tradeType", tradeType);
            queryParams.put("page.recPerPage", "20");
            queryParams.put("query.ordertype", String.valueOf((sortIndex + 1)));

            if (isRefreshing == true) {
                showProgressDialog(getString(R.string.refreshing));
            }
            queryParams.put("query.isNeedStopCooperation", "1");
            queryParams.put("query.approval_status", "1,2,3");
            requestList(queryParams);
        } else {

            // The search path shows a progress dialog for every page, not only on a refresh.
            showProgressDialog("");
            searchParams.put("page.currentPage", String.valueOf(page));
            searchParams.put("tradeType", tradeType);
            searchParams.put("page.recPerPage", "20");
            searchParams.put("query.ordertype", String.valueOf((sortIndex + 1)));
            // 设置是查询主页查询还是主页过滤
            searchParams.put("queryPos", queryParams.get("queryPos"));
            // These defaults are added only when absent, so a cooperate or approval status chosen
            // in the filter is kept.
            if (!searchParams.containsKey("query.cooperate_status")) {
                searchParams.put("query.isNeedStopCooperation", "1");
            }
            if (!searchParams.containsKey("query.approval_status")) {
                searchParams.put("query.approval_status", "1,2,3");
            }

            requestList(searchParams);
        }

    }

    /**
     * Passed to CustomerLoader.load in onCreate, so initCallback has to run before that call.
     */
    private CustomerLoader.LoadCallback locationCallback;

    private void initCallback() {
        locationCallback = new OfflineDownloadListener(this);
    }

    /**
     * 初始化视图
     */

    private void initViews() {
        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        noNetView.reloadButton.setOnClickListener(this);

        View select = findViewById(R.id.cm_topbar_img_left);
        select.setOnClickListener(this);

        TextView add = (TextView) findViewById(R.id.cm_topbar_tv_right);
        add.setText("");
        add.setCompoundDrawablesWithIntrinsicBounds(R.drawable.index_add_select, 0, 0, 0);
        add.setOnClickListener(this);
        findViewById(R.id.cm_topbar_search).setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.cm_topbar_tv_center);

        TextView mapButton = (TextView) findViewById(R.id.crctopbar_id_map);
        mapButton.setOnClickListener(this);

        TextView nearButton = (TextView) findViewById(R.id.crctopbar_id_near);
        nearButton.setOnClickListener(this);

        LinearLayout searchTextButton = (LinearLayout) findViewById(R.id.crctopbar_id_search);
        searchTextButton.setOnClickListener(this);

        filterButton = (ImageView) findViewById(R.id.crctopbar_id_filter);
        filterButton.setOnClickListener(this);

        screenResultView = (TextView) findViewById(R.id.cm_id_main_screenresult);
        screenResultLayout = (LinearLayout) findViewById(R.id.cm_id_main_screenresult_ll);

        listView = (CustomListview) findViewById(R.id.cmcrc_id_main_listView);

        approvalLayout = (LinearLayout) findViewById(R.id.cmcrc_approval_ll);
        approvalLayout.setOnClickListener(this);
        approvalCountView = (TextView) findViewById(R.id.cmcrc_approval_count);

        findViewById(R.id.cmcrc_id_sort).setOnClickListener(this);

        // Runs after titleView is found, because it writes the title, and before the filter popup
        // is built, so the popup gets the parsed tradeType.
        parseIntentParams();

        setupListView();
        // The add button is shown only when the login ops grant permission. Without login info,
        // its layout visibility is left unchanged.
        if (GlobalSettings.loginInfo != null) {
            if (CustomerLoader.hasPermission(GlobalSettings.loginInfo.ops)) {
                add.setVisibility(View.VISIBLE);
            } else {
                add.setVisibility(View.GONE);
            }

        }

        boolean appendVirtual = true;
        filterPopup = new DynamicCustomerFilterPopup(this, tradeType, false, true,
                appendVirtual);
        filterPopup.setFilterListener(new CustomerSearchListener(this));
        // Uses handler, so initHandler must already have run.
        loadApprovalCount();
    }

    /* package */final void refreshOrLocate() {
        // With sort index 3 the list cannot be queried until a location fix arrives, so this shows
        // a hint dialog and starts locating. Any other index refreshes at once.
        if (sortIndex == 3) {
            showProgressDialog(getString(R.string.customer_str_lochint));
            startLocation();
        } else {
            refreshList();
        }
    }

    /* package */final void loadApprovalCount() {
        // Sends only tradeType with the token. The count reply is delivered to handler.
        String token = LoginConfig.getInstance().getToken(this.mContext);

        HashMap<String, String> parms = new HashMap<String, String>();
        parms.put("tradeType", this.tradeType);
        ApprovaCountRequest req = new ApprovaCountRequest(
                token, parms);

        RequestThread th = new RequestThread(handler, req);
        th.start();
    }

    /**
     * Reuses the existing items list when there is one, clearing it so the new adapter starts
     * empty; the adapter and this activity share that same list object. Refresh, load-more and
     * item clicks go to listener classes that hold this activity.
     */
    private void setupListView() {
        listView.setHeadViewBackgroundResource(R.color.system_bg);
        listView.setFooterViewBackgroundResource(R.color.system_bg);
        if (items == null) {
            items = new ArrayList<CustomerInfo>(1);
        } else {
            items.clear();
        }

        adapter = new CrcCustomerListAdapter(this, items);
        adapter.setShowHeader(false);
        listView.setAdapter(adapter);
        listView.showRefreshing();

        listView.setonRefreshListener(new CustomerRefreshListener(this));
        listView.setonHistoryListener(new CustomerLoadMoreListener(this));

        listView.setOnItemClickListener(new CustomerItemClickListener(this));

    }

    /* package */final void refreshList() {
        // Starts again from page 1 and marks the load as a refresh, so the default path shows the
        // refreshing dialog.
        pageIndex = 1;
        isRefreshing = true;
        loadPage(pageIndex);
    }

    /**
     * Copies every key of the "jsonStr" JSON into jsonParams as a string, then into intentParams
     * and queryParams, so the three maps start equal but change separately. If the JSON cannot be
     * parsed, the maps stay empty and tradeType keeps its value. tradeType "2" and "3" each pick
     * their own title resource and any other value picks the generic customer title. A non-empty
     * "title" extra overrides all of them.
     */
    private void parseIntentParams() {
        intentParams = new HashMap<String, String>();

        queryParams = new HashMap<String, String>();
        jsonParams = new HashMap<String, String>();

        String jsonStr = getIntent().getStringExtra("jsonStr");
        try {
            JSONObject json = new JSONObject(jsonStr);
            Iterator<String> it = json.keys();
            String key;
            while (it.hasNext()) {
                key = it.next();
                String value = json.getString(key);
                jsonParams.put(key, value);

                if ("tradeType".equals(key)) {
                    if (value != null) {
                        tradeType = value;
                    }
                }
            }
        } catch (JSONException e) {
        }

        intentParams.putAll(jsonParams);
        queryParams.putAll(jsonParams);

        if ("2".equalsIgnoreCase(tradeType)) {
            titleView.setText(getString(R.string.cm_str_agencyname));
        } else if ("3".equalsIgnoreCase(tradeType)) {
            titleView.setText(getString(R.string.cm_str_terminal_stores));
        } else {
            titleView.setText(getString(R.string.customer));
        }

        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * Shows the list again if the no-network view was up, empties it, and reloads through
     * refreshOrLocate, so the current sort, including location sort, is kept.
     */
    private void reloadList() {
        if (noNetView.getVisibility() == View.VISIBLE) {
            noNetView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        items.clear();
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        listView.showRefreshing();
        refreshOrLocate();
    }

    /**
     * Reports RESULT_OK to the caller before the base-class back() closes the screen.
     */
    private void exitPage() {
        setResult(RESULT_OK);
        back();
    }

    /**
     * Result codes 111, 114, 117 and 133 from any child, and request 141 (the approval list)
     * returning isModify true, both refresh the approval count and reload the list. The two
     * switches are separate, so a single result can trigger both reloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 111:
            case 114:
            case 117:
            case 133:
                loadApprovalCount();
                reloadList();
                break;
            default:
                break;
        }

        switch (requestCode) {
            case 141:
                if (data != null) {
                    boolean isModify = data.getBooleanExtra("isModify", false);
                    if (isModify) {
                        loadApprovalCount();
                        reloadList();
                    }
                }
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.id_newkaoqin_tv_reloaddata:
                refreshOrLocate();
                break;
            case R.id.cm_topbar_img_left:
                exitPage();
                break;
            case R.id.cmcrc_approval_ll:
                intent = new Intent(mContext, CMApprovalListActy.class);
                intent.putExtra("tradeType", tradeType);
                startActivityForResult(intent, 141);
                break;
            // The picker receives the sort labels, the current label as selectedItem, and
            // returnKey. Its answer comes back later through update.
            case R.id.cmcrc_id_sort:
                MobclickAgent.onEvent(CustomerCRCActivity.this, "kehu_sort");
                // Registers only when the picker opens. update unregisters once a HashMap reply
                // with this returnKey arrives. A picker closed without such a reply leaves this
                // observer registered until onDestroy.
                EventCenter.getInstance().addObserver(this);
                intent = new Intent(mContext, SelectActivity.class);
                String[] types = mContext.getResources().getStringArray(R.array.cmcrc_sort_type);
                List<String> items = Arrays.asList(types);

                intent.putExtra("items", (Serializable) items);
                // sortIndex must be a valid index into cmcrc_sort_type. update only ever assigns
                // values from 0 to 3.
                intent.putExtra("selectedItem", types[(int) sortIndex]);
                intent.putExtra("returnTo", returnKey);
                mContext.startActivity(intent);
                break;
            case R.id.crctopbar_id_filter:
                // The filter button stays disabled until the back key closes the filter popup and
                // enables it again.
                filterButton.setEnabled(false);
                filterPopup.onCancel();
                MobclickAgent.onEvent(CustomerCRCActivity.this, "kehu_manager_filter");
                break;
            case R.id.crctopbar_id_map:
                MobclickAgent.onEvent(CustomerCRCActivity.this, "kehu_map");
                intent = new Intent(this, CRCMapActivity.class);
                // Other screens receive jsonParams or intentParams, never queryParams, so the
                // paging keys added by loadPage are not passed on.
                intent.putExtra("jsonHashMap", jsonParams);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.crctopbar_id_near:
                MobclickAgent.onEvent(CustomerCRCActivity.this, "kehu_nearcustomer");
                intent = new Intent(this, CMCustomerNearByActivity.class);
                intent.putExtra("intentHashMap", intentParams);
                intent.putExtra("jsonHashMap", jsonParams);
                intent.putExtra("cooperate_status", "all");
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.cm_topbar_tv_right:
                MobclickAgent.onEvent(CustomerCRCActivity.this, "kehu_manager_addCM");
                intent = new Intent(this, CMAddCustomerActivity.class);
                intent.putExtra("jsonhashmap", jsonParams);
                startActivityForResult(intent, 0);
                break;
            case R.id.crctopbar_id_search:
                MobclickAgent.onEvent(CustomerCRCActivity.this, "kehu_search");
                intent = new Intent(this, CMSearchingMainActivity.class);
                intent.putExtra("intentHashMap", intentParams);
                intent.putExtra("jsonHashMap", jsonParams);
                intent.putExtra("isOnline", GlobalSettings.debugMode);
                intent.putExtra("cooperate_status", "all");
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            default:
                break;
        }
    }

    /**
     * The order matters: handler and the loader callback must exist before initViews sends the
     * approval-count request and before CustomerLoader.load is called. The saved sort index,
     * defaulting to 2, is read after the views are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.requestNoTitle(this);

        setContentView(R.layout.cm_layout_crcmain);
        initHandler();
        initCallback();
        initViews();
        LocationUtils.enableLocTaskReceiver(this);
        sortIndex = AppHelper.getLong(mContext, "cmcrc_sort_index", 2);
        CustomerLoader.load(this, false, false, locationCallback);
    }

    @Override
    protected void onDestroy() {
        // Removes the observer in case the sort picker closed without replying. The location
        // client is destroyed only if one was ever created.
        EventCenter.getInstance().deleteObserver(this);
        dismissProgressDialog();
        if (locationClient != null) {
            locationClient.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // While the filter popup is open, back only closes it, enables the filter button
                // again and consumes the key.
                if (filterPopup.isShowing()) {
                    filterPopup.dismiss();
                    filterButton.setEnabled(true);
                    return true;
                } else {
                    exitPage();
                }
                break;
            }
            default:
                break;
        }
        // Calls super even after exitPage, so the default back handling
        // still runs as well.
        return super.onKeyDown(keyCode, event);
    }

    /* package */final void startLocation() {
        // The listener and the LocationService are created once and reused on later calls. Each
        // call reloads the provider settings, sets a 10 * 1000 = 10000 ms timeout and starts a new
        // locate.
        if (this.locationListener == null) {
            this.locationListener = new LocationListener();
        }

        if (this.locationClient == null) {
            this.locationClient = new LocationService(this.locationListener);
        }
        this.locationClient.loadProviderSetting(this);
        this.locationClient.setTimeoutMillis(10 * 1000);
        this.locationClient.start(this);
        this.locationClient.startLocating();
    }

    private void stopLocation() {
        if (this.locationClient != null) {
            this.locationClient.stopLocating();
        }
    }

    /* package */final void showLocationFailedDialog() {
        // Closes the locating hint before asking whether to retry. DialogClickListener handles the
        // user's choice.
        dismissProgressDialog();
        tipDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
                getString(R.string.re_get_location_ask), ConfirmDialog.TYPE_DEFAULT,
                new DialogClickListener(this));
        tipDialog.show();
    }

    private LocationListener locationListener;

    /**
     * Each callback stops locating first, so one fix or one failure ends the request. It then
     * passes a task to the UI thread, where the list and dialogs have to be updated.
     */
    class LocationListener implements LocationCallback {

    	final CustomerCRCActivity activity = CustomerCRCActivity.this;


        @Override
        public void onLocationFailed() {
            stopLocation();
            runOnUiThread(new ReloadTask(this));

        }

        @Override
        public void onLocationSuccess(LocationInfo location) {
            stopLocation();
            runOnUiThread(new QueryPositionTask(this, location));
        }
    }

    /**
     * Adds the view-all flags to the given map itself. In debugMode it asks for shortcutKey "all"
     * and menuViewAll "1"; otherwise it sets menuViewAll "0". Either value stays in the map for
     * later pages.
     */
    public void requestList(HashMap<String, String> query) {
        if (GlobalSettings.debugMode) {
            query.put("shortcutKey", "all");
            query.put("menuViewAll", "1");
        } else {
            query.put("menuViewAll", "0");
        }
        String token = LoginConfig.getInstance().getToken(this);
        CustomerQueryRequest listRequest = new CustomerQueryRequest(
                token, query);
        RequestThread th = new RequestThread(handler, listRequest);
        th.start();
    }

    /**
     * Reacts only to a ResultEvent whose key equals this instance's returnKey and whose value is a
     * HashMap; anything else leaves the observer registered. The "result" text is compared with
     * the sort labels: a match with entry 0, 1 or 3 gives that index, and any other text gives 2.
     * For example, the label at entry 1 gives sortIndex 1 and ordertype "2". The index is then
     * saved and the list reloaded, which starts a location fix when the index is 3.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data != null && data instanceof ResultEvent) {
            String key = ((ResultEvent) data).key;
            if (returnKey.equals(key)) {
                boolean isUpdate = ((ResultEvent) data).value instanceof HashMap;
                HashMap map;
                try {
                    if (isUpdate) {
                        map = (HashMap) ((ResultEvent) data).value;
                        // Removed as soon as a HashMap reply arrives, even if that reply has no
                        // result.
                        EventCenter.getInstance().deleteObserver(this);
                        if (map != null && map.get("result") != null) {
                            String selected = String.valueOf(map.get("result"));
                            String[] types = mContext.getResources().getStringArray(
                                    R.array.cmcrc_sort_type);
                            if (selected.equals(types[0])) {
                                sortIndex = 0;
                            } else if (selected.equals(types[1])) {
                                sortIndex = 1;
                            } else if (selected.equals(types[3])) {
                                sortIndex = 3;
                            } else {
                                sortIndex = 2;
                            }
                            AppHelper.saveLong(mContext, "cmcrc_sort_index",
                                    sortIndex);
                            reloadList();
                        }


                    }
                } catch (Exception e) {

                }
            }

        }
    }

}
