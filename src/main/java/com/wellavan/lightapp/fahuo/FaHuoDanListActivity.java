/*
 * Shows a paged list of delivery bills, filtered through a search panel that slides in from the
 * right. Every load goes through loadList, which sends searchParams and pageIndex on a
 * DeliveryThread. ListHandler replaces the rows when pageIndex is 0 and appends them otherwise,
 * updates the footer, and advances pageIndex on success. Pull-to-refresh, the search button and
 * EventCenter notifications reset pageIndex to 0 first; load-more and the no-network reload keep
 * it. The date listeners stop the start date from passing the end date, and tapping a row opens
 * FaHuoDanDetailActy with that bill's sentId.
 */
package com.wellavan.lightapp.fahuo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.fahuo.adapter.FaHuoListAdapter;
import com.wellavan.lightapp.fahuo.model.DeliveryInfo;
import com.wellavan.lightapp.fahuo.model.DeliveryQuery;
import com.wellavan.lightapp.fahuo.net.DeliveryThread;
import com.wellavan.lightapp.fahuo.net.request.DeliveryListRequest;
import com.wellavan.lightapp.fahuo.net.request.SentListRequest;
import com.wellavan.lightapp.fahuo.permission.FahuoPermissions;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;
import com.wellavan.lightapp.view.DateViewNoClear_vertical;
import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;
import com.wellavan.lightapp.view.SlidePopup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

/**
 * 发货单列表
 */
public class FaHuoDanListActivity extends WqBaseActivity implements View.OnClickListener,
        ConfirmDialog.ConfirmDialogListener, Observer {

    private ImageView backButton;
    private TextView titleView;
    private TextView filterButton;
    // 列表
    CustomListview listView;
    /**
     * Created by initHandler; loadList passes it to every DeliveryThread.
     */
    private Handler handler;
    private FaHuoListAdapter adapter;

    /**
     * The same list object is given to adapter, so ListHandler edits it in place and then calls
     * notifyDataSetChanged.
     */
    List<DeliveryInfo> items;

    private ConfirmDialog tipDialog;

    /**
     * 查询条件弹出框
     */
    private SlidePopup searchPopup;
    private View searchView;
    /**
     * 查询条件 单据状态
     */
    private SingleSelectViewNew_vertical statusSelector;
    /**
     * 查询条件 客户
     */
    private CustomerSelectView_Vertical customerSelector;
    /**
     * 查询条件 订单编号
     */
    private SingleTextView_vertical orderCodeView;
    /**
     * 查询条件 发货单编号
     */
    private SingleTextView_vertical sentCodeView;
    DateViewNoClear_vertical startDateView;
    DateViewNoClear_vertical endDateView;
    /**
     * 查询条件 发货人
     */
    private EmployeeSelectView_Vertical employeeSelector;
    private TextView confirmButton;// 查询条件 确定按钮

    private NoNetView noNetView;
    private View pendingLayout; // 待发货
    // 待审数量
    private TextView approvalCountView;

    /**
     * Last accepted start and end date maps. A rejected pick reverts the date view to these, and
     * resetSearch sets both to null.
     */
    HashMap<String, String> startDate;
    HashMap<String, String> endDate;

    /**
     * Filters sent with every load. They are copied from the panel only when the search button is
     * pressed, so edits in the panel have no effect until then.
     */
    DeliveryQuery searchParams = new DeliveryQuery();// 查询条件

    /**
     * Advanced by ListHandler after each successful page. Refresh, search and EventCenter events
     * set it back to 0.
     */
    int pageIndex = 0;// 分页页码，从0开始的

    /**
     * Status choices for the panel. The first item's key is the default status in searchParams,
     * both at start and after resetSearch.
     */
    private List<SelectableItem> statusItems = new ArrayList<SelectableItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fahuodan_list_layout);
        EventCenter.getInstance().addObserver(this);
        FahuoPermissions.getInstance(this).refreshPermissions();
        tipDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), ConfirmDialog.TYPE_DEFAULT,
                this);
        // statusItems must be filled before initSearchPopup, which hands it to statusSelector and
        // selects its first item.
        statusItems.add(new SelectableItem("0", getString(R.string.normal)));
        statusItems.add(new SelectableItem("1", getString(R.string.beihongchong)));
        statusItems.add(new SelectableItem("2", getString(R.string.hongchong)));
        searchParams.status = statusItems.get(0).getKey();
        // handler is created before initViews, which calls startRefresh on the list; any loadList
        // call needs handler set. bindListeners then uses views found in initViews.
        initHandler();
        initViews();
        bindListeners();
        initSearchPopup();

    }

    private void initViews() {
        pendingLayout = findViewById(R.id.order_dsp_ll);
        approvalCountView = (TextView) findViewById(R.id.tvApprovCount);
        backButton = (ImageView) findViewById(R.id.order_topbar_img_left);
        filterButton = (TextView) findViewById(R.id.order_topbar_submit);
        filterButton.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.title_filter_selector, 0, 0, 0);
        filterButton.setText("");
        filterButton.setVisibility(View.VISIBLE);

        titleView = (TextView) findViewById(R.id.order_topbar_tv_center);
        // Uses the "title" extra when present, else the fahuodan string.
        titleView.setText(getIntent().getStringExtra("title") == null ? getString(R.string.fahuodan)
                : getIntent().getStringExtra("title"));
        listView = (CustomListview) findViewById(R.id.order_list_lv);
        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        // The no-network view's reload button retries with the current searchParams.
        noNetView.reloadButton.setOnClickListener(new ListQueryClickListener(this));
        items = new ArrayList<DeliveryInfo>();
        adapter = new FaHuoListAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setHeadViewBackgroundResource(R.color.system_bg);
        listView.setonRefreshListener(new ListPullRefreshListener(this));
        listView.setonHistoryListener(new ListLoadMoreListener(this));
        listView.setOnItemClickListener(new ListItemClickListener(this));

        this.listView.showFooter();
        this.listView.startRefresh();
    }

    /**
     * Passes sentId as the "id" extra. FaHuoDanDetailActy closes itself if that extra is empty.
     */
    void openDetail(DeliveryInfo bill) {
        Intent intent = new Intent(this, FaHuoDanDetailActy.class);
        intent.putExtra("id",bill.sentId);
        startActivity(intent);
    }

    /**
     * Sends queryParams with pageIndex as a string, for example "2" for the third page. The reply
     * is handled in ListHandler.
     */
    void loadList(DeliveryQuery queryParams) {
        DeliveryListRequest req = new DeliveryListRequest(auth_code, queryParams, pageIndex + "");
        DeliveryThread thread = new DeliveryThread(handler, req);
        thread.start();
    }
    
    /**
     * Reload-button handler: it loads with the current searchParams and shows a progress dialog,
     * which ListHandler dismisses. pageIndex is not reset; after a failed first page it is still
     * 0.
     */
    static class ListQueryClickListener implements View.OnClickListener
    {
        
        final FaHuoDanListActivity activity;
        ListQueryClickListener(FaHuoDanListActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.loadList(activity.searchParams);
            activity.showProgressDialog("");
            
        }
        
    }
    
    /**
     * Pull-to-refresh restarts at page 0, so ListHandler clears the old rows before adding the new
     * ones.
     */
    static class ListPullRefreshListener implements CustomListview.OnRefreshListener
    {
        final FaHuoDanListActivity activity;
        
        ListPullRefreshListener(FaHuoDanListActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onRefresh() {
            activity.pageIndex = 0;
            activity.loadList(activity.searchParams);
        }
        
    }
    
    /**
     * Load-more uses the pageIndex left by the last successful load, so it asks for the next page.
     */
    static class ListLoadMoreListener implements CustomListview.HistoryListener
    {
        final FaHuoDanListActivity activity;
        
        ListLoadMoreListener(FaHuoDanListActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onLoadMore() {
            activity.loadList(activity.searchParams);
            
        }
        
    }
    
    /**
     * Turns a list position into an index into items. Positions 0 and below are ignored; one
     * header is subtracted normally, and two when the list has two header views. With one header,
     * position 3 gives index 2; with two, position 3 gives index 1.
     */
    static class ListItemClickListener implements AdapterView.OnItemClickListener
    {
        private final FaHuoDanListActivity activity;
        
        ListItemClickListener(FaHuoDanListActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            if (position <= 0) {
                return;
            }
            int index = position - 1;
            if (activity.listView.getHeaderViewsCount() == 2) {// 有筛选行
                index = position - 2;
            }
            activity.openDetail(activity.items.get(index));
            
        }
        
    }
    
    /**
     * Runs after initViews, because the three views are found there.
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        pendingLayout.setOnClickListener(this);
    }

    /**
     * Builds the search panel: it finds each filter view, labels it and seeds the date maps from
     * the empty date views. Everything is wrapped in a full-screen SlidePopup from the right. The
     * panel's top-bar confirm button is hidden, leaving olos_btn_ok and olos_btn_reset as the
     * visible actions.
     */
    private void initSearchPopup() {
        searchView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.fahuo_layout_search, null);
        statusSelector = (SingleSelectViewNew_vertical) searchView
                .findViewById(R.id.order_search_order_status_ll);
        customerSelector = (CustomerSelectView_Vertical) searchView
                .findViewById(R.id.order_search_cname_ll);
        orderCodeView = (SingleTextView_vertical) searchView
                .findViewById(R.id.order_search_code_ll);
        sentCodeView = (SingleTextView_vertical) searchView.findViewById(R.id.sent_search_code_ll);
        startDateView = (DateViewNoClear_vertical) searchView
                .findViewById(R.id.order_search_order_date_start_ll);
        endDateView = (DateViewNoClear_vertical) searchView
                .findViewById(R.id.order_search_order_date_end_ll);
        employeeSelector = (EmployeeSelectView_Vertical) searchView
                .findViewById(R.id.order_search_submit_ll);

        confirmButton = (TextView) searchView.findViewById(R.id.plt_topbar_tv_right);
        confirmButton.setVisibility(View.GONE);
        confirmButton.setOnClickListener(this);
        searchView.findViewById(R.id.olos_btn_reset).setOnClickListener(this);
        searchView.findViewById(R.id.olos_btn_ok).setOnClickListener(this);

        statusSelector.setLabel(getString(R.string.hongchong_status));
        statusSelector.setSingleSelect(true);
        statusSelector.setValueItems(statusItems);
        statusSelector.setSelectedItem(statusItems.get(0));
        statusSelector.setBottomLineStatus(false);
        customerSelector.setLabel(getString(R.string.customer));
        customerSelector.setHint(getString(R.string.select_customer_tips));
        orderCodeView.setLabel(getString(R.string.order_code));
        orderCodeView.setHint(getString(R.string.input_order_code));
        sentCodeView.setLabel(getString(R.string.fh_code));
        sentCodeView.setHint(getString(R.string.input_fh_code));
        startDateView.setLabel(getString(R.string.sent_date_start));
        startDateView.setDate(null);
        startDateView.setHintText(getString(R.string.select_date_please));
        endDateView.setLabel(getString(R.string.sent_date_end));
        endDateView.setDate(null);
        endDateView.setHintText(getString(R.string.select_date_please));
        // The date views' initial tag maps become the baseline that a rejected pick reverts to.
        startDate = startDateView.getTagMap();
        endDate = endDateView.getTagMap();
        startDateView.setOnDateChangedListener(new StartDateSelectListener(this));
        endDateView.setOnDateChangedListener(new EndDateSelectListener(this));
        employeeSelector.setLabel(getString(R.string.fahuoren));
        employeeSelector.setHint(getString(R.string.fahuoren_select));
        employeeSelector.setAclType(OfflineDataManager2.SyncScope.SELF);
        // The selector's scope is SELF, and canViewAll follows GlobalSettings.debugMode.
        employeeSelector.setCanViewAll(GlobalSettings.debugMode);

        searchPopup = new SlidePopup(mContext, searchView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, SlidePopup.Direction.TYPE_RIGHT);
    }
    
    /**
     * Rejects a start date later than the end date, but only when the end view has a tag map. A
     * rejected pick resets the view to startDate and shows a tip. For example, with the end on the
     * 10th, a start picked on the 12th reverts.
     */
    static class StartDateSelectListener implements BaseDateView_vertical.DateChangedListener
    {
        
        final FaHuoDanListActivity activity;
        
        StartDateSelectListener(FaHuoDanListActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onDateChanged(HashMap<String, String> map) {
            if (map != null) {
                if (activity.startDateView.getTimeMillis() > activity.endDateView.getTimeMillis()
                        && activity.endDateView.getTagMap() != null) {
                    activity.startDateView.setDate(activity.startDate);
                    CustomToast.showToast(activity, activity.getString(R.string.date_check_tips_3), Toast.LENGTH_SHORT);
                } else {
                    activity.startDate = map;
                }
            }
        }
        
    }
    
    /**
     * Rejects an end date earlier than the start by comparing millis alone, with no check on
     * whether a start is set. A rejected pick restores endDate and shows a tip; any other pick is
     * stored as endDate.
     */
    static class EndDateSelectListener implements BaseDateView_vertical.DateChangedListener
    {
        final FaHuoDanListActivity activity;
        
        
        
        EndDateSelectListener(FaHuoDanListActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onDateChanged(HashMap<String, String> map) {
            if (map != null) {
                if (activity.startDateView.getTimeMillis() > activity.endDateView.getTimeMillis()) {
                    activity.endDateView.setDate(activity.endDate);
                    CustomToast.showToast(activity, activity.getString(R.string.date_check_tips_3), Toast.LENGTH_SHORT);
                } else {
                    activity.endDate = map;
                }
            }
        }
        
    }
    

    /**
     * Clears every filter view and query field back to the defaults but does not reload; the next
     * search or refresh uses the cleared values. With startDate and endDate null, a later rejected
     * pick reverts its view with setDate(null), the call initSearchPopup uses for the empty state.
     */
    private void resetSearch() {
        customerSelector.clear();
        orderCodeView.clear();
        sentCodeView.clear();
        startDateView.clear();
        endDateView.clear();
        employeeSelector.clear();
        statusSelector.clear();
        statusSelector.setSelectedItem(statusItems.get(0));

        searchParams.customerId = "";
        searchParams.startDate = "";
        searchParams.endDate = "";
        searchParams.orderCode = "";
        searchParams.senderId = "";
        searchParams.status = statusItems.get(0).getKey();
        searchParams.sentCode = "";
        startDate = null;
        endDate = null;
    }

    private void initHandler() {
        handler = new ListHandler(this);
    }
    
    /**
     * Handles list results on the UI thread through a weak reference, so a closed activity can be
     * collected and late replies are ignored.
     */
    static class ListHandler extends Handler {
        private WeakReference<FaHuoDanListActivity> activityRef;

        public ListHandler(FaHuoDanListActivity act) {
            activityRef = new WeakReference<FaHuoDanListActivity>(act);
        }
        @Override
        public void handleMessage(Message msg) {
            FaHuoDanListActivity activity = activityRef.get();
            if (activity != null) {
                // Dismissed for every message, including the dialog shown by the reload button.
                activity.dismissProgressDialog();
                switch (msg.what) {
                    case 1001:
                        SentListRequest response = (SentListRequest) msg.obj;
                        if (response.isSuccess() && "1".equals(response.code)) {
                            // On page 0 the old rows are dropped and approvalCountView is set from
                            // pendingCount. Later pages only append.
                            if (activity.pageIndex == 0) {
                                activity.items.clear();
                                activity.approvalCountView.setText(response.pendingCount);
                            }
                            activity.items.addAll(response.items);
                            activity.adapter.notifyDataSetChanged();
                            // The footer hides when total equals the number of rows loaded so far.
                            if (String.valueOf(activity.items.size()).equals(response.total)) {
                                activity.listView.hideFooter();
                            } else {
                                activity.listView.showFooter();
                            }
                            activity.pageIndex++;
                        } else {
                            // On failure the index stays as it is, so the next load-more asks for
                            // the same page again.
                        }
                        // With rows, the list is shown. With none, the no-network view shows
                        // either the empty-data state after a successful reply or the response's
                        // message as an error.
                        if (activity.items.size() > 0) {
                            activity.listView.setVisibility(View.VISIBLE);
                            activity.noNetView.setVisibility(View.GONE);
                        } else {
                            activity.listView.setVisibility(View.GONE);
                            activity.noNetView.setVisibility(View.VISIBLE);
                            if (response.isSuccess() && "1".equals(response.code)) {
                                activity.noNetView.showNoData();
                            } else {
                                activity.noNetView.showNetErrorWithHint(response.message);
                            }
                        }
                        // Both completions are called, because the same reply serves both refresh
                        // and load-more requests.
                        activity.listView.onRefreshComplete("");
                        activity.listView.onLoadMoreComplete();
                        break;
                    default:
                        break;
                }
            }
        }
    }
    
    

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_topbar_img_left:
                back();
                break;
            // Shows searchPopup anchored at the root view, offset 0.5dp down.
            case R.id.order_topbar_submit:
                /**
                 * 显示查询条件选择框
                 */
                searchPopup.show(findViewById(R.id.root), 0, StringUtils.dip2px(mContext, 0.5f));
                break;
            case R.id.order_dsp_ll:
            	startActivity(new Intent(mContext, DaiFaHuoListActivity.class));
                break;
            case R.id.olos_btn_reset:
                resetSearch();
                break;

            /**
             * 搜索按钮事件
             */
            case R.id.olos_btn_ok:
            case R.id.plt_topbar_tv_right:
                // The keyboard is hidden before the text fields are read.
                if (orderCodeView != null) {
                    StringUtils.hideSoftInput(orderCodeView);
                }
                // Copies the panel into searchParams. A status id of "-1" becomes empty through
                // replace; a missing customer, employee or date becomes an empty string; the codes
                // are trimmed. pageIndex then goes to 0 so the handler replaces the rows, and the
                // popup closes.
                searchParams.status = statusSelector.getSelectedId().replace("-1", "");
                searchParams.customerId = customerSelector.getSelectedCustomer() == null ? "" : customerSelector.getSelectedCustomer().id;
                searchParams.orderCode = orderCodeView.getValue().toString().trim();
                searchParams.sentCode = sentCodeView.getValue().toString().trim();
                searchParams.startDate = startDateView.formatDate("yyyy-MM-dd") == null ? "" : startDateView.formatDate("yyyy-MM-dd");
                searchParams.endDate = endDateView.formatDate("yyyy-MM-dd") == null ? "" : endDateView.formatDate("yyyy-MM-dd");
                searchParams.senderId = employeeSelector.getSelectedEmployee() == null ? "" : employeeSelector.getSelectedEmployee().id;
                pageIndex = 0;
                loadList(searchParams);
                searchPopup.dismissIfShowing();
                break;
            // Closes tipDialog and calls startRefresh on the list, as initViews does on entry.
            case R.id.button3:

                tipDialog.dismiss();
                listView.startRefresh();
                break;

            default:
                break;
        }
    }

    @Override
    public void refreshActivity(EventCenter.EventMessage msg) {
        pageIndex = 0;
        loadList(searchParams);
    }

}
