/*
 * Shows a paged list of CarInfo records with a slide-in filter panel, and can also be opened as a
 * fixed-status list. onCreate builds the filter panel first, because loadList reads its select
 * views. It then wires the list view's refresh, load-more and item listeners and calls
 * listView.refresh(). loadList turns pageIndex, the filters and an optional "status" extra into
 * request parameters and sends a QueryExchangeProductBasRequest on a RequestThread, whose result
 * goes to ListResultHandler. The activity registers with EventCenter; the detail screen posts
 * "reinit_activity" to this class, and refreshActivity then reloads page 1.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.adapter.DuiFuHuoWuListAdapter;
import com.wellavan.lightapp.chexiao.model.CarInfo;
import com.wellavan.lightapp.chexiao.request.RequestThread;
import com.wellavan.lightapp.chexiao.response.QueryExchangeProductBasRequest;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.view.CustomerSelectView;
import com.wellavan.lightapp.view.DateViewNoClear;
import com.wellavan.lightapp.view.EmployeeSelectView;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SingleSelectViewNew;
import com.wellavan.lightapp.view.SlidePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DuiFuHuoWuListActivity extends WqBaseActivity implements View.OnClickListener {
    public TitleBar titleBar;
    public CustomListview listView;
    public DuiFuHuoWuListAdapter adapter;
    public NoNetView noNetView;

    public SlidePopup filterPopup;
    public View filterView;
    public EmployeeSelectView employeeSelect;// 提交人
    public DateViewNoClear startDateView;
    public DateViewNoClear endDateView;
    public CustomerSelectView customerSelect;// 客户
    public SingleSelectViewNew confirmStatusSelect;
    public SingleSelectViewNew hcStatusSelect;
    public List<SelectableItem> confirmStatusOptions = new ArrayList<SelectableItem>();
    public List<SelectableItem> hcStatusOptions = new ArrayList<SelectableItem>();

    /**
     * A 1-based page number, sent as "page.currentPage"; resetAndReload and refreshActivity set it
     * back to 1 before loading.
     */
    public int pageIndex = 1;
    public int pageCount = 0;
    public int totalCount = 0;
    public boolean hasMore = true;// 是否还有后续数据
    /**
     * This same list object is handed to DuiFuHuoWuListAdapter in onCreate, and this class never
     * reassigns the field.
     */
    List<CarInfo> items = new ArrayList<CarInfo>();

    /**
     * Built with this activity at field initialization, so it exists before onCreate sends any
     * request.
     */
    public Handler handler = new ListResultHandler(this);

    /**
     * Clicking it opens another instance of this class fixed to status "0".
     */
    View dspLayout;// 待审批入口按钮
    TextView approvalCountView;

    /**
     * Used when the user applies the filter, so a new filter always starts from the first page.
     */
    public void resetAndReload() {
        pageIndex = 1;
        loadList();
    }

    /**
     * Every select view it reads is created in initFilterView, so it must not run before that. The
     * progress dialog shown here is left for the result handler.
     */
    public void loadList() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page.currentPage", pageIndex + "");
        if (employeeSelect.getSelectedEmployee() != null) {
            params.put("data.creator_id", employeeSelect.getSelectedEmployee().id);
        }
        if (customerSelect.getSelectedCustomer() != null) {
            params.put("data.cm_id", customerSelect.getSelectedCustomer().id);
        }
        // Each date is sent as yyyy-MM-dd, e.g. "2020-03-05", and only when it has been picked; a
        // cleared date sends no bound.
        if (startDateView.getDate() != null) {
            params.put("data.s_from_submit_time", startDateView.getDateString("yyyy-MM-dd"));
        }
        if (endDateView.getDate() != null) {
            params.put("data.s_to_submit_time", endDateView.getDateString("yyyy-MM-dd"));
        }
        // A "status" extra overrides the confirm-status filter entirely, and the title bar hides
        // the filter button in that mode.
        if (getIntent().hasExtra("status")) {
            params.put("data.confirm_status", getIntent().getStringExtra("status"));
        } else {
            // "-1" stands for the "all" option: replace("-1", "") turns it into "", so no
            // parameter is sent. "0" or "1" passes through unchanged, e.g. choosing the third
            // option sends data.confirm_status=1.
            if (!StringUtils.isEmpty(confirmStatusSelect.getSelectedValue().replace("-1", ""))) {
                params.put("data.confirm_status", confirmStatusSelect.getSelectedValue().replace("-1", ""));
            }
        }
        // The same "-1" rule applies here; the hc options are "-1", "0", "1" and "2", so choosing
        // the last one sends data.hc_status=2.
        if (!StringUtils.isEmpty(hcStatusSelect.getSelectedValue().replace("-1", ""))) {
            params.put("data.hc_status", hcStatusSelect.getSelectedValue().replace("-1", ""));
        }
        showProgressDialog("");
        // The token is read from LoginConfig on every call, not kept in a field.
        String auth_code = LoginConfig.getInstance().getToken(this);
        QueryExchangeProductBasRequest request = new QueryExchangeProductBasRequest(auth_code, params);
        new RequestThread(handler, request).start();
    }

    /**
     * 初始化筛选视图
     */
    public void initFilterView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the view lives in the SlidePopup built at the end of
        // this method, not in the activity layout.
        filterView = inflater.inflate(R.layout.cx_dfhw_filter, null);
        TextView titleLeftButton = (TextView) filterView.findViewById(R.id.plt_topbar_tv_left);
        TextView titleCenterText = (TextView) filterView.findViewById(R.id.plt_topbar_tv_center);
        TextView titleRightButton = (TextView) filterView.findViewById(R.id.plt_topbar_tv_right);
        Button reset = (Button) filterView.findViewById(R.id.csplf_btn_reset);
        Button ok = (Button) filterView.findViewById(R.id.csplf_btn_ok);
        confirmStatusSelect = (SingleSelectViewNew) filterView.findViewById(R.id.confirm_status);
        confirmStatusSelect.setLabel(getString(R.string.approval_status));
        // Each option list is cleared before it is filled, so a second call does not duplicate
        // entries; index 0 is always the "-1" (all) option used as the default.
        confirmStatusOptions.clear();
        confirmStatusOptions.add(new SelectableItem("-1", getString(R.string.home_all)));
        confirmStatusOptions.add(new SelectableItem("0", getString(R.string.label_kaoqin_7)));
        confirmStatusOptions.add(new SelectableItem("1", getString(R.string.label_kaoqin_8)));
        confirmStatusSelect.setValueItems(confirmStatusOptions);
        confirmStatusSelect.setSelectedItem(confirmStatusOptions.get(0));
        hcStatusSelect = (SingleSelectViewNew) filterView.findViewById(R.id.hc_status);
        hcStatusSelect.setLabel(getString(R.string.hongchong_status));
        hcStatusOptions.clear();
        hcStatusOptions.add(new SelectableItem("-1", getString(R.string.home_all)));
        hcStatusOptions.add(new SelectableItem("0", getString(R.string.normal)));
        hcStatusOptions.add(new SelectableItem("1", getString(R.string.beihongchong)));
        hcStatusOptions.add(new SelectableItem("2", getString(R.string.hongchong)));
        hcStatusSelect.setValueItems(hcStatusOptions);
        hcStatusSelect.setSelectedItem(hcStatusOptions.get(0));
        customerSelect = (CustomerSelectView) filterView.findViewById(R.id.csplf_csv_customer);// 客户
        customerSelect.setLabel(getString(R.string.customer));
        customerSelect.setHint(getString(R.string.pleaseSelect));
        employeeSelect = (EmployeeSelectView) filterView.findViewById(R.id.csplf_esmh_submit_user);// 提交人
        employeeSelect.setLabel(getString(R.string.submitter));
        employeeSelect.setHint(getString(R.string.pleaseSelect));
        startDateView = (DateViewNoClear) filterView.findViewById(R.id.csplf_dvnc_submit_time_start);// 提交日期(开始)
        startDateView.setLabel(getString(R.string.submit_date_start));// 提交日期（开始）
        startDateView.setHintText(getString(R.string.pleaseSelect));
        startDateView.setMustinput("0");
        startDateView.setBottomLineStatus(true);
        startDateView.setType(0);
        // Both dates start empty, so the first load sends no date range.
        startDateView.setDate(null);
        endDateView = (DateViewNoClear) filterView.findViewById(R.id.csplf_dvnc_submit_time_end);// 提交日期（结束）
        endDateView.setLabel(getString(R.string.submit_date_end));// 提交日期（结束）
        endDateView.setHintText(getString(R.string.pleaseSelect));
        endDateView.setMustinput("0");
        endDateView.setBottomLineStatus(true);
        endDateView.setType(0);
        endDateView.setDate(null);
        endDateView.setOnDateTimePickerBtnOnClickListener(new EndDateClickListener(this));
        startDateView.setOnDateTimePickerBtnOnClickListener(new StartDateClickListener(this));
        titleLeftButton.setOnClickListener(this);
        titleRightButton.setOnClickListener(this);
        // The right title button is hidden, but onClick still treats a click on it like the OK
        // button.
        titleRightButton.setVisibility(View.GONE);
        reset.setOnClickListener(this);
        ok.setOnClickListener(this);

        filterPopup = new SlidePopup(mContext, filterView, -1, -1, SlidePopup.AnimType.TYPE_RIGHT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btb_ib_left:
                finish();
                break;
            // Applying the filter reloads from page 1 and then closes the panel; the null check
            // covers a click that arrives before the popup exists.
            case R.id.plt_topbar_tv_right:
            case R.id.csplf_btn_ok:// 如果是搜索栏菜单点击确定或者标题栏点击完成，就要隐藏搜索栏菜单
                resetAndReload();
                if (filterPopup != null) {
                    filterPopup.hide();
                }
                break;
            // Opens the filter panel anchored on the list layout's root view; in the fixed-status
            // mode this button is hidden.
            case R.id.btb_ibtn_right:
                // 搜索过滤
                filterPopup.show(findViewById(R.id.plv_root), 0, 0);
                break;
            case R.id.plt_topbar_tv_left:
                // 关闭筛选
                filterPopup.hide();
                break;
            // Starts a new instance of this same class with a title and status "0". In that
            // instance loadList always sends confirm_status=0 and the filter button is hidden.
            case R.id.order_dsp_ll:
                // 直接跳转到待审批列表
                Intent intent = new Intent(mContext, getClass());
                intent.putExtra("title", getString(R.string.for_my_approval));
                intent.putExtra("status", "0");
                startActivity(intent);
                break;
            // Reset only clears the widgets back to their defaults; nothing reloads until the user
            // presses OK.
            case R.id.csplf_btn_reset:
                // 重置赋初值
                customerSelect.clear();
                employeeSelect.setEmpInfo(null);
                startDateView.setDate(null);
                endDateView.setDate(null);
                confirmStatusSelect.clearSelection();
                confirmStatusSelect.setSelectedItem(confirmStatusOptions.get(0));
                hcStatusSelect.clearSelection();
                hcStatusSelect.setSelectedItem(hcStatusOptions.get(0));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_dfhw_list_layout);

        // Must come before the list view is set up and refreshed, because loading reads the filter
        // views created here.
        initFilterView();
        titleBar = (TitleBar) findViewById(R.id.csla_tb);
        titleBar.leftButton.setOnClickListener(this);
        titleBar.titleText.setText(getIntent().hasExtra("title") ? getIntent().getStringExtra("title") : getString(R.string.title_dfhw_record));
        titleBar.rightButton.setOnClickListener(this);
        titleBar.rightButton.setBackgroundResource(R.drawable.chexiao_search_filter_seletor);
        // With a "status" extra the filter button is hidden, since the confirm-status filter would
        // be ignored anyway.
        titleBar.rightButton.setVisibility(getIntent().hasExtra("status") ? View.GONE : View.VISIBLE);
        dspLayout = findViewById(R.id.order_dsp_ll);
        dspLayout.setOnClickListener(this);
        approvalCountView = (TextView) findViewById(R.id.tvApprovCount);

        listView = (CustomListview) findViewById(R.id.csla_lv);
        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        // The retry button on the no-network view gets its own listener, which receives this
        // activity.
        noNetView.retryButton.setOnClickListener(new DuiFuHuoWuRetryClickListener(this));// 网络请求失败，点击重试
        adapter = new DuiFuHuoWuListAdapter(mContext, items);
        listView.setOnItemClickListener(new DuiFuHuoWuItemClickListener(this));
        listView.setonRefreshListener(new PullRefreshListener(this));
        listView.setonHistoryListener(new LoadMoreListener(this));
        listView.setAdapter(adapter);
        // Refreshing the list view is the only place onCreate starts the list; it does not call
        // loadList directly.
        listView.refresh();
        // Registering here lets refreshActivity run when the detail screen posts "reinit_activity"
        // to this class.
        EventCenter.getInstance().addObserver(this);
    }

    @Override
    public void refreshActivity(EventCenter.EventMessage em) {
        // Resets to the first page and reloads with the filters currently selected, the same steps
        // as resetAndReload.
        pageIndex = 1;
        loadList();// 重载数据
    }
}
