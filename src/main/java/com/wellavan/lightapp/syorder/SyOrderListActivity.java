/*
 * Lists sales orders in a refreshable, pageable list with a slide-in filter panel. Every request
 * goes through the shared searchParams. loadOrders sets direction "after", and loadMoreOrders sets
 * direction "before" with the last order's createTimeStr as the cursor. requestOrders then starts
 * an OrderRequestTask that is given the activity's handler. The filter popup writes its choices
 * into searchParams before reloading. An orderStatus intent extra fixes the status and hides the
 * filter and create buttons. Tapping a row routes pending orders to confirmation when the user is
 * allowed to operate them.
 */
package com.wellavan.lightapp.syorder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.syorder.adapter.SearchResultAdapter;
import com.wellavan.lightapp.syorder.model.NamedItem;
import com.wellavan.lightapp.syorder.model.OrderQuery;
import com.wellavan.lightapp.syorder.model.SalesOrder;
import com.wellavan.lightapp.syorder.net.OrderRequestTask;
import com.wellavan.lightapp.syorder.net.api.GetOrdersRequest;
import com.wellavan.lightapp.syorder.view.SyCustomerSelectView;
import com.wellavan.lightapp.syorder.view.SyDateViewNoClear;
import com.wellavan.lightapp.syorder.view.SyEmployeeSelectView;
import com.wellavan.lightapp.syorder.view.SySingleSelectViewNew;
import com.wellavan.lightapp.syorder.view.SySingleTextView;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SlidePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

public class SyOrderListActivity extends WqBaseActivity implements View.OnClickListener,ConfirmDialog.ConfirmDialogListener,Observer{
    
    private ImageView backButton;
    private TextView titleView ,filterButton, searchButton;
    CustomListview listView;
    NoNetView noNetView;
    View dspLayout;
    TextView approvalCountView;
    
    private Handler handler;

    SearchResultAdapter adapter;
    /**
     * Backing list shared with the adapter; loadOrders and loadMoreOrders read their time cursor
     * from its first and last entries.
     */
    List<SalesOrder> orders;
    /**
     * True for a fresh load and false for paging; loadOrders and loadMoreOrders set it before each
     * request.
     */
    boolean isRefreshing = true;//是否正在刷新
    
    ConfirmDialog progressDialog;
    /**
     * Single query object reused by every request; filter fields persist across loads until
     * resetSearch clears them.
     */
    private OrderQuery searchParams = new OrderQuery();
    private List<NamedItem> statusItems = new ArrayList<NamedItem>();
    
    private SlidePopup searchPopup;
    private View searchView;
    private SySingleSelectViewNew statusSelect;
    private SyCustomerSelectView customerSelect;
    SyDateViewNoClear startDateView;
    SyDateViewNoClear endDateView;
    private SyEmployeeSelectView employeeSelect;
    private Button resetButton;
    private SySingleTextView remarkView;
    private TextView rightTextView;
    /**
     * Last accepted date tags. The date change listeners restore a view to these when a new date
     * would put the start after the end.
     */
    HashMap<String, String> startDateFilter ;
    HashMap<String, String> endDateFilter;
    SalesOrder selectedOrder = new SalesOrder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sy_order_layout_orderlist);
        EventCenter.getInstance().addObserver(this);

        // 刷新权限配置
        SyOrderConfig.getInstance(this).refreshPermissions();

        // A caller-supplied status, such as "0" from the pending-approval entry, fixes the status
        // filter; otherwise no status is filtered.
        if(getIntent().hasExtra("orderStatus")){
            searchParams.orderStatus = getIntent().getStringExtra("orderStatus");

        }else{
            searchParams.orderStatus = "";
        }
        progressDialog = new ConfirmDialog(this, "",ConfirmDialog.STYLE_DEFAULT, this);
        
        // The handler is created before initViews, because the refresh started there leads to
        // requestOrders, which hands this handler to the request task.
        initHandler();
        initViews();
        bindListeners();
        EventCenter.getInstance().addObserver(this);

    }
    /**
     * Any event from EventCenter causes a full reload without the time cursor.
     */
    @Override
    public void refreshActivity(EventCenter.EventMessage msg) {
        loadOrders(true);
    }
    
    
    private void initViews(){
        dspLayout = findViewById(R.id.order_dsp_ll);
        approvalCountView = (TextView) findViewById(R.id.tvApprovCount);
        backButton = (ImageView) findViewById(R.id.order_topbar_img_left);
        filterButton = (TextView) findViewById(R.id.order_topbar_submit);
        searchButton = (TextView) findViewById(R.id.order_topbar_search);
        
        searchButton.setBackgroundColor(Color.TRANSPARENT);
        searchButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.index_add_select, 0, 0, 0);
        filterButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_filter_selector, 0, 0, 0);
        
        // The create button is shown only when the permission allows creating orders.
        if(SyOrderConfig.getInstance(this).canCreateOrder()){
            searchButton.setVisibility(View.VISIBLE);
        }else{
            searchButton.setVisibility(View.GONE);
        }
        filterButton.setText("");
        filterButton.setVisibility(View.VISIBLE);
        // A screen opened with a fixed status hides both the filter and the create buttons,
        // whatever the permission says.
        if(getIntent().hasExtra("orderStatus")){
            filterButton.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);

        }
        
        titleView = (TextView) findViewById(R.id.order_topbar_tv_center);
        // Uses the intent's title when present, otherwise the default customer-order title.
        titleView.setText(getIntent().getStringExtra("title") != null ? getIntent().getStringExtra("title") : "客户订单");
        
        listView = (CustomListview) findViewById(R.id.order_list_lv);
        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        noNetView.reloadButton.setOnClickListener(new ReloadClickListener(SyOrderListActivity.this));
        
        // The adapter is given this same list instance, so changes to orders are what the list
        // displays.
        orders = new ArrayList<SalesOrder>();
        adapter = new SearchResultAdapter(this,orders);
        listView.setAdapter(adapter);
        listView.setHeadViewBackgroundResource(R.color.system_bg);
        listView.setonRefreshListener(new PullRefreshListener(SyOrderListActivity.this));
        listView.setonHistoryListener(new LoadMoreListener(SyOrderListActivity.this));
        listView.setOnItemClickListener(new OrderItemClickListener(SyOrderListActivity.this));
        adapter.setListener(new OrderAdapterCallback(SyOrderListActivity.this));
        listView.initRefresh();
        // Begins a refresh as soon as the list is built.
        listView.startRefresh();
        
    }
    
    private void bindListeners(){
        backButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        dspLayout.setOnClickListener(this);
    }
    /**
     * Opens the detail screen in confirm mode with request code 113. The position must already be
     * an index into orders, with header rows removed.
     */
    void openOrderConfirm(int postion){
        Intent orderInfoIntent =  new Intent(this, SyOrderDetailActivity.class); 
        orderInfoIntent.putExtra("order",orders.get(postion));
        orderInfoIntent.putExtra("isConfirmOrder",true);
        this.startActivityForResult(orderInfoIntent, 113);
        this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
    /**
     * Builds the filter panel on the first call only. Later calls reuse the same views, so filter
     * choices stay visible between openings.
     */
    private void showSearchWindow(){
        if(searchView == null){
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            searchView = inflater.inflate(R.layout.sy_order_layout_ordersearch, null);
            statusSelect = (SySingleSelectViewNew) searchView.findViewById(R.id.order_search_order_status_ll);
            customerSelect = (SyCustomerSelectView) searchView.findViewById(R.id.order_search_cname_ll);
            remarkView = (SySingleTextView) searchView.findViewById(R.id.order_search_remark_ll);
            startDateView = (SyDateViewNoClear) searchView.findViewById(R.id.order_search_order_date_start_ll);
            endDateView = (SyDateViewNoClear) searchView.findViewById(R.id.order_search_order_date_end_ll);
            employeeSelect = (SyEmployeeSelectView) searchView.findViewById(R.id.order_search_submit_ll);
            resetButton = (Button) searchView.findViewById(R.id.order_search_reset_btn);
            rightTextView = (TextView) searchView.findViewById(R.id.plt_topbar_tv_right);
            resetButton.setOnClickListener(this);
            rightTextView.setOnClickListener(this);
            
            
            statusSelect.setLabel("订单状态");
            statusSelect.setShowMore(true);
            statusItems.clear();
            // "-1" stands for all statuses. The apply click strips it from the selected ids, so
            // "-1" becomes an empty status filter.
            statusItems.add(new NamedItem("-1","全部"));
            statusItems.add(new NamedItem("0","待确认"));
            statusItems.add(new NamedItem("1","待发货"));
            statusItems.add(new NamedItem("3","已发货"));
            statusItems.add(new NamedItem("2","已打回"));
            statusItems.add(new NamedItem("4","部分发货"));
            statusSelect.setValueItems(statusItems);
            statusSelect.setSelectedItem(statusItems.get(0));
            
            customerSelect.setLabel("客户");
            customerSelect.setHint("请选择客户");
            
            startDateView.setLabel("订单日期起");
            // Both dates start empty, so the initial filter tags read back from the views are
            // their empty-state values.
            startDateView.setDate(null);
            startDateView.setHintText("请选择时间");
            endDateView.setLabel("订单日期止");
            endDateView.setDate(null);
            endDateView.setHintText("请选择时间");
            // Seeds the revert values that the date listeners use before any date has been
            // accepted.
            startDateFilter = startDateView.getDateTag();
            endDateFilter = endDateView.getDateTag();

            startDateView.setOnDateChangedListener(new StartDateChangeListener(SyOrderListActivity.this));
            endDateView.setOnDateChangedListener(new EndDateChangeListener(SyOrderListActivity.this));
            
            employeeSelect.setLabel("提交人");
            employeeSelect.setHint("请选择提交人");
            
            remarkView.setLabel("订单备注");
            remarkView.setHint("请输入备注");
            remarkView.setBottomLineStatus(false);
            
            // The submitter picker is limited to the user's own scope, and all employees become
            // visible only in debug mode.
            employeeSelect.setAclType(OfflineDataManager2.SyncScope.SELF);
            employeeSelect.setCanViewAll(GlobalSettings.debugMode);
            
            
            // One set of text sizes, label width and padding is applied to every filter row so the
            // rows line up.
            float titleSize = getResources().getDimensionPixelOffset(R.dimen.order_filter_title_size_code);
            float contentSize = getResources().getDimensionPixelOffset(R.dimen.order_filter_content_size_code);
            float labelWidth = getResources().getDimensionPixelOffset(R.dimen.order_filter_label_width_code);
            int padT = getResources().getDimensionPixelOffset(R.dimen.order_filter_padding_top_code);
            int padB = getResources().getDimensionPixelOffset(R.dimen.order_filter_padding_bottom_code);
            int padL = getResources().getDimensionPixelOffset(R.dimen.order_filter_padding_left_code);
            int padR = getResources().getDimensionPixelOffset(R.dimen.order_filter_padding_right_code);
            
            statusSelect.setTitleSize(titleSize);
            statusSelect.setContentSize(contentSize);
            statusSelect.setLabelWidth(labelWidth);
            statusSelect.setPadding(padL, padT, padR, padB);
            customerSelect.setTitleSize(titleSize);
            customerSelect.setContentSize(contentSize);
            customerSelect.setLabelWidth(labelWidth);
            customerSelect.setPadding(padL, padT, padR, padB);
            startDateView.setTitleSize(titleSize);
            startDateView.setContentSize(contentSize);
            startDateView.setLabelWidth(labelWidth);
            startDateView.setPadding(padL, padT, padR, padB);
            endDateView.setTitleSize(titleSize);
            endDateView.setContentSize(contentSize);
            endDateView.setLabelWidth(labelWidth);
            endDateView.setPadding(padL, padT, padR, padB);
            employeeSelect.setTitleSize(titleSize);
            employeeSelect.setContentSize(contentSize);
            employeeSelect.setLabelWidth(labelWidth);
            employeeSelect.setPadding(padL, padT, padR, padB);
            remarkView.setTitleSize(titleSize);
            remarkView.setContentSize(contentSize);
            remarkView.setLabelWidth(labelWidth);
            remarkView.setPadding(padL, padT, padR, padB);
            
            searchPopup = new SlidePopup(mContext,searchView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT, 
                    SlidePopup.AnimType.TYPE_RIGHT);
        }
    }
    /**
     * Clears every filter view and every searchParams filter field, including orderNo, and selects
     * "all" again. It does not reload; the apply button does that.
     */
    private void resetSearch(){
        customerSelect.clearCustomer();
        remarkView.clearInput();
        startDateView.clear();
        endDateView.clear();
        employeeSelect.clearInput();
        statusSelect.clear();
        statusSelect.setSelectedItem(statusItems.get(0));
        searchParams.cmId = "";
        searchParams.startDate = "";
        searchParams.endDate = "";
        searchParams.orderNo = "";
        searchParams.remark = "";
        searchParams.submitEmpId = "";
        searchParams.orderStatus = "";
        // Nulls the revert values, so a date change before any new accepted date has nothing
        // previous to restore.
        startDateFilter =null;
        endDateFilter = null;
    }
    private void initHandler() {
        handler = new SyOrderListHandler(this);
    }
    /**
     * Pages backwards from the oldest loaded order. With an empty list, the previous createTimeStr
     * is kept as the cursor.
     */
    protected void loadMoreOrders(){
        if (orders.size() > 0) {
            searchParams.createTimeStr = orders.get(orders.size() - 1).createTimeStr;
        }
        isRefreshing = false;
        searchParams.direction = "before";
        requestOrders(searchParams, false);
    }
    
    /**
     * Reloads with direction "after". A true argument clears the cursor to fetch from the start.
     * False with loaded orders uses the first order's createTimeStr as the cursor.
     */
    protected void loadOrders(boolean shouldntUpdate){
        isRefreshing = true;
        if (shouldntUpdate == false && orders.size() > 0) {
            searchParams.createTimeStr = orders.get(0).createTimeStr;
        } else {
            searchParams.createTimeStr = "";
        }
        searchParams.direction = "after";
        requestOrders(searchParams, shouldntUpdate);
    }
    
    /**
     * The token comes from the login config on each call. The shouldntUpdate flag is passed to the
     * request as its enabled field.
     */
    private void requestOrders(OrderQuery query,boolean shouldntUpdate){
        String token = LoginConfig.getInstance().getToken(this);
        GetOrdersRequest request = new GetOrdersRequest(token, query);
        request.enabled = shouldntUpdate;
        OrderRequestTask task = new OrderRequestTask(handler,request);
        task.start();
    }
    
    /**
     * Handles the top bar, the filter panel's reset and apply buttons, the button3 id and the
     * pending-approval entry.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.order_topbar_img_left:
                back();  
                break;
            case R.id.order_topbar_submit:
                showSearchWindow();
                // The popup is built lazily just before showing, and is offset by half a dip
                // converted to pixels.
                searchPopup.show(findViewById(R.id.root),0,StringUtils.dipToPx(mContext, .5f));
                break;
            case R.id.order_topbar_search:
                intent = new Intent(mContext,SyOrderCartActivity.class);
                intent.putExtra("title", this.getIntent().getStringExtra("title"));
                startActivity(intent);
                break;
            case R.id.order_search_reset_btn:
                resetSearch();
                break;
            case R.id.plt_topbar_tv_right:
                if(remarkView != null){
                    StringUtils.hideKeyboard(remarkView);
                }
                // Copies each filter view into searchParams, turning missing selections into empty
                // strings.
                searchParams.orderStatus = statusSelect.getSelectedIds().replace("-1", "");
                searchParams.cmId = customerSelect.getCustomerInfo()==null ? "" : customerSelect.getCustomerInfo().id;
                searchParams.remark = remarkView.getInputText().toString().trim();
                // Dates are sent as year-month-day, or as empty when a view has no date.
                searchParams.startDate = startDateView.formatDate("yyyy-MM-dd")==null? "" :startDateView.formatDate("yyyy-MM-dd");
                searchParams.endDate = endDateView.formatDate("yyyy-MM-dd")==null? "" : endDateView.formatDate("yyyy-MM-dd");
                searchParams.submitEmpId = employeeSelect.getEmployee()==null? "" : employeeSelect.getEmployee().id;
                // Applying a filter reloads from scratch so the cursor from the old results is not
                // reused, and then closes the panel.
                loadOrders(true);
                searchPopup.hide();
                break;
            // The button3 id dismisses the progress dialog and restarts the list refresh.
            case R.id.button3:
                progressDialog.dismiss();
                listView.startRefresh();
                break;
            // Opens another instance of this list fixed to status "0" with a pending-approval
            // title; that instance hides its filter and create buttons.
            case R.id.order_dsp_ll:
                intent = new Intent(mContext,SyOrderListActivity.class);
                intent.putExtra("title", "待我审批的");
                intent.putExtra("orderStatus", "0");
                startActivity(intent);
                break;
        }
        
    }
    
}
