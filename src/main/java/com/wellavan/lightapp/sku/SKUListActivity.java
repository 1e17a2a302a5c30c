/*
 * Lists submitted SKU reports with pull-to-refresh, load-more paging and a slide-in filter panel.
 * refreshList and loadMore share one queryParams object: each sets the paging direction and a
 * timestamp from the first or last loaded report, then calls requestList. requestList runs a
 * SkuRequestThread whose result comes back through ResultHandler. The filter views and date maps
 * are shared with the search and date-change listeners. onCreate must build the handler and the
 * list before startRefresh loads the first page.
 */
package com.wellavan.lightapp.sku;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.sku.adapter.SkuSearchAdapter;
import com.wellavan.lightapp.sku.api.QuerySkuListRequest;
import com.wellavan.lightapp.sku.http.SkuRequestThread;
import com.wellavan.lightapp.sku.model.SKUReport;
import com.wellavan.lightapp.sku.model.SkuInfo;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;
import com.wellavan.lightapp.view.DateViewNoClear_vertical;
import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SlidePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

/**
 * Serves as the click listener for the top bar, the reset button and the one-button failure
 * dialog. It is also the Observer registered with EventCenter.
 */
public class SKUListActivity extends WqBaseActivity implements View.OnClickListener, ConfirmDialog.ConfirmDialogListener, Observer {
    
    private TextView filterButton; // 筛选button
    
    private View filterView; // 筛选窗口
    
    private Handler handler; // 请求返回handler
    
    SkuSearchAdapter listAdapter; // 列表adapter
    
    SlidePopup filterPopup; // 筛选popup
    
    CustomerSelectView_Vertical customerSelect; // 筛选条件
    
    EmployeeSelectView_Vertical employeeSelect; // 筛选条件
    
    DateViewNoClear_vertical startDateView; // 筛选条件
    
    DateViewNoClear_vertical endDateView; // 筛选条件
    
    CustomListview listView; // 列表
    
    NoNetView noNetView; // 无网
    
    private ConfirmDialog tipDialog; // 请求失败提示
    
    /**
     * Set from the date views in initFilterView, and set to null by resetFilter.
     */
    HashMap<String, String> startDateValue; // 开始时间
    
    HashMap<String, String> endDateValue;// 结束时间
    
    List<SKUReport> skuList = new ArrayList<SKUReport>(); // 数据源
    
    /**
     * One instance is reused for every request, so filter fields persist into later refresh and
     * load-more calls until resetFilter clears them.
     */
    SkuInfo queryParams = new SkuInfo(); // 查询参数
    
    /**
     * Set to true by refreshList and false by loadMore before each request, recording which kind
     * of page was asked for.
     */
    boolean firstPage = true; // 是否首页
    
    /*
     * 请求列表数据
     */
    private void requestList(SkuInfo queryParams) {
        showProgressDialog("");
        String token = LoginConfig.getInstance().getToken(SKUListActivity.this);
        QuerySkuListRequest request = new QuerySkuListRequest(token, queryParams);
        // The network call runs on its own thread; the handler receives the result on the main
        // thread.
        SkuRequestThread thread = new SkuRequestThread(handler, request);
        thread.start();
    }
    
    /*
     * 初始化title
     */
    private void initTopBar() {
        TextView titleView = (TextView)findViewById(R.id.sku_topbar_tv_center);
        titleView.setText(getString(R.string.sku_report_list));
        filterButton = (TextView)findViewById(R.id.sku_topbar_tv_right);
        filterButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_filter_selector, 0, 0, 0);
        
        // list view
        listView = (CustomListview)findViewById(R.id.sku_list_lv);
        noNetView = (NoNetView)findViewById(R.id.nnv_view);
        // Retry from the no-network view calls refreshList, the same as a pull-down.
        noNetView.reloadButton.setOnClickListener(new ListNoNetRetryListener(this));
        listAdapter = new SkuSearchAdapter(SKUListActivity.this, skuList);
        listView.setAdapter(listAdapter);
        listView.setHeadViewBackgroundResource(R.color.system_bg);
        listView.setonRefreshListener(new ListRefreshListener(this));
        // The history callback goes to LoadMoreListener, and row taps go to ItemClickListener.
        listView.setonHistoryListener(new LoadMoreListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
        // This enables pull-to-refresh and clears any running refresh state; onCreate then starts
        // the first load.
        listView.enableRefresh();
        listView.finishRefresh();
    }
    
    /*
     * 绑定事件
     */
    private void bindClicks() {
        filterButton.setOnClickListener(SKUListActivity.this);
        findViewById(R.id.sku_topbar_img_left).setOnClickListener(SKUListActivity.this);
    }
    
    /*
     * 初始化筛选窗口
     */
    private void initFilterView() {
        // The filter panel is inflated separately and hosted in a full-screen SlidePopup that
        // slides in from the right, so its views live outside the activity layout.
        filterView =
                ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.sku_layout_skusearch, null);
        customerSelect = (CustomerSelectView_Vertical)filterView.findViewById(R.id.sku_search_cname_ll);
        employeeSelect = (EmployeeSelectView_Vertical)filterView.findViewById(R.id.sku_search_emp_ll);
        startDateView = (DateViewNoClear_vertical)filterView.findViewById(R.id.sku_search_sku_date_start_ll);
        endDateView = (DateViewNoClear_vertical)filterView.findViewById(R.id.sku_search_sku_date_end_ll);
        endDateView.setBottomLineStatus(false);
        filterView.findViewById(R.id.plt_topbar_tv_right).setVisibility(View.GONE);
        filterView.findViewById(R.id.slss_btn_reset).setOnClickListener(SKUListActivity.this);
        filterView.findViewById(R.id.slss_btn_ok).setOnClickListener(new SearchClickListener(this));
        customerSelect.setLabel(getString(R.string.customer_name));
        customerSelect.setHint(getString(R.string.select_customer_tips));
        employeeSelect.setLabel(getString(R.string.submitter));
        employeeSelect.setHint(getString(R.string.select_cm_submiter));
        employeeSelect.setBottomLineStatus(false);
        
        startDateView.setLabel(getString(R.string.submit_date) + getString(R.string.start));
        startDateView.setDate(null);
        startDateView.setHintText(getString(R.string.select_date_please));
        
        endDateView.setLabel(getString(R.string.submit_date) + getString(R.string.end));
        endDateView.setDate(null);
        endDateView.setHintText(getString(R.string.select_date_please));
        // The date maps are read after setDate(null), so they start from the views' empty state.
        startDateValue = startDateView.getDateParams();
        endDateValue = endDateView.getDateParams();
        startDateView.setOnDateChangedListener(new StartDateChangeListener(this));
        endDateView.setOnDateChangedListener(new EndDateChangeListener(this));
        filterPopup = new SlidePopup(mContext, filterView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, SlidePopup.AnimType.TYPE_RIGHT);
    }
    
    /*
     * 清空筛选条件
     */
    private void resetFilter() {
        customerSelect.clearCustomer();
        employeeSelect.reset();
        startDateView.reset();
        endDateView.reset();
        startDateValue = null;
        endDateValue = null;
        // Empty strings, not null, are written, so the next refresh queries without filters.
        queryParams.cmId = "";
        queryParams.creatorId = "";
        queryParams.startDate = "";
        queryParams.endDate = "";
    }
    
    /*
     * 初始化请求返回handler
     */
    private void initHandler() {
        handler = new ResultHandler(SKUListActivity.this);
    }
    
    /*
     * 刷新列表
     */
    protected void refreshList() {
        // Refresh sends downward "0" with the timestamp of the first loaded report, or an empty
        // timestamp when the list is empty, as on the first load.
        firstPage = true;
        queryParams.downward = "0";
        queryParams.timestamp = skuList.size() > 0 ? skuList.get(0).timestamp : "";
        requestList(queryParams);
    }
    
    /*
     * 加载更多
     */
    protected void loadMore() {
        // Load-more sends downward "1" with the last report's timestamp, so with 20 reports loaded
        // it pages on from the 20th.
        firstPage = false;
        queryParams.downward = "1";
        queryParams.timestamp = skuList.size() > 0 ? skuList.get(skuList.size() - 1).timestamp : "";
        requestList(queryParams);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button3:
                // Closing the failure dialog also stops the list's refresh indicator.
                tipDialog.dismiss();
                listView.finishRefresh();
                break;
            case R.id.sku_topbar_img_left:
                back();
                break;
            case R.id.slss_btn_reset:
                resetFilter();
                break;
            case R.id.sku_topbar_tv_right:
                // The popup is shown over the root view at offset 0,0.
                filterPopup.show(findViewById(R.id.root), 0, 0);
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sku_layout_skulist);
        tipDialog =
                new ConfirmDialog(SKUListActivity.this, getString(R.string.res_msg_tip),
                        ConfirmDialog.TYPE_ONE_BUTTON, this);
        initHandler();
        initTopBar();
        bindClicks();
        initFilterView();
        // Registered with EventCenter so that posted events can reach refreshActivity.
        EventCenter.getInstance().addObserver(SKUListActivity.this);
        // 进入页面即加载第一页
        listView.startRefresh();
    }
    
    @Override
    public void refreshActivity(EventCenter.EventMessage msg) {
        // Any event message reloads the list from the top; the message content is not examined.
        refreshList();
    }
    
}
