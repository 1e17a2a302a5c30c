/*
 * Shows a paged visit-record list that can grow at both ends and be narrowed by a slide-in filter
 * panel. onCreate reads the revoke flag, builds the views and starts a refresh. loadRecords adds a
 * time cursor, taken from the current first or last record, to the shared queryParams map and
 * sends it as a GetVisitsRequest on a VisitRequestThread. Replies come back as message 706 to the
 * weakly held VisitRecordHandler, which merges them into the records list behind the adapter and
 * switches between the list and the NoNetView. isRefreshFromTop picks both the cursor end and how
 * the reply is merged.
 */
package com.wellavan.lightapp.visit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.CustomerSelectMultView_vertical;
import com.wellavan.lightapp.view.DatePickView;
import com.wellavan.lightapp.view.EmployeeSelectMult_vertical;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SlidePopup;
import com.wellavan.lightapp.visit.model.VisitPlan;
import com.wellavan.lightapp.visit.net.VisitRequestThread;
import com.wellavan.lightapp.visit.api.GetVisitsRequest;
import com.wellavan.lightapp.visit.api.GetVisitsResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SeniorVisitRecordActivity extends WqBaseActivity implements View.OnClickListener {

    private ImageView leftImage;// 左:返回
    private TextView centerTitle; // 标题
    private TextView rightText;

    CustomListview listView;
    com.wellavan.lightapp.visit.model.VisitRecordAdapter adapter;
    /**
     * Created in onCreate on the main thread and passed to every VisitRequestThread as the target
     * of its reply, so handleMessage runs on the main thread.
     */
    private VisitRecordHandler handler;
    private SlidePopup filterPopup;
    private View filterView;
    private TextView pltRightText;

    private DatePickView datePicker;
    private EmployeeSelectMult_vertical visitorSelect;
    private CustomerSelectMultView_vertical customerSelect;
    private Button resetButton;

    private View dataLayout;
    private NoNetView noNetView;

    /**
     * Backing list of the adapter: loadRecords reads the time of its first or last entry as the
     * cursor, the handler prepends to it, replaces it or appends to it, and applyFilter empties
     * it; each change is followed by notifyDataSetChanged.
     */
    private List<VisitPlan> records = new ArrayList<VisitPlan>();

    /**
     * 是否下拉刷新
     */
    boolean isRefreshFromTop = true;

    /**
     * Reused across loads: the filter keys stay in it while loadRecords overwrites currTime,
     * actionType and flowType on each call; applyFilter swaps in a whole new map.
     */
    private HashMap<String, String> queryParams = new HashMap<String, String>();
    Context context;
    /**
     * Read from the "ischexiao" extra in onCreate before initViews, so the default title, the
     * adapter and the flowType sent by loadRecords all see the final value.
     */
    boolean isRevoke = false;

    private void initViews() {
        leftImage = (ImageView) findViewById(R.id.visit_topbar_img_left);
        leftImage.setOnClickListener(this);
        centerTitle = (TextView) findViewById(R.id.visit_topbar_tv_center);
        // A non-empty "title" extra wins; otherwise the title follows isRevoke.
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            if(isRevoke) {
                centerTitle.setText(getString(R.string.chexiao_str_storerecords));
            }else {
                centerTitle.setText(getString(R.string.label_visit_32));
            }
        }else {
            centerTitle.setText(getIntent().getStringExtra("title"));
        }

        rightText = (TextView) findViewById(R.id.visit_topbar_tv_right);
        rightText.setOnClickListener(this);
        rightText.setText("");
        // The right top-bar button shows only a filter icon and no text; tapping it opens the
        // filter popup.
        rightText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_filter_selector, 0, 0, 0);

        dataLayout = findViewById(R.id.llHasData);
        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        noNetView.reloadButton.setOnClickListener(this);

        listView = (CustomListview) findViewById(R.id.customListview1);
        // context is assigned in onCreate before initViews, so the adapter and the popup both
        // receive this activity.
        adapter = new com.wellavan.lightapp.visit.model.VisitRecordAdapter(
                context, records, isRevoke);
        listView.setAdapter(adapter);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        int resid = R.color.system_bg;
        listView.setHeadViewBackgroundResource(resid);
        listView.setFooterViewBackgroundResource(resid);
        // Paging starts switched off and is only turned on by a reply that returns a full page.
        listView.setNoMoreData();
        // listview设置刷新监听器
        listView.setonRefreshListener(new VisitRecordLoadMoreListener(this));
        // listview 设置加载历史监听器
        listView.setonHistoryListener(new VisitRecordRefreshListener(this));

        listView.setOnItemClickListener(new VisitRecordItemClickListener(this));

        // The list is shown first; the handler switches to noNetView when a reply leaves no
        // records or fails.
        noNetView.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);

        initFilterView();
    }

    private void initFilterView() {
        filterView = LayoutInflater.from(this).inflate(
                R.layout.visit_senior_record_screening_for_visit, null);
        initFilterViews();
        // The popup fills the screen and slides in from the right; only the top-bar filter button
        // shows it.
        filterPopup = new SlidePopup(context, filterView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT,SlidePopup.AnimType.TYPE_RIGHT);
    }

    private void applyFilter() {
        HashMap<String, String> filter = new HashMap<String, String>();
        // Dates are formatted yyyy-MM-dd and passed through StringUtils.toParamValue; visitor and
        // customer ids are stored exactly as the pickers return them.
        filter.put("condition.startDate", StringUtils.toParamValue(datePicker.getStartDate("yyyy-MM-dd")));
        filter.put("condition.endDate", StringUtils.toParamValue(datePicker.getEndDate("yyyy-MM-dd")));
        filter.put("condition.visitor", visitorSelect.getSelectedIds());
        filter.put("condition.customer", customerSelect.getSelectedIds());
        // Clearing the list first means loadRecords finds no records and sends an empty currTime,
        // so the filtered query starts from scratch instead of continuing from the old cursor.
        records.clear();
        adapter.notifyDataSetChanged();
        queryParams = filter;
        //加载数据
        listView.setNoMoreData();
        // The data layout is shown again in case the error view was still up from an earlier
        // reply.
        noNetView.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
        listView.startRefresh();
    }

    /**
     * Only clears the widgets; queryParams and the list keep the old filter until OK applies the
     * new one.
     */
    private void resetFilter() {
        visitorSelect.clearSelection();
        customerSelect.clearSelection();
        datePicker.reset();
    }

    private void initFilterViews() {
        pltRightText = (TextView) filterView.findViewById(R.id.plt_topbar_tv_right);
        pltRightText.setOnClickListener(this);
        pltRightText.setVisibility(View.GONE);

        datePicker = (DatePickView) filterView.findViewById(R.id.datePickView);
        datePicker.reset();
        datePicker.setStartLabel(getString(R.string.start_date));
        datePicker.setEndLabel(getString(R.string.end_date));
        datePicker.setBottomLineStatus(false);

        visitorSelect = (EmployeeSelectMult_vertical) filterView.findViewById(R.id.visitors);
        visitorSelect.setLabel(getString(R.string.visitor));
        visitorSelect.setHint(getString(R.string.select_visitor));
        visitorSelect.setWindowMode(true);
        // Outside debug mode the visitor picker is limited to SyncScope.SELF; in debug mode it may
        // view all.
        if (!GlobalSettings.debugMode) {
            visitorSelect.setAclType(OfflineDataManager2.SyncScope.SELF);
        } else {
            visitorSelect.setCanViewAll(true);
        }

        customerSelect = (CustomerSelectMultView_vertical) filterView.findViewById(R.id.customers);
        customerSelect.setLabel(getString(R.string.label_visit_35));
        customerSelect.setHint(getString(R.string.select_visit_cm));
        customerSelect.setBottomLineStatus(false);
        customerSelect.setWindowMode(true);

        resetButton = (Button) filterView.findViewById(R.id.btnReset);
        resetButton.setOnClickListener(this);

        View okButton = filterView.findViewById(R.id.btnOK);
        okButton.setOnClickListener(this);
    }


    /**
     * Cursor example: if the list holds records with times t1 (first) through tn (last), a top
     * refresh sends currTime=t1 with actionType 0 and a bottom load sends currTime=tn with
     * actionType 1; with an empty list currTime is sent as an empty string.
     */
    final void loadRecords() {
        String token = LoginConfig.getInstance().getToken(context);

        if (records != null && records.size() > 0) {
            if (isRefreshFromTop) {
                queryParams.put("condition.currTime", records.get(0).time);
            } else {
                queryParams.put("condition.currTime", records.get(records.size() - 1).time);
            }
        } else {
            queryParams.put("condition.currTime", "");
        }
        //actiontype 0-下拉 1-上拉
        queryParams.put("condition.actionType", isRefreshFromTop ? "0" : "1");
        queryParams.put("condition.flowType", isRevoke ? "2" : "1");
        GetVisitsRequest request = new GetVisitsRequest(token,
                queryParams);
        VisitRequestThread thread =
                new VisitRequestThread(handler, request);
        thread.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.visit_topbar_img_left:
                this.back();
                break;
            case R.id.visit_topbar_tv_right:
                filterPopup.show(findViewById(R.id.root), 0, 0);
                break;

            case R.id.btnOK:
            // Both confirm buttons apply the filter, which empties the list and starts a refresh,
            // and then hide the popup.
            case R.id.plt_topbar_tv_right:
                //应用过滤条件
                applyFilter();
                filterPopup.hide();
                break;

            case R.id.btnReset://重置
                resetFilter();
                break;
            // Retry keeps the current queryParams and records, so it reloads with the same filter
            // and cursor.
            case R.id.id_newkaoqin_tv_reloaddata:
                noNetView.setVisibility(View.GONE);
                dataLayout.setVisibility(View.VISIBLE);
                listView.startRefresh();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.requestNoTitle(this);

        handler = new VisitRecordHandler(this);
        context = this;
        // isRevoke and context must both be set before initViews, which reads them.
        isRevoke = getIntent().getBooleanExtra("ischexiao", false);
        setContentView(R.layout.visit_record_layout_new);
        initViews();
        listView.startRefresh();
    }


    /**
     * Holds the activity only through a WeakReference, so a pending reply does not keep a closed
     * activity in memory; once the activity has been collected the message is dropped.
     */
    static class VisitRecordHandler extends Handler {
        private WeakReference<SeniorVisitRecordActivity> activityRef;

        public VisitRecordHandler(SeniorVisitRecordActivity activity) {
            activityRef = new WeakReference<SeniorVisitRecordActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SeniorVisitRecordActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                //获取拜访记录
                case 706:
                    GetVisitsResponse listResponse = (GetVisitsResponse) msg.obj;
                    // The server message replaces the default text when it is non-empty; it is
                    // only shown as a toast, and only when records already exist.
                    String errorMessage = activity.getString(R.string.rquire_data_failure);
                    if (listResponse.message != null && listResponse.message.length() > 0) {
                        errorMessage = listResponse.message;
                    }
                    if (listResponse.isNetworkOk()) {
                        // Only code "1" counts as success; any other code, including null, takes
                        // the error branch.
                        if (listResponse.code != null && "1".equals(listResponse.code)) {
                            if (listResponse.records != null) {
                                int limit = listResponse.limit;
                                if (activity.isRefreshFromTop)//下拉刷新
                                {
                                    // A top refresh with a short page prepends its records, while
                                    // a full page replaces the whole list and turns paging back
                                    // on. Example with limit 20 and 40 shown: 5 returned records
                                    // go in front, giving 45; 20 returned records replace all 40.
                                    if (listResponse.records.size() < limit)//没有更多历史数据了
                                    {
                                        activity.records.addAll(0,
                                                listResponse.records);
                                    } else//还有更多历史数据
                                    {
                                        activity.records.clear();
                                        activity.records.addAll(
                                                listResponse.records);
                                        activity.listView.setHasMoreData();
                                    }
                                } else //上拉刷新
                                {
                                    // A bottom load always appends; a page shorter than limit ends
                                    // paging. For example, 12 of 20 shows no more data, while 20
                                    // of 20 keeps paging open.
                                    if (listResponse.records.size() < limit) {
                                        activity.listView.setNoMoreData();
                                    } else {
                                        activity.listView.setHasMoreData();
                                    }
                                    activity.records.addAll(listResponse.records);
                                }
                            }
                            //判断当前有没有数据
                            if (activity.records.size() == 0) {
                                // A successful reply that leaves the list empty, including one
                                // with null records, shows the no-data view instead of the list.
                                activity.noNetView.setVisibility(View.VISIBLE);
                                activity.noNetView.showNoData();
                                activity.dataLayout.setVisibility(View.GONE);
                            } else {
                                activity.noNetView.setVisibility(View.GONE);
                                activity.dataLayout.setVisibility(View.VISIBLE);
                            }
                            // Called after every successful reply, because the list has been
                            // changed in place.
                            activity.adapter.notifyDataSetChanged();
                        } else {
                            //已有数据时只提示，否则显示错误页
                            if (activity.records.size() > 0) {
                                CustomToast.showToast(activity,
                                        errorMessage, Toast.LENGTH_LONG);
                            } else {
                                // With nothing to show, the error page replaces the list and uses
                                // the response's errorCode.
                                activity.noNetView.setVisibility(View.VISIBLE);
                                activity.noNetView.showNetError(listResponse.errorCode);
                                activity.dataLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {//联网失败
                        //已有数据时只提示，否则显示错误页
                        if (activity.records.size() > 0) {
                            // On a network failure the toast shows the errorCode rather than
                            // errorMessage.
                            CustomToast.showToast(activity, listResponse.errorCode);
                        } else {
                            activity.noNetView.setVisibility(View.VISIBLE);
                            activity.noNetView.showNetError(listResponse.errorCode);
                            activity.dataLayout.setVisibility(View.GONE);
                        }
                    }
                    // Both the refresh indicator and the history indicator are closed, whatever
                    // the direction or outcome.
                    activity.listView.onRefreshComplete("");
                    activity.listView.onHistoryComplete();
                    break;
            }
        }
    }
}
