/*
 * Shows a paged list of customer return orders with pull-to-refresh, load-more and a slide-in
 * search form whose fields are copied into one shared ReturnQueryCondition. Every list request
 * goes through requestList, which runs a ReturnsRequest on a ReturnReportThread and delivers the
 * reply to a ListMessageHandler built in initHandler. refresh asks for page one with actionStatus
 * "1". loadMore asks with actionStatus "0" and uses the id of the last loaded order as the cursor.
 * Started with an "orderStatus" extra, the screen works as a filtered sub-list: both topbar
 * actions are hidden, and if an event reloaded it, finish returns RESULT_OK to the caller.
 */
package com.wellavan.lightapp.returngoods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.returngoods.adapter.ReturnOrderAdapter;
import com.wellavan.lightapp.returngoods.model.ReturnGoodsItem;
import com.wellavan.lightapp.returngoods.model.CustomerReturnOrder;
import com.wellavan.lightapp.returngoods.model.ReturnQueryCondition;
import com.wellavan.lightapp.returngoods.permission.ReturnGoodsPermissions;
import com.wellavan.lightapp.returngoods.request.ReturnReportThread;
import com.wellavan.lightapp.returngoods.response.ReturnOrderListResponse;
import com.wellavan.lightapp.returngoods.response.ReturnOrderTypesRequest;
import com.wellavan.lightapp.returngoods.response.ReturnsRequest;
import com.wellavan.lightapp.view.AgencySelectView_vertical;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;
import com.wellavan.lightapp.view.DateViewNoClear_vertical;
import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;
import com.wellavan.lightapp.view.SlidePopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for its own view clicks and for ConfirmDialog callbacks, and is registered with
 * EventCenter so that refreshActivity is called when an event arrives.
 */
public class CustomerReturnGoodsListActivity extends WqBaseActivity implements View.OnClickListener, ConfirmDialog.ConfirmDialogListener {

    // Topbar
    private ImageView backImage;
    private TextView titleView;
    private TextView submitView;
    private TextView searchView;

    // List view
    CustomListview listView;
    ReturnOrderAdapter listAdapter;
    List<CustomerReturnOrder> returnGoodsList;

    // DSP link
    View dspLayout;
    TextView approvalCountView;

    // Pull-load
    int pageNo = 1;
    /**
     * The one query object used by refresh, loadMore, search confirm and reset; it is changed in
     * place, so filters stay in effect for later pages.
     */
    ReturnQueryCondition queryParams = new ReturnQueryCondition();
    /**
     * Set true by refresh and false by loadMore, so it always holds the kind of the latest
     * request.
     */
    boolean isRefresh = true;

    // No response view
    NoNetView noNetView;

    public ReturnOrderListResponse currentRequest = null;

    // Search filter
    public boolean filterApplied = false;
    private SlidePopup searchPopup;
    private View searchLayout;
    private SingleSelectViewNew_vertical statusSelectView;
    private CustomerSelectView_Vertical customerSelectView;
    private SingleTextView_vertical codeView;
    private SingleTextView_vertical remarkView;
    private DateViewNoClear_vertical startDateView;
    private DateViewNoClear_vertical endDateView;
    private EmployeeSelectView_Vertical submitterView;
    private AgencySelectView_vertical supplierView;
    private Button resetButton;
    private TextView topbarRightText;
    /**
     * Holds the five status choices; "-1" stands for all and becomes an empty filter when the
     * query is built.
     */
    private List<ReturnGoodsItem> statusItems = new ArrayList<ReturnGoodsItem>();
    String defaultStatus = "0";

    /**
     * 退货方式
     */
    SingleSelectViewNew_vertical returnOrderTypeView;
    /**
     * Starts with only the "-1" all entry, added in initSearchPopup.
     */
    List<SelectableItem> typeItems = new ArrayList<SelectableItem>();

    /**
     * Closed from onClick when the view with id button3 is clicked.
     */
    private ConfirmDialog tipDialog;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        setContentView(R.layout.returngoods_layout_list);
        
        // Permissions must be loaded before initViews, which reads canCreateReturn to decide
        // whether the add action is shown.
        ReturnGoodsPermissions.getInstance(this).loadPermissions();

        // Observe events so the list can be reloaded
        EventCenter.getInstance().addObserver(this);

        // Each request asks for 10 rows.
        queryParams.pageSize = 10;
        // With no "orderStatus" extra, returnStatus is empty, so no status filter is applied.
        queryParams.returnStatus = getIntent().hasExtra("orderStatus") ? getIntent()
                .getStringExtra("orderStatus") : "";
        tipDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), ConfirmDialog.TYPE_DEFAULT, this);

        // The handler must exist before any request is sent, and views must be found before
        // bindClickListeners and initSearchPopup use them.
        initHandler();
        initViews();
        bindClickListeners();
        initSearchPopup();
        // 进入页面即加载第一页
        listView.startRefresh();
    }

    /**
     * Shows a progress dialog with no message, then sends a ReturnOrderTypesRequest built from
     * auth_code on a worker thread; the reply goes to the same handler as list replies.
     */
    final void requestAuthorization() {

        showProgressDialog("");
        ReturnOrderTypesRequest request = new ReturnOrderTypesRequest(auth_code);
        new ReturnReportThread(handler, request).start();
    }

    private void initViews() {

        // DSP link
        dspLayout = findViewById(R.id.order_dsp_ll);
        approvalCountView = (TextView) findViewById(R.id.tvApprovCount);
        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        // Topbar
        backImage = (ImageView) findViewById(R.id.order_topbar_img_left);
        submitView = (TextView) findViewById(R.id.order_topbar_submit);
        searchView = (TextView) findViewById(R.id.order_topbar_search);
        
        
        // searchView gets the add icon and in onClick opens CustomerReturnTypeListActy, while
        // submitView gets the filter icon and opens the search popup.
        searchView.setBackgroundColor(Color.TRANSPARENT);
        searchView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.index_add_select, 0, 0, 0);
        submitView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_filter_selector, 0, 0, 0);
        
    	if(ReturnGoodsPermissions.getInstance(this).canCreateReturn()){
    		searchView.setVisibility(View.VISIBLE);
    	}else{
    		searchView.setVisibility(View.GONE);
    	}

        submitView.setText("");

        submitView.setVisibility(View.VISIBLE);

        // Comes after the permission check so that, in the orderStatus sub-list, both actions are
        // hidden even when creating is allowed.
        if (getIntent().hasExtra("orderStatus")) {
            submitView.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);

        }
        titleView = (TextView) findViewById(R.id.order_topbar_tv_center);
        // Uses the caller's "title" extra when it is non-empty, otherwise the default return-goods
        // title.
        if (TextUtils.isEmpty(getIntent().getStringExtra("title")))
            titleView.setText(getString(R.string.rg_cm_rg));
        else
            titleView.setText(getIntent().getStringExtra("title"));
        // List view
        listView = (CustomListview) findViewById(R.id.order_list_lv);
        returnGoodsList = new ArrayList<CustomerReturnOrder>();
        listAdapter = new ReturnOrderAdapter(this);
        listView.setAdapter(listAdapter);
        listView.setHeadViewBackgroundResource(R.color.system_bg);

        listView.setonRefreshListener(new ListRefreshListener(this)); // 刷新栏的刷新监听

        listView.setonHistoryListener(new ListLoadMoreListener(this));

        listView.setOnItemClickListener(new ListItemClickListener(this));
        listAdapter.setListener(new ListCallbackAdapter(this));

        // The list starts with no footer and no running refresh state until the first load.
        this.listView.hideFooter();

        this.listView.onRefreshComplete();
        // The reload button is handled by the id switch in onClick.
        noNetView.reloadButton.setOnClickListener(this);
    }

    private void bindClickListeners() {
        backImage.setOnClickListener(this);
        submitView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        dspLayout.setOnClickListener(this);

    }

    private void initSearchPopup() {

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; SlidePopup sizes it to MATCH_PARENT on both axes.
        searchLayout = inflater.inflate(R.layout.return_goods_layout_search,
                null);

        statusSelectView = (SingleSelectViewNew_vertical) searchLayout
                .findViewById(R.id.order_search_order_status_ll);

        customerSelectView = (CustomerSelectView_Vertical) searchLayout
                .findViewById(R.id.order_search_cname_ll);

        codeView = (SingleTextView_vertical) searchLayout
                .findViewById(R.id.order_search_code_ll);

        remarkView = (SingleTextView_vertical) searchLayout
                .findViewById(R.id.order_search_remark_ll);

        startDateView = (DateViewNoClear_vertical) searchLayout
                .findViewById(R.id.order_search_order_date_start_ll);

        endDateView = (DateViewNoClear_vertical) searchLayout
                .findViewById(R.id.order_search_order_date_end_ll);

        submitterView = (EmployeeSelectView_Vertical) searchLayout
                .findViewById(R.id.order_search_submit_ll);

        supplierView = (AgencySelectView_vertical) searchLayout
                .findViewById(R.id.order_search_supplier_ll);

        resetButton = (Button) searchLayout.findViewById(R.id.olos_btn_reset);
        searchLayout.findViewById(R.id.olos_btn_ok).setOnClickListener(this);

        topbarRightText = (TextView) searchLayout
                .findViewById(R.id.plt_topbar_tv_right);
        // Hidden, but it still gets a click listener, and that click runs the same branch as the
        // OK button.
        topbarRightText.setVisibility(View.GONE);

        statusSelectView.setLabel(getString(R.string.label_tracker_7));

        statusItems.clear();
        // "-1" is the all sentinel, and the form starts with it selected.
        statusItems.add(new ReturnGoodsItem("-1", getString(R.string.home_all)));
        statusItems.add(new ReturnGoodsItem("0", getString(R.string.un_approve)));
        statusItems.add(new ReturnGoodsItem("1", getString(R.string.has_finish)));
        statusItems.add(new ReturnGoodsItem("2", getString(R.string.label_kaoqin_8_1)));
        statusItems.add(new ReturnGoodsItem("3", getString(R.string.has_approve)));

        statusSelectView.setValueItems(statusItems);
        statusSelectView.setSelectedItem(statusItems.get(0));

        returnOrderTypeView = (SingleSelectViewNew_vertical) searchLayout
        		.findViewById(R.id.order_search_return_order_type_ll);
        returnOrderTypeView.setLabel(getString(R.string.return_order_type));
        // Custom click handling lets ListClickListener respond to taps on the type field.
        returnOrderTypeView.setCustomClickEnabled(true);
        typeItems.add(new SelectableItem("-1", getString(R.string.home_all)));

        returnOrderTypeView.setValueItems(typeItems);
        returnOrderTypeView.setSelectedItem(typeItems.get(0));
        returnOrderTypeView.setOnClickViewListener(new ListClickListener(this));
        resetButton.setOnClickListener(this);
        topbarRightText.setOnClickListener(this);

        customerSelectView.setLabel(getString(R.string.customer));
        customerSelectView.setHint(getString(R.string.select_customer_tips));

        codeView.setLabel(getString(R.string.rg_product_code));
        codeView.setHint(getString(R.string.rg_input_product_code));

        startDateView.setLabel(getString(R.string.rg_date_start));
        startDateView.setDate(null);
        startDateView.setHintText(getString(R.string.select_time));

        endDateView.setLabel(getString(R.string.rg_date_end));
        endDateView.setDate(null);
        endDateView.setHintText(getString(R.string.select_time));

        submitterView.setLabel(getString(R.string.submitter));
        submitterView.setHint(getString(R.string.select_cm_submiter));

        supplierView.setLabel(getString(R.string.supplier));
        supplierView.setHint(getString(R.string.input_supplier));

        remarkView.setLabel(getString(R.string.rg_remark));
        remarkView.setHint(getString(R.string.rg_input_remark));
        remarkView.setBottomLineStatus(false);

        // The supplier filter is shown only when LoginConfig reports a trade type that is not one.
        if (LoginConfig.getInstance().isCmTradeTypeNotOne(mContext)) {
            supplierView.setVisibility(View.VISIBLE);
        } else {
            supplierView.setVisibility(View.GONE);
        }

        // The submitter picker is limited to the SELF scope, and may view all only in debug mode.
        submitterView.setAclType(OfflineDataManager2.SyncScope.SELF);
        submitterView.setCanViewAll(GlobalSettings.debugMode);

        searchPopup = new SlidePopup(mContext, searchLayout,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                SlidePopup.AnimType.TYPE_RIGHT);
    }

    /**
     * Clears every form widget and the matching query fields but sends no request, so the list
     * keeps its rows until the form is confirmed; actionStatus and currTime are not touched.
     */
    private void resetSearchForm() {

        customerSelectView.reset();
        codeView.clear();
        remarkView.clear();
        startDateView.clear();
        endDateView.clear();
        submitterView.clear();
        supplierView.clear();
        statusSelectView.clear();
        statusSelectView.setSelectedItem(statusItems.get(0));
        returnOrderTypeView.clear();
        returnOrderTypeView.setSelectedItem(typeItems.get(0));

        queryParams.cmId = "";
        queryParams.dealer = "";
        queryParams.returnDateBegin = "";
        queryParams.returnDateEnd = "";
        queryParams.returnNo = "";
        queryParams.remarks = "";
        queryParams.submitEmpId = "";
        // Clearing returnStatus also drops any status that came from the "orderStatus" extra.
        queryParams.returnStatus = "";
        queryParams.returnOrderType = "";
    }

    /**
     * Reads the login token on every call; the progress dialog is optional, and the reply arrives
     * on the handler, not on this thread.
     */
    private void requestList(ReturnQueryCondition param, boolean showDialog) {

        if (showDialog)
            showProgressDialog(getString(R.string.rg_get_list_load));
        String token = LoginConfig.getInstance().getToken(this);
        ReturnsRequest request = new ReturnsRequest(token, param);
        new ReturnReportThread(handler, request).start();
    }

    private Handler handler;

    private void initHandler() {
        handler = new ListMessageHandler(this);
    }

    /**
     * 加载更多
     */
    protected void loadMore() {

        // Uses the id of the last order in the adapter as the cursor; for example, with 10 orders
        // loaded, the tenth order's id becomes currTime. If the adapter is empty, the previous
        // currTime is kept.
        pageNo++;
        isRefresh = false;

        queryParams.actionStatus = "0";
        List<CustomerReturnOrder> orders = listAdapter.getOrders();
        if (orders != null && orders.size() > 0)
            queryParams.currTime = orders.get(orders.size() - 1).id;
        requestList(queryParams, false);

    }

    /**
     * 刷新
     */
    protected void refresh(boolean showProgress) {
        // Resets paging, but leaves currTime as it is; only the search confirm branch empties it
        // before calling here.
        pageNo = 1;
        isRefresh = true;

        queryParams.actionStatus = "1";
        requestList(queryParams, showProgress);
    }

    @Override
	public void finish() {
		
		// RESULT_OK is set only for an instance opened with a non-empty orderStatus that was
		// reloaded by an event; it must be set before super.finish to reach the caller.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("orderStatus")) && refreshed) {
			
			setResult(RESULT_OK);
		}
		
		super.finish();
	}
    
    /**
     * Set only in refreshActivity.
     */
    private boolean refreshed = false;
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_topbar_img_left:
                back();
                break;
            case R.id.order_topbar_submit:
                // Opens the search form over the root view, offset by half a dp.
                searchPopup.show(findViewById(R.id.root), 0, StringUtils.dpToPx(mContext, 0.5f));
                break;
            case R.id.order_topbar_search:
        	
            	startActivity(new Intent(mContext, CustomerReturnTypeListActy.class));
                break;
            case R.id.order_dsp_ll: // 进入待审批列表
                // Opens this same screen in sub-list mode with status "0", which matches the
                // un_approve item in statusItems; request code 1929 receives the RESULT_OK that
                // finish sets.
                Intent intent = new Intent(mContext, CustomerReturnGoodsListActivity.class);
                intent.putExtra("title", getString(R.string.for_my_approval));
                intent.putExtra("orderStatus", "0");
                startActivityForResult(intent, 1929);
                break;
            case R.id.olos_btn_ok:
            case R.id.plt_topbar_tv_right:// 确定
            {
                try {
                    // Hides the soft keyboard before the query is read; any failure is only
                    // logged.
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(submitterView.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Turns the "-1" all choice into an empty filter, so "-1" becomes "" while "0" to
                // "3" pass through unchanged.
                queryParams.returnStatus = statusSelectView.getSelectedId().replace("-1", "");
                queryParams.returnOrderType = returnOrderTypeView.getSelectedId().replace("-1", "");
                queryParams.cmId = customerSelectView.getSelected() == null ? "" : customerSelectView
                        .getSelected().id;

                queryParams.returnNo = codeView.getText().toString();
                queryParams.remarks = remarkView.getText().toString();
                // Dates are sent as yyyy-MM-dd, and an unset date is sent as an empty string.
                queryParams.returnDateBegin = startDateView.getDateText("yyyy-MM-dd") == null ? "" : startDateView.getDateText("yyyy-MM-dd");
                queryParams.returnDateEnd = endDateView.getDateText("yyyy-MM-dd") == null ? "" : endDateView.getDateText("yyyy-MM-dd");

                queryParams.submitEmpId = submitterView.getSelected() == null ? "" : submitterView.getSelected().id;
                queryParams.dealer = supplierView.getSelected() == null ? "" : supplierView.getSelected().id;

                // Clears the load-more cursor so the filtered query starts from the top.
                queryParams.currTime = "";

                filterApplied = true;
                refresh(true);

                // The popup is closed after the request starts, because refresh returns right away
                // and the reply comes later on the handler.
                searchPopup.close();
            }
                break;
            case R.id.olos_btn_reset:
                resetSearchForm();
                break;
            // Closes the tip dialog and ends the list's refresh state.
            case R.id.button3:// 关闭对话框
                tipDialog.dismiss();
                this.listView.onRefreshComplete();
                break;
            case R.id.id_newkaoqin_tv_reloaddata:
                refresh(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshActivity(EventCenter.EventMessage event) {
    	// Marks the screen as reloaded so finish can report RESULT_OK, then reloads page one with
    	// a progress dialog, keeping the current filters.
    	refreshed  = true;
        filterApplied = true;
        refresh(true);
    }
}
