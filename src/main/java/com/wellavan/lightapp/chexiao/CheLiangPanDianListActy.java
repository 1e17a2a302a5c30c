/*
 * Lists vehicle check records page by page and lets the user narrow them with a filter panel that
 * slides in from the right. onCreate builds the result handler first, then the list, the title bar
 * listeners and the filter panel, and then registers with EventCenter. Loads go through
 * loadRecords, which writes the current page number into the detail object it is given and starts
 * a RequestThread whose reply is posted to the handler. The panel's confirm buttons copy the field
 * values into queryParams and reload from page 1. Reset only clears the fields and the stored
 * parameters, without reloading.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.adapter.CancelRecordAdapter;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.chexiao.model.ChexiaoDetail;
import com.wellavan.lightapp.chexiao.model.ChexiaoProductList;
import com.wellavan.lightapp.chexiao.model.ChoiceItem;
import com.wellavan.lightapp.chexiao.request.RequestThread;
import com.wellavan.lightapp.chexiao.response.CarCheckRecordsRequest;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.view.DateViewNoClear_vertical;
import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;
import com.wellavan.lightapp.view.SlidePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

public class CheLiangPanDianListActy extends WqBaseActivity implements View.OnClickListener, Observer {
    /**
     * 返回按钮
     */
    private ImageView backButton;



    /**
     * 筛选按钮
     */
    private TextView filterButton;

    /**
     * 搜索按钮
     */
    private TextView searchButton;

    /**
     * 标题栏标题
     */
    private TextView titleText;

    /**
     * 记录列表
     */
    CustomListview recordList;

    /**
     * 无网络视图
     */
    NoNetView noNetView;

    /**
     * 消息处理对象
     */
    private Handler handler;

    /**
     * 记录适配器
     */
    CancelRecordAdapter adapter;

    /**
     * 记录数据
     */
    List<ChexiaoProductList> records;

    /**
     * 筛选面板
     */
    private SlidePopup filterPopup;

    /**
     * 搜索面板
     */
    private View searchPanel;

    /**
     * 搜索-车牌号
     */
    private SingleTextView_vertical carNoView;

    /**
     * 搜索-审核状态
     */
    private SingleSelectViewNew_vertical statusView;

    /**
     * 提交日期起始
     */
    DateViewNoClear_vertical startDateView;

    /**
     * 提交日期结束
     */
    DateViewNoClear_vertical endDateView;

    /**
     * 提交人选择
     */
    private EmployeeSelectView_Vertical submitterView;

    /**
     * 搜索面板确定按钮
     */
    private TextView confirmText;

    /**
     * 起始日期
     */
    HashMap<String, String> startDateValues;

    /**
     * 结束日期
     */
    HashMap<String, String> endDateValues;

    /**
     * 审核状态可选项
     */
    private List<ChoiceItem> statusOptions = new ArrayList<>();

    /**
     * 当前页码
     */
    int pageIndex = 1;

    /**
     * 查询参数
     */
    ChexiaoDetail queryParams = new ChexiaoDetail();

    /**
     * 初始化UI组件
     */
    private void initViews() {

        backButton = (ImageView) findViewById(R.id.order_topbar_img_left);
        filterButton = (TextView) findViewById(R.id.order_topbar_submit);
        searchButton = (TextView) findViewById(R.id.order_topbar_search);
        // The search button is hidden. Filtering is reached only through the submit slot, which is
        // turned into an icon-only filter button.
        searchButton.setVisibility(View.GONE);
        filterButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_filter_selector, 0, 0, 0);
        filterButton.setText("");
        filterButton.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.order_topbar_tv_center);
        // Uses the "title" intent extra when present, otherwise the default records title.
        titleText
                .setText(getIntent().getStringExtra("title") == null ? getString(R.string.chexiao_pd_records)
                        : getIntent().getStringExtra("title"));

        recordList = (CustomListview) findViewById(R.id.list_lv);
        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        noNetView.reloadButton.setOnClickListener(new PanDianListLoadClickListener(this));

        // The adapter is built on this same list object, so the list and the adapter share one
        // records collection.
        records = new ArrayList<ChexiaoProductList>();
        adapter = new CancelRecordAdapter(this, records);
        recordList.setAdapter(adapter);
        recordList.setHeadViewBackgroundResource(R.color.system_bg);
        recordList.setonRefreshListener(new PanDianListPullRefreshListener(this));
        recordList.setonHistoryListener(new PanDianListLoadMoreListener(this));
        recordList.setOnItemClickListener(new PanDianListItemClickListener(this));
        // Puts the list straight into its refreshing state when the screen opens.
        recordList.showRefreshHeader();
        recordList.startRefresh();
    }

    /**
     * 加载记录
     */
    final void loadRecords(ChexiaoDetail info) {
        // The page number travels in the unit field: with pageIndex 1 the request gets unit "1".
        // The other fields carry the filters: remark is the car number, detailId the submitter id,
        // productCode and productName the start and end dates, and spec the status.
        info.unit = String.valueOf(pageIndex);
        CarCheckRecordsRequest request = new CarCheckRecordsRequest(auth_code, info.remark, info.detailId,
                info.productCode, info.productName, info.spec, info.unit);
        // The request runs on its own thread and reports back through handler, so handler must
        // already exist when this is called.
        new RequestThread(handler, request).start();
    }

    /**
     * 绑定界面事件处理
     */
    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    /**
     * 初始化搜索面板
     */
    @SuppressWarnings("deprecation")
    private void initSearchPanel() {
        // The panel is inflated without a parent and becomes the content of filterPopup, which is
        // created at the end of this method.
        searchPanel = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.cxpd_layout_search, null);

        carNoView = (SingleTextView_vertical) searchPanel.findViewById(R.id.csplf_stv_car_no);
        statusView = (SingleSelectViewNew_vertical) searchPanel.findViewById(R.id.status_ll);
        startDateView = (DateViewNoClear_vertical) searchPanel.findViewById(R.id.date_start_ll);
        endDateView = (DateViewNoClear_vertical) searchPanel.findViewById(R.id.date_end_ll);
        submitterView = (EmployeeSelectView_Vertical) searchPanel.findViewById(R.id.submit_ll);
        confirmText = (TextView) searchPanel.findViewById(R.id.plt_topbar_tv_right);
        // The confirm text is hidden but still wired. It shares one onClick branch with the OK
        // button.
        confirmText.setVisibility(View.GONE);
        confirmText.setOnClickListener(this);
        searchPanel.findViewById(R.id.olos_btn_reset).setOnClickListener(this);
        searchPanel.findViewById(R.id.olos_btn_ok).setOnClickListener(this);

        carNoView.setLabel(getString(R.string.car_no));
        statusView.setLabel(getString(R.string.approval_status));
        statusView.setSelectEnabled(true);
        statusOptions.clear();
        // "-1" is the "all" entry and is selected by default. onClick turns it into an empty
        // status, so no status filter is sent.
        statusOptions.add(new ChoiceItem("-1", getString(R.string.home_all)));
        statusOptions.add(new ChoiceItem("0", getString(R.string.dbd_status_1)));
        statusOptions.add(new ChoiceItem("1", getString(R.string.dbd_status_2)));
        statusOptions.add(new ChoiceItem("2", getString(R.string.dbd_status_3)));
        statusView.setValueItems(statusOptions);
        statusView.setSelectedItem(statusOptions.get(0));

        startDateView.setLabel(getString(R.string.submit_date_start));
        startDateView.setDate(null);
        startDateView.setHintText(getString(R.string.pleaseSelect));
        endDateView.setLabel(getString(R.string.submit_date_end));
        endDateView.setDate(null);
        endDateView.setHintText(getString(R.string.pleaseSelect));
        // Keeps the views' date value maps. resetSearch later sets both fields to null.
        startDateValues = startDateView.getDateValues();
        endDateValues = endDateView.getDateValues();
        startDateView.setOnDateChangedListener(new PanDianListStartDateListener(this));
        endDateView.setOnDateChangedListener(new PanDianListEndDateListener(this));

        submitterView.setLabel(getString(R.string.submitter));
        submitterView.setHint(getString(R.string.pleaseSelect));
        // Submitter choices are limited to the SELF sync scope, and viewing everyone is allowed
        // only when GlobalSettings.debugMode is on.
        submitterView.setAclType(OfflineDataManager2.SyncScope.SELF);
        submitterView.setCanViewAll(GlobalSettings.debugMode);

        statusView.setBottomLineStatus(false);


        // 创建滑入滑出面板
        filterPopup = new SlidePopup(mContext, searchPanel, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT, SlidePopup.AnimType.TYPE_RIGHT);

    }

    /**
     * 重置搜索面板选项
     */
    private void resetSearch() {
        // Clearing also drops the status choice, so it is set back to the "all" entry to match the
        // state at setup.
        startDateView.clear();
        endDateView.clear();
        submitterView.clear();
        statusView.clear();
        statusView.setSelectedItem(statusOptions.get(0));
        carNoView.clear();

        // 重置缓存参数
        queryParams.clear();
        startDateValues = null;
        endDateValues = null;
    }

    /**
     * 异步请求数据返回消息处理
     */
    private void initHandler() {
        handler = new PanDianListHandler(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_topbar_img_left:
                back();
                break;
            case R.id.order_topbar_submit:
                // Anchors the popup to the root view, with a vertical offset of 0.5dp converted to
                // pixels.
                filterPopup.show(findViewById(R.id.root), 0, StringUtils.dipToPx(mContext, 0.5f));
                break;
            case R.id.olos_btn_reset:
                resetSearch();
                break;
            case R.id.olos_btn_ok:
            case R.id.plt_topbar_tv_right:
                // Example: a selected id of "-1" becomes "", while "2" stays "2". None of the ids
                // 0 to 2 contain "-1".
                queryParams.spec = statusView.getSelectedId().replace("-1", "");
                // An unset start or end date is sent as "" rather than null.
                queryParams.productCode = startDateView.getDateText("yyyy-MM-dd") == null ? "" : startDateView.getDateText("yyyy-MM-dd");
                queryParams.productName = endDateView.getDateText("yyyy-MM-dd") == null ? "" : endDateView.getDateText("yyyy-MM-dd");
                queryParams.detailId = submitterView.getEmpInfo() == null ? "" : submitterView.getEmpInfo().id;
                queryParams.remark = carNoView.getInputText().toString();
                // A new filter always starts again from the first page, and the popup closes once
                // the request is under way.
                pageIndex = 1;
                loadRecords(queryParams);
                filterPopup.dismissIfShowing();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cxpd_layout_list);
        CarSaleHelper.loadPermissions();
        // The handler is created before initViews, because the list set up there can start
        // requests that report to it.
        initHandler();
        initViews();
        bindClickListeners();
        initSearchPanel();
        EventCenter.getInstance().addObserver(this);
    }

    @Override
    public void refreshActivity(EventCenter.EventMessage message) {
        // Reloads the first page and keeps whatever filters queryParams currently holds.
        pageIndex = 1;
        loadRecords(queryParams);
    }
}
