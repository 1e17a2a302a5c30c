/*
 * Lists the user's visit records with pull-to-refresh, load-more paging and a slide-in filter
 * panel for date range, visitors, customers and visit type. requestRecords builds the query from
 * the filter views and from the first or last loaded record, then starts a VisitRequestThread with
 * mHandler. handleMessage reads message 7 as a GetUserVisitRecordsResponse. It merges the rows
 * into the shared records list, which the adapter displays, and switches between the list and the
 * no-data or error page. isAfterQuery chooses whether a request fetches newer rows to prepend or
 * older rows to append.
 */
package com.wellavan.lightapp.visit;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.SelectableItem;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.CustomerSelectMultView;
import com.wellavan.lightapp.view.DatePickView;
import com.wellavan.lightapp.view.EmployeeSelectMult;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SingleSelectViewNew;
import com.wellavan.lightapp.view.SlidePopup;
import com.wellavan.lightapp.visit.model.VisitInfo;
import com.wellavan.lightapp.visit.model.VisitRecordListAdapter;
import com.wellavan.lightapp.visit.net.VisitRequestThread;
import com.wellavan.lightapp.visit.api.GetUserVisitRecordsRequest;
import com.wellavan.lightapp.visit.api.GetUserVisitRecordsResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VisitRecordActivity extends WqBaseActivity implements View.OnClickListener {
    private View contentView;
    /**
     * True means the next request asks for records after the newest loaded one and puts them at
     * the top. False means it asks for records before the oldest one and appends them. The OK
     * button sets it to true.
     */
    boolean isAfterQuery;
    /** 顶部返回按钮 */
    private ImageView backImage;
    /** 标题文本 */
    private TextView titleView;
    /**顶部操作按钮*/
    private TextView filterView;
    /** 无网络页面 */
    private NoNetView noNetView;
    /** 拜访列表 */
    CustomListview listView;
    /**
     * Wraps the same records list instance. Code that changes records must call
     * notifyDataSetChanged so the list redraws.
     */
    VisitRecordListAdapter adapter;
    /** 拜访记录数据 */
    private List<VisitInfo> records = new ArrayList<VisitInfo>();

    /** 搜索条件布局 */
    private View searchLayout;
    /** 时间选择器 */
    private DatePickView datePicker;
    /**拜访人 **/
    private EmployeeSelectMult visitorSelect;
    /** 客户选择器 */
    private CustomerSelectMultView customerSelect;
    /** 搜索弹出窗口 */
    private SlidePopup searchPopup;

    /** 拜访类型选择 */
    private SingleSelectViewNew visitTypeSelect;

    /**
     * 初始化查询共用参数，并发送查询请求
     *
     * @param isVisible 是否显示进度条
     */
    private void requestRecords(boolean isVisible) {
        String type;
        // Key of the chosen visit type: "" for all, "1" or "2" from loadVisitTypes.
        type = visitTypeSelect.getSelectedKey();
        if (isVisible) {
            showProgressDialog(getString(R.string.net_connectting));
        }
        // The token is read again on every request, not cached.
        String token = LoginConfig.getInstance().getToken(mContext);
        // 输入的查询条件
        HashMap<String, String> queryParams = new HashMap<String, String>();
        // Dates are sent as yyyy-MM-dd. An unset bound becomes an empty string instead of null.
        queryParams.put("conditions.startDate", StringUtils.nullToEmpty(datePicker.getStartValue("yyyy-MM-dd")));
        queryParams.put("conditions.endDate", StringUtils.nullToEmpty(datePicker.getEndValue("yyyy-MM-dd")));
        queryParams.put("conditions.userId", visitorSelect.getSelectedIds());
        queryParams.put("conditions.cusId", customerSelect.getSelectedIds());
        queryParams.put("conditions.visitType", type);
        // Paging anchor. In after mode it is the id of records[0], the newest row. In before mode
        // it is the id of the last row. For rows [A, B, C], a load-more request sends C with
        // "before" and a refresh sends A with "after". An empty list sends "", which the OK button
        // relies on for a fresh query.
        queryParams.put("conditions.visitTime", records != null && records.size() > 0 ?
                (isAfterQuery ? records.get(0).id : records.get(records.size() - 1).id) : "");
        queryParams.put("conditions.dataType", isAfterQuery ? "after" : "before");
        // The request runs off the UI thread. handleMessage receives the result and dismisses the
        // progress dialog.
        GetUserVisitRecordsRequest request = new GetUserVisitRecordsRequest(token, queryParams);
        VisitRequestThread visitRequestThread = new VisitRequestThread(mHandler, request);
        visitRequestThread.start();
    }

    /**
     * 初始化界面元素
     */
    private void initViews() {
        // 返回按钮
        backImage = (ImageView) findViewById(R.id.visit_topbar_img_left);
        backImage.setOnClickListener(this);

        // 标题
        titleView = (TextView) findViewById(R.id.visit_topbar_tv_center);
        // The intent's "title" extra overrides the default title only when it is non-empty.
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            titleView.setText(getString(R.string.label_visit_32));
        } else {
            titleView.setText(getIntent().getStringExtra("title"));
        }

        filterView = (TextView) findViewById(R.id.visit_topbar_tv_right);
        filterView.setOnClickListener(this);
        filterView.setText("");
        // The right top-bar button shows only a filter icon. Its text is cleared first.
        filterView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_filter_selector,
                0, 0, 0);
        // 正常界面区域
        contentView = findViewById(R.id.llHasData);
        // 无网络界面区域
        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        noNetView.reloadButton.setOnClickListener(this);

        listView = (CustomListview) findViewById(R.id.customListview1);
        adapter = new VisitRecordListAdapter(mContext, records);
        listView.setAdapter(adapter);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setHeadViewBackgroundResource(R.color.system_bg);
        listView.setFooterViewBackgroundResource(R.color.system_bg);

        // Load-more starts hidden. handleMessage shows it once a page suggests more rows exist.
        listView.hideLoadMore();
        // The refresh and history listeners receive this activity and drive the loads from
        // pull-down and scroll-to-end.
        listView.setonRefreshListener(new RecordRefreshListener(this));
        listView.setonHistoryListener(new RecordLoadMoreListener(this));
        listView.setOnItemClickListener(new RecordItemClickListener(this));
        noNetView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);

        initSearchPopup();
    }

    /**
     * 初始化搜索弹出窗口
     */
    private void initSearchPopup() {
        // The filter panel is inflated without a parent because SlidePopup hosts it.
        searchLayout = LayoutInflater.from(this)
                .inflate(R.layout.visit_record_search_layout, null);
        // The views must be looked up before resetSearchFilters, which writes to them. The popup
        // is created last, around the fully prepared layout.
        initSearchViews();
        resetSearchFilters();
        searchPopup = new SlidePopup(mContext, searchLayout,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, SlidePopup.AnimType.TYPE_RIGHT);
    }

    /**
     * 初始化查询界面中的选项和按钮事件
     */
    private void initSearchViews() {

        // 时间选择
        datePicker = (DatePickView) searchLayout.findViewById(R.id.datePickView);
        // 搜索内选项条的"清空"按钮不显示
        TextView clearButton = (TextView) searchLayout.findViewById(R.id.plt_topbar_tv_right);
        // The panel's own clear button is hidden, so btnReset is the only way to clear filters.
        clearButton.setVisibility(View.GONE);
        searchLayout.findViewById(R.id.btnReset).setOnClickListener(this);
        searchLayout.findViewById(R.id.btnOK).setOnClickListener(this);
        datePicker.reset();
        datePicker.setStartLabel(getString(R.string.start_date));
        datePicker.setEndLabel(getString(R.string.end_date));
        datePicker.setBottomLineStatus(false);
        datePicker.setTitle(getString(R.string.cmlabel_selectdate));

        // 拜访人
        visitorSelect = (EmployeeSelectMult) searchLayout.findViewById(R.id.visitors);
        visitorSelect.setLabel(getString(R.string.employee_title));
        visitorSelect.setHint(getString(R.string.select_emp));
        // Outside debug mode the visitor picker is limited to the SELF sync scope. In debug mode
        // it may list everyone.
        if(!GlobalSettings.debugMode) {
            visitorSelect.setAclType(OfflineDataManager2.SyncScope.SELF);
        }else {
            visitorSelect.setCanViewAll(true);
        }

        // 客户
        customerSelect = (CustomerSelectMultView) searchLayout.findViewById(R.id.customers);
        customerSelect.setLabel(getString(R.string.customer));
        customerSelect.setHint(getString(R.string.select_customer_tips));

        // 拜访类型选择
        visitTypeSelect = (SingleSelectViewNew) searchLayout.findViewById(R.id.visit_type);
        visitTypeSelect.setLabel(getString(R.string.cmlabel_type));
        visitTypeSelect.setHint(getString(R.string.cmlabel_selecttype));
        visitTypeSelect.setBottomLineStatus(false);
        // Clearable lets the user drop the type choice.
        visitTypeSelect.setClearable(true);
        loadVisitTypes();
    }

    /**
     * 重置查询条件
     */
    private void resetSearchFilters() {
        // The "all" item has key "", the same key as the first entry from loadVisitTypes, so a
        // reset sends an empty visit type.
        SelectableItem allItem = new SelectableItem();
        allItem.title = getString(R.string.home_all);
        allItem.key = "";

        visitTypeSelect.setSelectedItem(allItem);
        visitorSelect.clearSelection();
        customerSelect.clearSelection();
        datePicker.reset();
    }

    /**
     * 重新加载数据
     */
    final void reloadRecords() {
        // Reloads without a progress dialog. The query still uses the current isAfterQuery value
        // and paging anchor.
        requestRecords(false);
    }

    /**
     * 加载拜访类型
     */
    public void loadVisitTypes() {
        // Three fixed options are offered: all (""), plan ("1") and temp ("2").
        // VisitRecordDetailActivity maps the summary values "1" and "2" to the same two labels.
        ArrayList<SelectableItem> items = new ArrayList<SelectableItem>();
        SelectableItem item = new SelectableItem();
        item.title = getString(R.string.home_all);
        item.key = "";
        items.add(item);
        SelectableItem item1 = new SelectableItem();
        item1.title = getString(R.string.cmlabel_plan);
        item1.key = "1";
        items.add(item1);
        SelectableItem item2 = new SelectableItem();
        item2.title = getString(R.string.cmlabel_temp);
        item2.key = "2";
        items.add(item2);
        visitTypeSelect.setValueItems(items);
    }

    @Override
    public void handleMessage(Message msg) {
        // The progress dialog is dismissed for every message, including ones not handled below.
        dismissProgressDialog();
        switch (msg.what) {
            // 拜访记录查询结果
            case 7:
                GetUserVisitRecordsResponse response2 = (GetUserVisitRecordsResponse) msg.obj;
                // The default failure text is replaced by the server's data.name when that is
                // non-empty.
                String message = getString(R.string.rquire_data_failure);
                if (response2.data != null && response2.data.name != null && response2.data.name.length() > 0) {
                    message = response2.data.name;
                }
                if (response2.isSuccess()) {
                    //状态正常
                    if (response2.data != null && response2.data.id != null && "1".equals(response2.data.id)) {
                        // The response is treated as usable only when data.id is "1". Otherwise
                        // the failure branch below runs even though isSuccess was true.
                        if (response2.data.records != null) {
                            for (final VisitInfo visit : response2.data.records) {
                                // Each record's status is used as customer ids for the offline
                                // lookup. The first customer found is attached to the record, so
                                // rows without a local match keep no customer.
                                ArrayList<CustomerInfo> customers = OfflineDataManager.getInstance(mContext)
                                        .getCustomersByIds(visit.status);
                                if (null != customers && customers.size() > 0) {
                                    visit.setCustomer(customers.get(0));
                                }
                            }
                            // The code compares the page size with count to decide whether more
                            // rows may exist.
                            int total = response2.data.count;
                            if (isAfterQuery) {
                                if (response2.data.records.size() < total) {
                                    // A page of newer rows smaller than count is put at the top,
                                    // keeping the existing rows below it.
                                    records.addAll(0, response2.data.records);
                                } else {
                                    // 在重新刷新的情况
                                    records.clear();
                                    // Otherwise the page replaces the whole list, as on a full
                                    // refresh, and load-more is shown again.
                                    records.addAll(response2.data.records);
                                    listView.showLoadMore();
                                }
                            } else {
                                //判断是否加载全部完成
                                if (response2.data.records.size() < total) {
                                    // In before mode, a page smaller than count hides load-more
                                    // and a page of at least count keeps it visible. For example,
                                    // count 20 with 12 rows returned hides it.
                                    listView.hideLoadMore();
                                } else {
                                    listView.showLoadMore();
                                }
                                // Older rows always go to the end, after the load-more state is
                                // set.
                                records.addAll(response2.data.records);
                            }
                        }
                        // This check runs even when data.records is null, so an empty result on an
                        // empty list shows the no-data page.
                        if (records.size() == 0) {
                            // 显示无数据
                            noNetView.setVisibility(View.VISIBLE);
                            noNetView.showNoData();
                            contentView.setVisibility(View.GONE);
                        } else {
                            noNetView.setVisibility(View.GONE);
                            contentView.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        //获取数据失败
                        if (records.size() > 0) {
                            // When rows are already shown, a failure is reported as a toast and
                            // the list stays visible. With no rows, the error page replaces the
                            // list.
                            CustomToast.show(mContext, message, 1);
                        } else {
                            noNetView.showNetError(response2.errorCode);
                            noNetView.setVisibility(View.VISIBLE);
                            contentView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    //请求网络异常
                    if (records.size() > 0) {
                        // A network failure follows the same rule but toasts the error code.
                        CustomToast.show(mContext, response2.errorCode);
                    } else {
                        noNetView.showNetError(response2.errorCode);
                        noNetView.setVisibility(View.VISIBLE);
                        contentView.setVisibility(View.GONE);
                    }
                }
                // Both list spinners are stopped on every outcome of message 7, so neither a
                // pull-down nor a load-more stays stuck.
                listView.onRefreshComplete("");
                listView.onLoadMoreComplete();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.visit_topbar_img_left:
                this.back();
                break;
            // Reload from the error page: the list is shown again and a new pull-down refresh
            // starts.
            case R.id.id_newkaoqin_tv_reloaddata:
                noNetView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                listView.startRefresh();
                break;
            case R.id.visit_topbar_tv_right:
                //搜索按钮
                searchPopup.show(findViewById(R.id.root), 0, 0);
                break;
            case R.id.btnOK:
                //确认
                searchPopup.hide();
                // 重新查询
                isAfterQuery = true;
                // Clearing the rows before the request makes the paging anchor empty, so the new
                // filters query from scratch instead of from the old results.
                records.clear();
                adapter.notifyDataSetChanged();
                // Load-more stays hidden until the new first page shows that more rows exist.
                listView.hideLoadMore();
                requestRecords(true);
                break;
            case R.id.btnReset:
                //重置
                resetSearchFilters();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visit_record_layout);
        // The handler must exist before initViews and the first refresh, because requestRecords
        // passes mHandler to the request thread.
        initializeHandler();
        initViews();
        // Starts the first load as a refresh, with no progress dialog.
        listView.startRefresh();
    }
}
