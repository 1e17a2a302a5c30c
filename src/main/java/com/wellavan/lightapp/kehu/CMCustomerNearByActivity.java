/*
 * Lists customers near the user's position and opens a map of them. onCreate reads query maps from
 * the intent, creates the handler and load callback, builds the views and, if no "queryPos" was
 * passed in, starts locating; the location callbacks stop locating and pass the result to
 * runnables on the UI thread. loadPage either sends a CustomerNearByRequest in debug mode, or
 * otherwise queries OfflineDataManager for the page and, on page 1, for the full list that gives
 * the count, posting the page to the handler as message 1010. The activity also observes
 * EventCenter and finishes when an event whose text is "CMCustomerNearByActivity" arrives.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.location.LocationCallback;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.compons.location.LocationUtils;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.NearbyCustomerAdapter;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.CustomerNearByRequest;
import com.wellavan.lightapp.kehu.view.CustomerNearByListview;
import com.wellavan.lightapp.view.ArrowPopupWindow;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.event.EventCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

public class CMCustomerNearByActivity extends WqBaseActivity implements View.OnClickListener, Observer {

    /**
     * Backs the list adapter and is passed to the map screen as "select".
     */
    ArrayList<CustomerInfo> nearbyList;
    /**
     * Full offline result, queried again only when page 1 loads; passed to the map as "all" and
     * not set on the debug path of this class.
     */
    ArrayList<CustomerInfo> allList;
    /**
     * Map from the "intentHashMap" extra; loadParams, loadPage and requestNearby all change it in
     * place.
     */
    HashMap<String, String> queryParams;
    HashMap<String, String> jsonParams;
    int currentPage = 1;
    boolean autoRefresh = true;
    CustomerNearByListview listView;
    NearbyCustomerAdapter adapter;
    NoNetView noNetView;
    TextView numText;
    TextView tipText;
    TextView locationText;
    // 定位
    private LocationService locationClient;
    private NearByLocationCallback locationCallback;
    private LinearLayout emptyLayout;
    /**
     * Receives both the network results and the offline pages sent by loadPage.
     */
    private Handler handler;

    private ArrowPopupWindow guidePopup;

    CustomerLoader.LoadCallback observerListener;
    private String cooperateStatus;
    /**
     * Size of allList as a string, forwarded to the map screen.
     */
    String totalCount = "";

    // 读取传入的查询参数
    private void loadParams() {
        // The intent must carry "intentHashMap", because the remove calls below run on it without
        // a null check.
        queryParams = (HashMap<String, String>) getIntent().getSerializableExtra("intentHashMap");
        jsonParams = (HashMap<String, String>) getIntent().getSerializableExtra("jsonHashMap");
        cooperateStatus = getIntent().getStringExtra("cooperate_status");
        // District and type filters are dropped, and the near-customer keys are added for every
        // later query.
        queryParams.remove("queryDistId");
        queryParams.remove("queryTypeId");
        queryParams.put("shortcutKey", "near");
        queryParams.put("nearCustomer", "nearCustomer");
    }

    // 初始化观察者
    private void initObserverListener() {
        observerListener = new NearByLoadCallback(this);
    }

    private void initHandler() {
        handler = new NearByCustomerHandler(this);
    }

    // 加载分页数据
    void loadPage(int currentPage) {
        // Writes the page into the shared map, so the debug request and the offline queries both
        // see it.
        queryParams.put("page.currentPage", String.valueOf(currentPage));
        if (GlobalSettings.debugMode) {
            requestNearby(queryParams);
        } else {
            // cooperate_status is added only on the offline path.
            if (!TextUtils.isEmpty(cooperateStatus)) {
                queryParams.put("cooperate_status", cooperateStatus);
            }
            ArrayList<CustomerInfo> resultList = OfflineDataManager.getInstance(this)
                    .queryCustomerPage(queryParams);
            if (currentPage == 1) {
                allList = OfflineDataManager.getInstance(this).queryCustomerList(queryParams);
            }

            if (allList != null) {
                // English puts the count in tipText and the distance in numText; other locales
                // swap them. E.g. 7 customers show "7" in orange.
                if (Locale.ENGLISH.equals(GlobalSettings.locale)) {
                    tipText.setText(allList.size() + "");
                    tipText.setTextColor(Color.parseColor("#ff9008"));
                } else {
                    numText.setText(allList.size() + "");
                    numText.setTextColor(Color.parseColor("#ff9008"));
                }
                totalCount = allList.size() + "";
            }

            // The offline page goes to the handler as message 1010, so it is handled later by the
            // handler rather than within this call.
            Message msg = new Message();
            msg.what = 1010;
            msg.obj = resultList;
            handler.sendMessage(msg);
        }

    }

    // 加载第一页数据
    final void reloadFirstPage() {
        currentPage = 1;
        loadPage(currentPage);
    }

    /**
     * Binds the top bar, the distance label, the list with its paging listeners, and the empty
     * view, then starts locating when no position was given.
     */
    private void initViews() {
        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        ImageView backBtn = (ImageView) findViewById(R.id.cm_topbar_img_left);
        backBtn.setOnClickListener(this);

        TextView mapbtn = (TextView) findViewById(R.id.cm_topbar_tv_right);
        mapbtn.setText(getString(R.string.cm_map_view));
        mapbtn.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.cm_topbar_tv_center);
        title.setText(getString(R.string.near_cm));

        numText = (TextView) findViewById(R.id.num);
        tipText = (TextView) findViewById(R.id.tipMax);
        String maxValue = "";

        // nearby_max is in metres with a default of 3000; whole kilometres print as an integer
        // (3000 gives "3"), and other values print with one decimal (2500 gives "2.5") using
        // Locale.CHINA so the point is a dot.
        if (AppHelper.getLong(this, "nearby_max", 3000L) % 1000L == 0L) {
            maxValue = AppHelper.getLong(this, "nearby_max", 3000L) / 1000L + "";
        } else {
            maxValue = String.format(Locale.CHINA, "%.1f",
                    AppHelper.getLong(this, "nearby_max", 3000L) / (double) 1000);
        }

        if (Locale.ENGLISH.equals(GlobalSettings.locale)) {
            numText.setText(maxValue);
        } else {
            tipText.setText(maxValue);
        }

        locationText = (TextView) findViewById(R.id.location_tv);
        ImageView btnLoc = (ImageView) findViewById(R.id.refresh);
        btnLoc.setOnClickListener(this);

        listView = (CustomerNearByListview) findViewById(R.id.lv);
        emptyLayout = (LinearLayout) findViewById(R.id.id_cm_lay_nodata);
        TextView id_cm_tv_reloaddata = (TextView) findViewById(R.id.id_cm_tv_reloaddata);
        id_cm_tv_reloaddata.setOnClickListener(this);
        nearbyList = new ArrayList<CustomerInfo>();
        adapter = new NearbyCustomerAdapter(this, nearbyList);
        listView.setAdapter(adapter);
        listView.init();
        listView.setonRefreshListener(new NearByPagingListener(this));
        listView.setonHistoryListener(new NearByNextPageListener(this));
        listView.setOnItemClickListener(new NearByItemClickListener(this));

        String lat = queryParams.get("queryPos");
        // A missing or blank queryPos means the position must be located first; when one was
        // passed in, no locating starts here.
        if (lat == null || lat.trim().length() == 0) {
            showProgressDialog(getString(R.string.customer_str_lochint));
            startLocating();
        }
    }

    /**
     * Creates the callback and client only once and reuses them, with a 10-second timeout, then
     * starts the client and asks for a fix.
     */
    private void startLocating() {
        locationText.setText(getString(R.string.locating_tips));
        if (locationCallback == null) {
            locationCallback = new NearByLocationCallback();
        }
        if (locationClient == null) {
            locationClient = new LocationService(locationCallback);
        }
        locationClient.loadProviderSetting(CMCustomerNearByActivity.this);
        locationClient.setTimeoutMillis(10 * 1000);
        locationClient.start(CMCustomerNearByActivity.this);
        locationClient.startLocating();
    }

    private void stopLocating() {
        if (locationClient != null) {
            locationClient.stopLocating();
        }
    }

    /**
     * Both outcomes stop locating first, then use runOnUiThread so the follow-up runs on the main
     * thread whichever thread the callback arrives on.
     */
    class NearByLocationCallback implements LocationCallback {
		final CMCustomerNearByActivity activity = CMCustomerNearByActivity.this;

        /**
         * 定位失败回调
         */
        @Override
        public void onLocationFailed() {
            stopLocating();
            runOnUiThread(new LocateFailRunnable(this));
        }

        /**
         * 定位成功回调
         * 
         * @param locationInfo 定位结果
         */
        @Override
        public void onLocateSuccess(LocationInfo locationInfo) {
            stopLocating();
            runOnUiThread(new LocateSuccessRunnable(this, locationInfo));
        }
    }

    // 附近客户列表
    public void requestNearby(HashMap<String, String> queryParams) {
        queryParams.put("shortcutKey", "near");
        queryParams.put("menuViewAll", "1");
        queryParams.put("isNeedStopCooperation", "1");// 是否显示停止合作客户

        queryParams.put("approvalStatus", "1,2,3");

        queryParams.put("page.recPerPage", "10");
        String token = LoginConfig.getInstance().getToken(this);
        CustomerNearByRequest request = new CustomerNearByRequest(token, queryParams);

        new RequestThread(handler, request).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cm_topbar_img_left:
                back();
                break;
            case R.id.cm_topbar_tv_right:
                Intent intent = new Intent(CMCustomerNearByActivity.this,
                        CMCustomerNearByMapActivity.class);
                intent.putExtra("select", nearbyList);
                intent.putExtra("all", allList);
                intent.putExtra("jsonHashMap", jsonParams);
                intent.putExtra("totalCount", totalCount);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.id_cm_tv_reloaddata:
            case R.id.refresh:
                showProgressDialog(getString(R.string.customer_str_lochint));
                startLocating();
                emptyLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.requestNoTitle(this);
        setContentView(R.layout.cm_layout_customernearby);
        loadParams();
        initHandler();
        initObserverListener();
        initViews();
        LocationUtils.showMockLocationDialog(this);
        EventCenter.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        EventCenter.getInstance().deleteObserver(this);
        dismissProgressDialog();
        if (locationClient != null) {
            locationClient.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (AppHelper.getBoolean2(this, "showCustomerNearByGuide", true)) {
            if (guidePopup == null) {
                guidePopup = new ArrowPopupWindow(this, findViewById(R.id.cm_topbar_tv_right));
                guidePopup.setText(getString(R.string.cm_guide_2));
                guidePopup.setDismissListener(new NearByGuideDismissListener(this));
                guidePopup.showWithOffset(ArrowPopupWindow.HorizontalAlign.RIGHT,
                        ArrowPopupWindow.VerticalAlign.TOP, 210, 0, -15);
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data != null && "CMCustomerNearByActivity".equals(data.toString())) {
            EventCenter.getInstance().deleteObserver(this); // 注销监听
            finish();
        }
    }
}
