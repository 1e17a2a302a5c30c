/*
 * Shows a paged list of orders for the menu named in the launching intent, and reloads it on
 * pull-down, load-more, the error view's reload button, a slide-in search panel and EventCenter
 * messages. Each of these paths edits the shared query (its page and filters) and needRefresh,
 * then calls loadOrders. loadOrders starts an OrderReportThread with a PurchaseQueryRequest and
 * the OrderListHandler, and that handler fills orderList from the reply. When started with an
 * orderStatus extra, the same class acts as the pending-approval view: the filter button is hidden
 * and the status is fixed from onCreate.
 */
package com.wellavan.lightapp.dms.weixinorder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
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
import com.wellavan.lightapp.dms.order.config.OrderConfig;
import com.wellavan.lightapp.dms.weixinorder.model.OrderListItem;
import com.wellavan.lightapp.dms.weixinorder.model.OrderListQuery;
import com.wellavan.lightapp.dms.weixinorder.net.OrderReportThread;
import com.wellavan.lightapp.dms.weixinorder.api.PurchaseQueryRequest;
import com.wellavan.lightapp.dms.weixinorder.permission.WeixinOrderPermission;
import com.wellavan.lightapp.dms.weixinorder.ui.WeixinOrderSearchAdapter;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;
import com.wellavan.lightapp.view.DateViewNoClear_vertical;
import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;
import com.wellavan.lightapp.view.SlidePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

/**
 * One onClick serves both the activity's own views and the ConfirmDialog's buttons, because the
 * dialog is built with this as its listener; Observer is what registers the activity with
 * EventCenter.
 */
public class DMSWeiXinOrderListActivity extends WqBaseActivity implements View.OnClickListener, ConfirmDialog.ConfirmDialogListener, Observer {
    private ImageView leftImage;
    private TextView centerTitle;
    private TextView submitButton;
    private TextView searchButton;
    CustomListview listView;
    NoNetView noNetView;
    private Handler handler;
    BaseAdapter adapter;
    /**
     * Backing list handed to WeixinOrderSearchAdapter; OrderListHandler only clears or appends to
     * it in place and then notifies the adapter, and it is never reassigned after initViews.
     */
    List<OrderListItem> orderList;
    private ConfirmDialog dialog;
    private SlidePopup popupWindow;

    private View searchView;
    private CustomerSelectView_Vertical customerView;
    private SingleSelectViewNew_vertical orderStatusView;
    private SingleTextView_vertical codeView;
    private SingleTextView_vertical remarkView;
    DateViewNoClear_vertical startDateView;
    DateViewNoClear_vertical endDateView;
    private EmployeeSelectView_Vertical submitterView;
    private TextView rightText;
    /**
     * Last accepted start and end dates; the date listeners restore these maps when a new choice
     * is rejected, and resetSearchFilters sets both to null.
     */
    HashMap<String, String> startDateMap;
    HashMap<String, String> endDateMap;
    View dspLayout;
    TextView approvalCountText;

    /**
     * Single query object shared with the listener classes and the handler; page is kept as a
     * decimal string, and "1" means a fresh load.
     */
    OrderListQuery query = new OrderListQuery();
    /**
     * True makes the next reply replace orderList and end the pull-down refresh; false makes it
     * append and end load-more. OrderListHandler sets it back to false after every reply, which is
     * what lets a later load-more append.
     */
    boolean needRefresh = true;

    private void initViews(){
        dspLayout = this.findViewById(R.id.order_dsp_ll);
        approvalCountText = (TextView)this.findViewById(R.id.tvApprovCount);
        leftImage = (ImageView)this.findViewById(R.id.order_topbar_img_left);
        submitButton = (TextView)this.findViewById(R.id.order_topbar_submit);
        searchButton = (TextView)this.findViewById(R.id.order_topbar_search);
        searchButton.setBackgroundColor(Color.TRANSPARENT);
        searchButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.index_add_select, 0, 0, 0);
        searchButton.setVisibility(View.GONE);

        submitButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_filter_selector, 0, 0, 0);
        submitButton.setText("");
        submitButton.setVisibility(View.VISIBLE);
        // The orderStatus extra marks the pending-approval screen opened from order_dsp_ll, where
        // the filter panel is not offered.
        if(getIntent().hasExtra("orderStatus")){
            submitButton.setVisibility(View.GONE);
        }
        centerTitle = (TextView)this.findViewById(R.id.order_topbar_tv_center);
        centerTitle.setText( getIntent().getStringExtra("title") == null ? getString(R.string.weixin_order) : getIntent().getStringExtra("title"));
        listView = (CustomListview)this.findViewById(R.id.order_list_lv);
        noNetView = (NoNetView)this.findViewById(R.id.nnv_view);
        // The reload button on the error or no-data view requests page 1 again with the current
        // filters.
        noNetView.reloadButton.setOnClickListener(new OrderListSearchClickListener(this));
        orderList = new ArrayList<>();
        adapter = new WeixinOrderSearchAdapter(this, orderList);
        listView.setAdapter(adapter);
        listView.setHeadViewBackgroundResource(R.color.system_bg);
        listView.setonRefreshListener(new OrderListRefreshListener(this));
        listView.setonHistoryListener(new OrderListLoadMoreListener(this));
        listView.setOnItemClickListener(new OrderListItemClickListener(this));
        // Load-more stays hidden until a reply reports more pages; nothing else in onCreate
        // requests data, so the first load depends on startRefresh reaching
        // OrderListRefreshListener.
        listView.hideLoadMore();
        listView.startRefresh();
    }

    /**
     * Reads the login token on each call, wraps it with the query in a PurchaseQueryRequest and
     * starts a background OrderReportThread. It returns at once; the reply arrives later in
     * OrderListHandler through handler, so handler must already exist.
     */
    final void loadOrders(OrderListQuery query){
        String token = LoginConfig.getInstance().getToken(DMSWeiXinOrderListActivity.this);
        PurchaseQueryRequest req = new PurchaseQueryRequest(token, query);
        new OrderReportThread(handler, req).start();
    }

    private void bindClickListeners(){
        this.leftImage.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        this.searchButton.setOnClickListener(this);
        dspLayout.setOnClickListener(this);
    }

    private void initSearchView(){
        searchView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dms_weixin_order_layout_search, null);
        customerView = (CustomerSelectView_Vertical)searchView.findViewById(R.id.order_search_cname_ll);
        customerView.setFixedTradeType("3");
        orderStatusView = (SingleSelectViewNew_vertical)searchView.findViewById(R.id.order_search_order_status_ll);
        codeView  = (SingleTextView_vertical)searchView.findViewById(R.id.order_search_code_ll);
        remarkView  = (SingleTextView_vertical)searchView.findViewById(R.id.order_search_remark_ll);
        startDateView= (DateViewNoClear_vertical)searchView.findViewById(R.id.order_search_order_date_start_ll);
        endDateView= (DateViewNoClear_vertical)searchView.findViewById(R.id.order_search_order_date_end_ll);
        submitterView = (EmployeeSelectView_Vertical)searchView.findViewById(R.id.order_search_submit_ll);
        rightText = (TextView) searchView.findViewById(R.id.plt_topbar_tv_right);
        rightText.setVisibility(View.GONE);
        rightText.setOnClickListener(this);
        searchView.findViewById(R.id.olos_btn_reset).setOnClickListener(this);
        searchView.findViewById(R.id.olos_btn_ok).setOnClickListener(this);
        
        orderStatusView.setLabel(getString(R.string.label_tracker_7));
        orderStatusView.setSelectable(true);
        // OrderConfig may return null, in which case an empty list is used; either way an All item
        // with value "-1" is put first and selected, and the OK button turns "-1" into an empty
        // status.
        List<SelectableItem> items = OrderConfig.getInstance().getOrderStatuses();
        if (items == null) {
            items = new ArrayList<SelectableItem>();
        }
        items.add(0, new SelectableItem("-1", getString(R.string.home_all)));
        orderStatusView.setValueItems(items);
        orderStatusView.setSelectedItem(items.get(0));

        codeView.setLabel(getString(R.string.order_code));
        codeView.setHint(getString(R.string.input_order_code));
        
        startDateView.setLabel(getString(R.string.tj_time_start));
        startDateView.setDate(null);
        startDateView.setHintText(getString(R.string.select_time));
        endDateView.setLabel(getString(R.string.tj_time_end));
        endDateView.setDate(null);
        endDateView.setHintText(getString(R.string.select_time));
        // The views' initial tag maps become the first accepted values the date listeners fall
        // back to.
        startDateMap = startDateView.getTagMap();
        endDateMap = endDateView.getTagMap();
        startDateView.setOnDateChangedListener(new OrderListStartDateListener(this));
        endDateView.setOnDateChangedListener(new OrderListEndDateListener(this));
        submitterView.setLabel(getString(R.string.submitter));
        submitterView.setHint(getString(R.string.select_cm_submiter));
        remarkView.setLabel(getString(R.string.remark));
        remarkView.setHint(getString(R.string.rg_input_remark));
        orderStatusView.setBottomLineStatus(false);
        submitterView.setAclType(OfflineDataManager2.SyncScope.SELF);
        submitterView.setCanViewAll(GlobalSettings.debugMode);

        // The search panel fills the screen and slides in from the right; order_topbar_submit
        // shows it and the OK button hides it.
        popupWindow = new SlidePopup(mContext, searchView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, SlidePopup.Direction.TYPE_RIGHT);
    }

    /**
     * Clears every filter widget and query field and sets the status back to All, but does not
     * reload; the list only changes when OK is pressed. Both saved date maps become null, so a
     * later rejected date is reverted with setDate(null).
     */
    private void resetSearchFilters(){
        customerView.clearValue();
        codeView.clearValue();
        remarkView.clearValue();
        startDateView.clearValue();
        endDateView.clearValue();
        submitterView.clearValue();
        orderStatusView.clearValue();
        orderStatusView.setSelectedItem(new SelectableItem("-1",getString(R.string.home_all)));
        query.customerName = "";
        query.startDate = "";
        query.endDate = "";
        query.orderCode = "";
        query.remark = "";
        query.submitterId = "";
        query.orderStatus = "";
        startDateMap = null;
        endDateMap = null;
    }

    private void initHandler() {
        handler = new OrderListHandler(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // button3 belongs to the ConfirmDialog; closing the dialog runs the pull-down refresh
        // again.
        case R.id.button3:
            dialog.dismiss();
            listView.startRefresh();
            break;
        case R.id.olos_btn_reset:
            //重置条件
            resetSearchFilters();
            break;
        case R.id.plt_topbar_tv_right:
        case R.id.olos_btn_ok:
            if (null != codeView) {
                // Hides the keyboard that the code field may have opened, before the panel closes.
                StringUtils.hideSoftInput(codeView);
            }
            //根据筛选条件重新刷新订单列表
            query.customerName = customerView.getCustomerName();
            // Maps the All item's "-1" to an empty status, so choosing All sends "".
            query.orderStatus = orderStatusView.getSelectedValue().replace("-1", "");
            query.orderCode = codeView.getInputText().toString().trim();
            query.remark = remarkView.getInputText().toString().trim();
            // A missing date is sent as an empty string rather than null; dates go out as
            // yyyy-MM-dd.
            query.startDate = startDateView.formatDate("yyyy-MM-dd") == null ? "" :  startDateView.formatDate("yyyy-MM-dd");
            query.endDate = endDateView.formatDate("yyyy-MM-dd") == null ? ""  :endDateView.formatDate("yyyy-MM-dd");
            // With no employee chosen, the submitter filter is empty.
            query.submitterId = submitterView.getEmpInfo() == null ? "" : submitterView.getEmpInfo().id;
            // A new search always starts at page 1 and replaces the current list once the reply
            // arrives.
            needRefresh = true;
            query.page = "1";
            loadOrders(query);
            popupWindow.hide();
            break;
        case R.id.order_topbar_submit:
            // Anchored to the root view, with an offset of 0.5dp converted to pixels.
            popupWindow.show(findViewById(R.id.root), Gravity.NO_GRAVITY,
                    StringUtils.dip2px(mContext, 0.5f));
            break;
        case R.id.order_topbar_img_left:
            back();
            break;
        case R.id.order_dsp_ll:
            // Opens a second copy of this screen with the same menuId, a fixed status of "XS_DQR"
            // and the for_my_approval title; there the orderStatus extra hides both the filter
            // button and the pending banner.
            Intent intent = new Intent(mContext, DMSWeiXinOrderListActivity.class);
            intent.putExtra("title", getString(R.string.for_my_approval));
            intent.putExtra("menuId", getIntent().getStringExtra("menuId"));
            intent.putExtra("orderStatus", "XS_DQR");
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dms_weixin_order_layout_orderlist);
        // Registering with EventCenter is what lets events posted for this class, such as
        // reinit_activity from OrderDetailHandler, reach the activity.
        EventCenter.getInstance().addObserver(this);
        WeixinOrderPermission.getInstance().loadPermissions(getIntent().getStringExtra("menuId"));
        // menuId and the optional status are read from the intent before any request; without the
        // orderStatus extra, the status filter starts empty.
        query.menuId = getIntent().getStringExtra("menuId");
        query.orderStatus = getIntent().hasExtra("orderStatus") ? getIntent().getStringExtra("orderStatus") : "";
        dialog = new ConfirmDialog(this, this.getString(R.string.res_msg_tip), ConfirmDialog.TYPE_TIP, this);
        // The handler is created before initViews because the refresh started there ends in
        // loadOrders, which hands the handler to the thread.
        initHandler();
        initViews();
        bindClickListeners();
        initSearchView();
    }

    @Override
    public void refreshActivity(EventCenter.EventMessage msg) {
        needRefresh = true;
        query.page = "1";
        loadOrders(query);
    }

}
