/*
 * Shows a paged list of records and lets the user narrow it with a full-screen filter panel that
 * slides in from the right, offering a date range, executors and customers. search() copies the
 * filter widgets into the shared params map, empties records and asks the list to refresh.
 * requestRecords() adds a time cursor, a direction flag and a fixed flow type to that same map,
 * then sends VisitFlowRequest2 on a RequestThread whose results go to SalesRecordHandler.
 * isRefresh decides whether the cursor comes from the first or the last loaded record. onCreate
 * must create the handler and build the views before the first listView.refresh().
 */
package com.wellavan.lightapp.chexiao;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.dailyreport.view.CustomListview;
import com.welmerex.gaea.client.config.AppConfig;
import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.SyncScope;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.adapter.StoreSalesRecordAdapter;
import com.wellavan.lightapp.photo.util.DateFormatUtil;
import com.wellavan.lightapp.view.CustomerSelectMultView;
import com.wellavan.lightapp.view.DateViewNoClear;
import com.wellavan.lightapp.view.EmployeeSelectMult;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.PopupPosition;
import com.wellavan.lightapp.view.SalesPopupWindow;
import com.wellavan.lightapp.visit.net.RequestThread;
import com.wellavan.lightapp.visit.net.request.VisitFlowRequest2;
import com.wellavan.lightapp.visit.senior.VisitRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 拜访记录
 */
public class ChexiaoSalesRecordActivity extends WqBaseActivity implements View.OnClickListener {
    private ImageView backImage;
    private TextView titleText, filterText, confirmText;
    private Button resetButton, dayButton, weekButton, monthButton;

    CustomListview listView;
    Context context;
    StoreSalesRecordAdapter adapter;
    /**
     * Backing list shared with the adapter, so clearing it here empties what the list shows.
     * requestRecords casts its elements to VisitRecord to read currTime.
     */
    List records = new ArrayList();

    /**
     * Read by requestRecords: true picks the first record's time and actionType "0", while false
     * picks the last record's time and actionType "1".
     */
    boolean isRefresh = true;

    View noDataView, hasDataView;
    NoNetView noNetView;

    // 私有数据
    private SalesRecordHandler handler;
    /**
     * Query conditions for the next request. search() replaces the whole map, and requestRecords
     * adds currTime, actionType and flowType to it each time. Before any search it holds only
     * those three keys.
     */
    private HashMap params = new HashMap();

    // 搜索类
    private SalesPopupWindow filterPopup;
    private View filterView;
    DateViewNoClear startTime, endTime;
    private EmployeeSelectMult visitorSelect;
    private CustomerSelectMultView customerSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.register(this);
        // The handler exists before the first refresh, so any request started from it has a target
        // for its results.
        handler = new SalesRecordHandler(this);
        context = this;
        setContentView(R.layout.visit_record_layout);
        initViews();
        // Starts the first load through the list's own refresh mechanism once views and listeners
        // are in place.
        listView.refresh();
    }

    private void initViews() {
        backImage = (ImageView) findViewById(R.id.visit_topbar_img_left);
        backImage.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.visit_topbar_tv_center);
        // The title comes from the "title" intent extra, and the string resource is used when that
        // extra is missing or empty.
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            titleText.setText(getString(R.string.chexiao_str_storerecords));
        }
        else {
            titleText.setText(getIntent().getStringExtra("title"));
        }

        filterText = (TextView) findViewById(R.id.visit_topbar_tv_right);
        filterText.setOnClickListener(this);
        // Clearing the text and setting a left drawable leaves the filter button as an icon only.
        filterText.setText("");
        filterText.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.title_filter_selector, 0, 0, 0);

        noDataView = (View) findViewById(R.id.tvNoData);
        hasDataView = (View) findViewById(R.id.llHasData);
        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        // The no-network reload button shares this activity's onClick handler.
        noNetView.reloadButton.setOnClickListener(this);

        listView = (CustomListview) findViewById(R.id.customListview1);
        adapter = new StoreSalesRecordAdapter(context,
                records);
        listView.setAdapter(adapter);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);

        listView.setHeadViewBackgroundResource(R.color.system_bg);// 设置头部的背景颜色
        listView.setFooterViewBackgroundResource(R.color.system_bg);// 设置底部的背景颜色

        // Puts the list into its initial state before the refresh, load-more and item listeners
        // are attached.
        listView.reset();
        listView.setonRefreshListener(new RecordRefreshListener(
                ChexiaoSalesRecordActivity.this));
        listView.setonHistoryListener(new RecordHistoryListener(
                ChexiaoSalesRecordActivity.this));
        listView.setOnItemClickListener(new RecordItemClickListener(
                ChexiaoSalesRecordActivity.this));

        // Starting state: the list area is shown and the empty and no-network views are hidden.
        noDataView.setVisibility(View.GONE);
        noNetView.setVisibility(View.GONE);
        hasDataView.setVisibility(View.VISIBLE);

        // 初始化筛选器
        initFilter();
    }

    private void initFilter() {
        // Inflated with no parent because the view is handed straight to the popup window below.
        filterView = LayoutInflater.from(this).inflate(
                R.layout.visit_senior_record_screening, null);
        initFilterViews();
        // The popup fills the screen and is positioned by PopupPosition.TYPE_RIGHT.
        filterPopup = new SalesPopupWindow(context, filterView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, PopupPosition.TYPE_RIGHT);
    }

    private void search() {
        // Builds a new map, so currTime and actionType from earlier pages are dropped. A date left
        // blank is sent as "". For example, a blank start and an end date of 2024-05-31 give
        // startDate "" and endDate "2024-05-31".
        HashMap params = new HashMap();
        params.put("condition.startDate", TextUtils.isEmpty(startTime.getContent()) ? "" : startTime
                .getFormattedDate("yyyy-MM-dd"));
        params.put("condition.endDate", TextUtils.isEmpty(endTime.getContent()) ? "" : endTime.getFormattedDate("yyyy-MM-dd"));
        params.put("condition.visitor", visitorSelect.getSelectedIds());
        params.put("condition.customer", customerSelect.getSelectedIds());

        // Emptying records here makes the next requestRecords send currTime "", which starts the
        // query from the beginning.
        records.clear();

        this.params = params;
        // Resets the list and restores the list area before refreshing, in case an earlier load
        // left the empty or no-network view showing.
        listView.reset();
        noDataView.setVisibility(View.GONE);
        noNetView.setVisibility(View.GONE);
        hasDataView.setVisibility(View.VISIBLE);
        listView.refresh();
    }

    /**
     * Clears the executors, customers and both dates and un-highlights the quick-date buttons. It
     * does not search, so the list stays unchanged until the confirm button is tapped.
     */
    private void resetFilter() {
        visitorSelect.clearItems();
        customerSelect.clearItems();
        startTime.setContent("");
        endTime.setContent("");
        resetDateButtons();
    }

    private void initFilterViews() {
        confirmText = (TextView) filterView.findViewById(R.id.plt_topbar_tv_right);
        confirmText.setOnClickListener(this);

        TextView filterTitle = (TextView) filterView.findViewById(R.id.id_tv_visittitle);
        filterTitle.setText("执行日期");
        dayButton = (Button) filterView.findViewById(R.id.date_day);
        dayButton.setOnClickListener(this);
        weekButton = (Button) filterView.findViewById(R.id.date_week);
        weekButton.setOnClickListener(this);
        monthButton = (Button) filterView.findViewById(R.id.date_month);
        monthButton.setOnClickListener(this);
        startTime = (DateViewNoClear) filterView.findViewById(R.id.startTime);//开始日期
        startTime.setLabel("开始日期");
        // Dates start empty, so search() sends empty start and end dates until the user picks one.
        startTime.setContent("");
        endTime = (DateViewNoClear) filterView.findViewById(R.id.endTime);//结束日期
        endTime.setLabel("结束日期");
        endTime.setContent("");

        endTime.setBottomLineStatus(false);
        startTime.setOnDateTimePickerBtnOnClickListener(new StartDatePickerListener(this));
        endTime.setOnDateTimePickerBtnOnClickListener(new EndDatePickerListener(this));

        visitorSelect = (EmployeeSelectMult) filterView.findViewById(R.id.visitors);
        visitorSelect.setLabel("执行人");
        visitorSelect.setHint("请选择执行人");
        visitorSelect.setWindowMode(true);
        // Without AppConfig.canViewAll the executor picker is limited to SyncScope.SELF; with it,
        // every executor can be chosen.
        if (!AppConfig.canViewAll) {
        	visitorSelect.setAclType(SyncScope.SELF);
        } else {
        	visitorSelect.setCanViewAll(true);
        }

        customerSelect = (CustomerSelectMultView) filterView.findViewById(R.id.customers);
        customerSelect.setLabel(getString(R.string.tab_customer));
        customerSelect.setHint("请选择客户");
        customerSelect.setBottomLineStatus(false);
        customerSelect.setWindowMode(true);

        resetButton = (Button) filterView.findViewById(R.id.btnReset);
        resetButton.setOnClickListener(this);
    }

    // 刷新时以第一条记录的时间为准，加载更多时以最后一条记录的时间为准
    final void requestRecords() {
        // The login token goes with every request.
        String token = LoginDataManager.getInstance().getToken(context);

        // With an empty list the cursor is "" whichever way isRefresh points. With three records,
        // a refresh sends records.get(0).currTime and a load-more sends records.get(2).currTime.
        if (records != null && records.size() > 0) {
            if (isRefresh) {
                params.put("condition.currTime", ((VisitRecord) (records.get(0))).currTime);
            }
            else {
                params.put("condition.currTime", ((VisitRecord) (records.get(records.size() - 1))).currTime);
            }
        }
        else {
            params.put("condition.currTime", "");

        }
        // actionType tells the server the direction ("0" for refresh, "1" for more), and flowType
        // is always "2" here.
        params.put("condition.actionType", isRefresh ? "0" : "1");
        params.put("condition.flowType", "2");
        VisitFlowRequest2 flowRequest = new VisitFlowRequest2(token, params);

        // The request runs off the UI thread, and its result comes back through handler.
        new RequestThread(handler, flowRequest).start();
    }

    /**
     * Puts all three quick-date buttons back to grey text with the unchecked background, so that
     * only the one highlighted afterwards looks selected.
     */
    public void resetDateButtons() {
        dayButton.setTextColor(Color.parseColor("#808080"));
        dayButton.setBackgroundResource(R.drawable.photosearch_btnuncheck_bg);

        weekButton.setTextColor(Color.parseColor("#808080"));
        weekButton.setBackgroundResource(R.drawable.photosearch_btnuncheck_bg);

        monthButton.setTextColor(Color.parseColor("#808080"));
        monthButton.setBackgroundResource(R.drawable.photosearch_btnuncheck_bg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.visit_topbar_img_left:
                back();
                break;

            case R.id.visit_topbar_tv_right:
                // Shows the filter panel over the root layout with no offset.
                filterPopup.showAt(findViewById(R.id.root), 0, 0);
                break;

            case R.id.plt_topbar_tv_right:
                // Runs the search first, then closes the panel.
                search();
                // 返回
                filterPopup.dismiss();
                break;

            case R.id.btnReset:
                resetFilter();
                break;

            case R.id.date_day:
                resetDateButtons();
                dayButton.setTextColor(Color.WHITE);
                dayButton.setBackgroundResource(R.drawable.photosearch_btncheck_bg);
                // Sets both the date value and the shown text. search() checks getContent() for
                // emptiness and then calls getFormattedDate, so it relies on both being set.
                startTime.setDate(DateFormatUtil.getInstance().getDayDate());
                endTime.setDate(DateFormatUtil.getInstance().getDayDate());
                startTime.setContent(DateFormatUtil.getInstance().getDayText());
                endTime.setContent(DateFormatUtil.getInstance().getDayText());
                break;
            case R.id.date_week:
                resetDateButtons();
                weekButton.setTextColor(Color.WHITE);
                weekButton.setBackgroundResource(R.drawable.photosearch_btncheck_bg);
                // The week button fills in that week's start and end dates, taken from
                // DateFormatUtil.
                startTime.setDate(DateFormatUtil.getInstance().getWeekStart());
                endTime.setDate(DateFormatUtil.getInstance().getWeekEnd());
                startTime.setContent(DateFormatUtil.getInstance().getWeekStartText());
                endTime.setContent(DateFormatUtil.getInstance().getWeekEndText());
                break;
            case R.id.date_month:
                resetDateButtons();
                monthButton.setTextColor(Color.WHITE);
                monthButton.setBackgroundResource(R.drawable.photosearch_btncheck_bg);
                // The month button fills in that month's start and end dates, taken from
                // DateFormatUtil.
                startTime.setDate(DateFormatUtil.getInstance().getMonthStart());
                endTime.setDate(DateFormatUtil.getInstance().getMonthEnd());
                startTime.setContent(DateFormatUtil.getInstance().getMonthStartText());
                endTime.setContent(DateFormatUtil.getInstance().getMonthEndText());
                break;

            case R.id.id_newkaoqin_tv_reloaddata:
                // Retry keeps the current params and records and simply refreshes again with the
                // list area visible.
                noDataView.setVisibility(View.GONE);
                noNetView.setVisibility(View.GONE);
                hasDataView.setVisibility(View.VISIBLE);
                listView.refresh();
                break;

            default:
                break;
        }
    }

}
