/*
 * Lists inbound purchase orders in a pull-to-refresh list and lets the user filter them by a code
 * and a date range. A single PurchaseInfo query object is shared by every request: the filter
 * popup writes into it, requestOrders sends it through a PurchaseInHouseTask, and results go to
 * OrderListHandler. The list starts refreshing when the screen opens, and refreshActivity reruns
 * the same query when the detail screen posts a reinit_activity event after a save. onCreate sets
 * up the handler before the views because initViews already starts a refresh.
 */
package com.wellavan.lightapp.dms.caigouruku;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.dms.caigouruku.adapter.RukuListAdapter;
import com.wellavan.lightapp.dms.caigouruku.inhouse.PurchaseInHouseTask;
import com.wellavan.lightapp.dms.caigouruku.inhouse.api.QueryPurchaseInHouseListRequest;
import com.wellavan.lightapp.dms.caigouruku.inhouse.model.OrderListItem;
import com.wellavan.lightapp.dms.caigouruku.inhouse.model.PurchaseInfo;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.view.DateViewNoClear_vertical;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SlidePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

public class DMSCGRKOrderListActivity extends WqBaseActivity implements View.OnClickListener, ConfirmDialog.ConfirmDialogListener,
        Observer {
    private ImageView backButton;
    private TextView titleView;

    private TextView filterButton;          // 顶部筛选按钮

    CustomListview listView;
    NoNetView noNetView;

    private Handler handler;

    RukuListAdapter adapter;
    List<OrderListItem> orders;
    /**
     * Shared by every request, so filter values stay in effect for later refreshes until reset.
     */
    PurchaseInfo query=new PurchaseInfo();
    private ConfirmDialog dialog;

    // 筛选相关
    private SlidePopup filterPopup;         // 筛选弹层
    private View filterView;                // 筛选弹层的view

    private SingleTextView_vertical codeView;
    DateViewNoClear_vertical startDateView;
    DateViewNoClear_vertical endDateView;

    private TextView searchButton;

    // 查询过滤条件 , 筛选中开始时间与结束时间
    HashMap<String, String> startDateParams, endDateParams;

    /**
     * Set to true before each query that starts from the filter or from a reinit event.
     */
    boolean refreshing = false;

    private void initViews(){
        backButton = (ImageView)findViewById(R.id.order_topbar_img_left);

        filterButton = (TextView) findViewById(R.id.order_topbar_submit);
        filterButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_filter_selector, 0, 0, 0);
        filterButton.setText("");
        filterButton.setVisibility(View.VISIBLE);

        titleView = (TextView)findViewById(R.id.order_topbar_tv_center);
        // An optional title extra overrides the default title.
        titleView.setText(getIntent().getStringExtra("title")==null?getString(R.string.cgrk_title):getIntent().getStringExtra("title"));
        listView = (CustomListview)findViewById(R.id.order_list_lv);
        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        noNetView.reloadButton.setOnClickListener(new QueryClickListener(this));

        // The adapter is built over this list object, so the list is filled through orders.
        orders = new ArrayList<OrderListItem>();
        adapter = new RukuListAdapter(this, orders);
        listView.setAdapter(adapter);
        listView.setHeadViewBackgroundResource(R.color.system_bg);
        listView.setonRefreshListener(new PullRefreshListener(this));
        listView.setonHistoryListener(new LoadNextPageListener(this));
        listView.setOnItemClickListener(new OrderItemClickListener(this));
        // Refreshing starts as soon as the view is built; initHandler has already run, so any
        // request started from here has its handler.
        listView.showRefreshHeader();
        listView.startRefresh();
    }

    /**
     * 按照参数查询
     */
    final void requestOrders(PurchaseInfo condition){
        String auth_code = LoginConfig.getInstance().getToken(this);
        QueryPurchaseInHouseListRequest request = new QueryPurchaseInHouseListRequest(auth_code, condition);
        PurchaseInHouseTask task = new PurchaseInHouseTask(handler, request);
        task.start();
    }



    private void bindListeners(){
        backButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
    }

    private void initFilterView() {
        // 筛选view
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        filterView = inflater.inflate(R.layout.dms_cgrk_layout_search, null);
        codeView = (SingleTextView_vertical) filterView.findViewById(R.id.order_search_code_ll);
        startDateView = (DateViewNoClear_vertical) filterView.findViewById(R.id.order_search_order_date_start_ll);
        endDateView = (DateViewNoClear_vertical) filterView.findViewById(R.id.order_search_order_date_end_ll);

        searchButton = (TextView) filterView.findViewById(R.id.plt_topbar_tv_right);
        // The title-bar search button is hidden, but onClick still handles it like the OK button.
        searchButton.setVisibility(View.GONE);
        searchButton.setOnClickListener(this);
        filterView.findViewById(R.id.olos_btn_reset).setOnClickListener(this);
        filterView.findViewById(R.id.olos_btn_ok).setOnClickListener(this);

        codeView.setLabel(getString(R.string.fh_code));
        codeView.setHint(getString(R.string.input_fh_code));

        startDateView.setLabel(getString(R.string.fh_time_start));
        startDateView.setDate(null);
        startDateView.setHintText(getString(R.string.select_time));
        endDateView.setLabel(getString(R.string.fh_time_end));
        endDateView.setDate(null);
        endDateView.setHintText(getString(R.string.select_time));
        endDateView.setBottomLineStatus(false);

        startDateParams = startDateView.getDateParams();
        endDateParams = endDateView.getDateParams();

        // 日期插件初始化
        startDateView.setOnDateChangedListener(new StartDateChangeListener(this));
        endDateView.setOnDateChangedListener(new EndDateChangeListener(this));


        // The filter panel is a full-screen popup that slides in from the right.
        filterPopup = new SlidePopup(mContext, filterView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, SlidePopup.AnimType.TYPE_RIGHT);
    }

    // 重置筛选条件
    private void resetFilter() {

        // 重置编号与时间日期
        codeView.clear();
        startDateView.clear();
        endDateView.clear();

        query.itemName = "";

        // 重置查询条件
        query.amount = "";
        query.itemCode = "";


        startDateParams = null;
        endDateParams = null;
    }

    private void initHandler(){
        handler = new OrderListHandler(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_topbar_img_left:
                back();
                break;
            case R.id.button3:
                dialog.dismiss();
                listView.startRefresh();
                break;

            case R.id.order_topbar_submit:
                // The panel is shown anchored at the root view, offset by half a dip converted to
                // pixels.
                filterPopup.show(findViewById(R.id.root), 0, StringUtils.dipToPx(mContext, .5f));
                break;

            // Falls through, so the OK button and the title-bar search button run the same query.
            case R.id.olos_btn_ok:
                // 筛选中的确定按钮，或标题栏中的查询按钮
            case R.id.plt_topbar_tv_right:
                if (codeView != null)
                    StringUtils.hideKeyboard(codeView); // 隐藏键盘
                // The code is trimmed, and each date is written as yyyy-MM-dd; an unset date is
                // sent as an empty string.
                query.itemCode = codeView.getInputText().toString().trim();
                // The start date is stored in itemName and the end date in amount.
                query.itemName = (startDateView.getDateText("yyyy-MM-dd") == null) ? "" : startDateView.getDateText("yyyy-MM-dd");
                query.amount = (endDateView.getDateText("yyyy-MM-dd") == null)? "" : endDateView.getDateText("yyyy-MM-dd");
                refreshing = true;
                // remark is set to "1" before every query, here and in refreshActivity.
                query.remark = "1";
                requestOrders(query);
                // 隐藏筛选 pop
                filterPopup.hide();

                break;

            case R.id.olos_btn_reset:
                // 重置筛选项
                resetFilter();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dms_order_layout_orderlist_cgrk);
        EventCenter.getInstance().addObserver(this);
        // A fixed unit value is kept on the query for the whole life of the screen; resetFilter
        // leaves it untouched.
        query.unit = "5060464792968292471";
        // The dialog's button3 closes it and starts the list refresh again.
        dialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), ConfirmDialog.TYPE_WARN, this);
        // Must come before initViews, which starts the first refresh.
        initHandler();
        initViews();
        bindListeners();
        initFilterView();
    }

    @Override
    public void refreshActivity(EventCenter.EventMessage message) {
        // Reruns the current query with whatever filter is set; the detail screen posts
        // reinit_activity to this class after a successful save.
        refreshing = true;
        query.remark = "1";
        requestOrders(query);
    }

}
