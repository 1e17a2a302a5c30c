/*
 * Lists sales orders a page at a time, with pull-to-refresh, load-more and a sliding filter panel.
 * One SalesQueryParams instance holds the filters and the paging cursor for every request.
 * loadSales runs the request on a SalesThread, and SalesListHandler fills salesList and reads
 * firstPage to decide between replacing and appending. Started with a "status" extra, as the
 * pending-approval row does, the screen opens as a status-filtered list without the add and filter
 * buttons.
 */
package com.wellavan.lightapp.sales;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.wellavan.lightapp.kehu.view.SingleTextView;
import com.wellavan.lightapp.sales.adapter.SalesSearchAdapter;
import com.wellavan.lightapp.sales.model.SalesOrder;
import com.wellavan.lightapp.sales.model.SalesQueryParams;
import com.wellavan.lightapp.sales.permission.SalesPermission;
import com.wellavan.lightapp.sales.request.SalesThread;
import com.wellavan.lightapp.sales.request.command.SalesListRequest;
import com.wellavan.lightapp.view.AgencySelectView;
import com.wellavan.lightapp.view.CustomerSelectView;
import com.wellavan.lightapp.view.DateViewNoClear;
import com.wellavan.lightapp.view.EmployeeSelectView;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SlidePopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售列表页
 *
 */
public class SalesListActivity extends WqBaseActivity implements View.OnClickListener, ConfirmDialog.ConfirmDialogListener {

    private ImageView topBarLeftImage;
    private TextView topBarCenterText;
    private TextView topBarSearchView;
    private TextView topBarSubmitView;

    /**
     * Package-private so SalesListHandler can switch load-more and end the refresh or load-more
     * state.
     */
    CustomListview listView;
    /**
     * Shows the no-data or network-error state when page one is empty or fails.
     */
    NoNetView noNetView;

    private Handler handler;
    SalesSearchAdapter adapter;

    /**
     * Backs the adapter; SalesListHandler changes it and then calls notifyDataSetChanged.
     */
    List<SalesOrder> salesList;

    /**
     * Single-button dialog; its button3 click is handled in onClick.
     */
    private ConfirmDialog approvalDialog;

    private SlidePopup filterWindow;//筛选popWindow

    private View searchView;
    private CustomerSelectView customerSelectView;// select customer
    private SingleTextView codeView; //sales code
    private SingleTextView remarkView; //remark
    private DateViewNoClear startDateView;//date of sales start
    private DateViewNoClear endDateView;//date of sales end
    private EmployeeSelectView submitterView;//submiter
    private AgencySelectView supplierView;//supplier
    private Button resetButton;//查询重置
    private Button searchButton;//查询

    View approvalLayout;//待审批的布局
    TextView approvalCountView;//待审批的笔单数量

    private int pageIndex = 1;

    /**
     * Reused by every request, so filters stay in force across refresh and load-more until they
     * are reset or a new search runs.
     */
    private SalesQueryParams queryParams = new SalesQueryParams();
    /**
     * Set before each request, and read by SalesListHandler to choose between replacing and
     * appending and between the two completion calls.
     */
    boolean firstPage = true;


    /**
     * Shows the progress dialog and sends the login token with the shared params on a background
     * SalesThread. The reply reaches SalesListHandler through the handler, which closes the
     * dialog, so initHandler must already have run.
     */
    private void loadSales(SalesQueryParams queryParams) {

        //加载销售单列表加载
        showProgressDialog(getString(R.string.sales_getsaless_loading));
        String token = LoginConfig.getInstance().getToken(this);
        SalesListRequest request = new SalesListRequest(token, queryParams);
        SalesThread myThread = new SalesThread(handler, request);
        myThread.start();


    }


    private void initIntent() {
        getIntent();
    }

    /**
     * Looks up the views, sets up the top bar from permission and intent extras, and connects the
     * list, adapter and listeners.
     */
    private void initViews() {
        approvalLayout = findViewById(R.id.dsp_ll);
        approvalCountView = (TextView) findViewById(R.id.tvApprovCount);

        topBarLeftImage = (ImageView) findViewById(R.id.sales_topbar_img_left);
        topBarSubmitView = (TextView) findViewById(R.id.sales_topbar_submit);
        topBarSubmitView.setVisibility(View.VISIBLE);
        topBarSubmitView.setText("");
        topBarSubmitView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_filter_selector, 0, 0, 0);

        topBarSearchView = (TextView) findViewById(R.id.sales_topbar_search);
        topBarSearchView.setVisibility(View.VISIBLE);
        topBarSearchView.setBackgroundResource(R.drawable.index_add_select);
        // The add button appears only when SalesPermission allows creating sales.
        if (SalesPermission.getInstance(this).canCreateSales()) {
            topBarSearchView.setVisibility(View.VISIBLE);
        } else {
            topBarSearchView.setVisibility(View.GONE);
        }

        // A "status" extra overrides the permission check above and hides both the add and the
        // filter buttons.
        if (getIntent().hasExtra("status")) {
            topBarSearchView.setVisibility(View.GONE);
            topBarSubmitView.setVisibility(View.GONE);
        }

        topBarCenterText = (TextView) findViewById(R.id.sales_topbar_tv_center);
        // The title comes from the "title" extra when present; otherwise the default sales title
        // is used.
        topBarCenterText.setText(getIntent().hasExtra("title") ? getIntent().getStringExtra("title") : getString(R.string.sales_func));

        listView = (CustomListview) findViewById(R.id.sales_list_lv);
        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        noNetView.reloadButton.setOnClickListener(new RefreshClickListener(this));
        // The same list instance is shared with the adapter, so later changes must modify it in
        // place rather than replace it.
        salesList = new ArrayList<SalesOrder>();
        adapter = new SalesSearchAdapter(this, salesList);
        listView.setAdapter(adapter);
        listView.setHeadViewBackgroundResource(R.color.system_bg);

        listView.setonRefreshListener(new RefreshListener(this));
        listView.setonHistoryListener(new LoadMoreListener(this));

        //listview item 设置 click监听
        listView.setOnItemClickListener(new SalesItemClickListener(this));

        //初始进来默认展示没数据格式
        listView.disableLoadMore();
        //默认不展示"加载更多"的底栏
        listView.hideFooterView();
    }

    /**
     * Every view bound here is handled in onClick; this must run after initViews, which assigns
     * these fields.
     */
    private void bindListeners() {
        topBarLeftImage.setOnClickListener(this);
        topBarSearchView.setOnClickListener(this);
        topBarSubmitView.setOnClickListener(this);

        approvalLayout.setOnClickListener(this);
    }

    /**
     * Inflates the filter panel once, so its fields keep their values between openings.
     */
    private void initFilterWindow() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        searchView = mLayoutInflater.inflate(R.layout.sales_layout_salessearch, null);
        searchView.findViewById(R.id.plt_topbar_tv_right).setVisibility(View.INVISIBLE);

        customerSelectView = (CustomerSelectView) searchView.findViewById(R.id.sales_search_cname_ll);
        codeView = (SingleTextView) searchView.findViewById(R.id.sales_search_code_ll);
        remarkView = (SingleTextView) searchView.findViewById(R.id.sales_search_remark_ll);
        startDateView = (DateViewNoClear) searchView.findViewById(R.id.sales_search_sales_date_start_ll);
        endDateView = (DateViewNoClear) searchView.findViewById(R.id.sales_search_sales_date_end_ll);
        submitterView = (EmployeeSelectView) searchView.findViewById(R.id.sales_search_submit_ll);
        supplierView = (AgencySelectView) searchView.findViewById(R.id.sales_search_supplier_ll);
        resetButton = (Button) searchView.findViewById(R.id.sales_search_reset_btn);
        searchButton = (Button) searchView.findViewById(R.id.sales_search_btn);

        resetButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        customerSelectView.setLabel(getString(R.string.customer));
        customerSelectView.setHint(getString(R.string.select_customer_tips));

        codeView.setLabel(getString(R.string.sales_code));
        codeView.setHint(getString(R.string.input) + getString(R.string.sales_code));

        startDateView.setLabel(getString(R.string.sales_date_begin));
        startDateView.setDate(null);
        startDateView.setHintText(getString(R.string.select_date_please));

        endDateView.setLabel(getString(R.string.sales_date_end));
        endDateView.setDate(null);
        endDateView.setHintText(getString(R.string.select_date_please));

        submitterView.setLabel(getString(R.string.submitter));
        submitterView.setHint(getString(R.string.select_cm_submiter));

        supplierView.setLabel(getString(R.string.order_supplier));
        supplierView.setHint(getString(R.string.input_supplier));

        remarkView.setLabel(getString(R.string.remark));
        remarkView.setHint(getString(R.string.rg_input_remark));

        customerSelectView.setOnCustomerSelectListener(new SalesCustomerSelectListener(this));
        // The submitter picker uses SyncScope.SELF, and view-all is enabled only when
        // GlobalSettings.debugMode is set.
        submitterView.setAclType(OfflineDataManager2.SyncScope.SELF);
        submitterView.setCanViewAll(GlobalSettings.debugMode);

        // The panel fills the screen and slides in from the right.
        filterWindow = new SlidePopup(mContext, searchView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, SlidePopup.AnimType.TYPE_RIGHT);
    }

    /**
     * Clears the filter widgets and their params but does not reload the list. orderStatus,
     * currTime and actionStatus are kept, so a status-filtered list stays filtered.
     */
    private void resetSearch() {
        customerSelectView.clearCustomer();
        codeView.clear();
        remarkView.clear();
        startDateView.clear();
        endDateView.clear();
        submitterView.clear();

        supplierView.clearSelection();

        queryParams.cmId = "";
        queryParams.submitDateBegin = "";
        queryParams.submitDateEnd = "";
        queryParams.sodNo = "";
        queryParams.remarks = "";
        queryParams.empId = "";
    }

    /**
     * Must run before any loadSales, because SalesThread posts its reply to this handler.
     */
    private void initHandler() {
        handler = new SalesListHandler(this);
    }

    /**
     * 下拉刷新，加载最新数据
     */
    protected void refreshList() {
        pageIndex = 1;
        firstPage = true;
        queryParams.currTime = ("");
        queryParams.actionStatus=("1");
        loadSales(queryParams);
    }

    /**
     * 上拉加载更多
     */
    protected void loadMore() {
        // The cursor is the submitTime of the last loaded order; with 20 orders loaded, for
        // example, it is salesList.get(19).submitTime. SalesListHandler enables load-more only
        // after a reply has filled a whole page.
        pageIndex++;
        firstPage = false;
        queryParams.currTime = (salesList.get(salesList.size() - 1).submitTime);
        queryParams.actionStatus=("0");
        loadSales(queryParams);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.sales_topbar_img_left://back
                back();
                break;
            case R.id.sales_topbar_search://new sales
                // Opens the cart screen to create a sale and carries the current title along.
                Intent searchIntent = new Intent(mContext, SalesCartActivity.class);
                if (getIntent().hasExtra("title")) {
                    searchIntent.putExtra("title", getIntent().getStringExtra("title"));
                }
                startActivity(searchIntent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.sales_topbar_submit://right top conditon search
                // Shows the filter panel from the root view, offset by half a dip.
                filterWindow.show(this.findViewById(R.id.root), 0, StringUtils.dip2px(mContext, 0.5f));
                break;
            case R.id.sales_search_reset_btn:
                resetSearch();
                break;
            case R.id.sales_search_btn:
                // Copies the widgets into queryParams: missing selections and dates become "",
                // text is trimmed, and dates use the yyyy-MM-dd format. The list then reloads from
                // page one and the panel closes.
                queryParams.cmId = (customerSelectView.getCmCustomerInfo() == null ? "" : customerSelectView.getCmCustomerInfo().id);
                queryParams.sodNo = (codeView.getInputText().toString().trim());
                queryParams.remarks = (remarkView.getInputText().toString().trim());
                queryParams.submitDateBegin = (startDateView.getDateString("yyyy-MM-dd") == null ? "" : startDateView.getDateString("yyyy-MM-dd"));
                queryParams.submitDateEnd = (endDateView.getDateString("yyyy-MM-dd") == null ? "" : endDateView.getDateString("yyyy-MM-dd"));
                queryParams.empId = submitterView.getEmpInfo() == null ? "" : submitterView.getEmpInfo().id;
                refreshList();
                filterWindow.hide();
                break;
            case R.id.button3:
                approvalDialog.dismiss();
                listView.hideFooterView();
                break;

            case R.id.dsp_ll:
                // Opens another instance of this screen as the approval list, with status "0" and
                // a matching title.
                Intent approvIntent = new Intent(mContext, SalesListActivity.class);
                approvIntent.putExtra("title", getString(R.string.for_my_approval));
                approvIntent.putExtra("status", "0");
                startActivity(approvIntent);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_layout_saleslist);
        // orderStatus comes from the "status" extra, or "" when the extra is absent; it is set
        // before any request and is never cleared by resetSearch.
        queryParams.orderStatus=getIntent().hasExtra("status")?getIntent().getStringExtra("status"):"";
        SalesPermission.getInstance(this).syncPermissions();
        approvalDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), ConfirmDialog.TYPE_SINGLE_BUTTON, this);

        initIntent();
        initHandler();
        initViews();
        bindListeners();
        initFilterWindow();

        // Registering with EventCenter lets posted events reach refreshActivity.
        EventCenter.getInstance().addObserver(this);
        // 进入页面即加载第一页
        listView.startRefresh();
    }

    @Override
    public void refreshActivity(EventCenter.EventMessage msg) {
        refreshList();
    }

}
