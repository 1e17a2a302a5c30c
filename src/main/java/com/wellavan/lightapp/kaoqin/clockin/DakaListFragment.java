/*
 * Shows clock-in records as a paged, pull-to-refresh list with a slide-in filter popup. Newer and
 * older pages are requested by loadNewer and loadOlder, which write a direction and an anchor date
 * into the shared filter and start a RequestThread. The reply arrives on DakaListHandler, which
 * reads latestLoad to decide whether to prepend, replace or append rows in records. The filter
 * popup reads and writes the same filter object, and confirming it clears the list and reloads
 * from the newest data. Helper classes in this package use the package-private fields directly, so
 * those fields are the state shared among them.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kaoqin.adapter.DakaListAdapter;
import com.wellavan.lightapp.kaoqin.data.RequestThread;
import com.wellavan.lightapp.kaoqin.data.response.ScheduleRecordQuery;
import com.wellavan.lightapp.kaoqin.entity.AttendanceRecord;
import com.wellavan.lightapp.kaoqin.entity.CheckRecord;
import com.wellavan.lightapp.kehu.model.SelectableItem;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.photo.date.DateHelper;
import com.wellavan.lightapp.view.DateViewNoClear_vertical;
import com.wellavan.lightapp.view.EmployeeSelectMult_vertical;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 打卡列表页面
 *
 **/
public class DakaListFragment extends Fragment implements View.OnClickListener{
    /**
     * Set in onCreateView and used for the token, the progress dialog and starting activities, so
     * it is null before the view is created.
     */
    WqBaseActivity activity;
    CustomListview listView;
    NoNetView noNetView;
    DakaListAdapter adapter;
    // 筛选弹窗
    PopupWindow popupWindow;
    /**
     * Index 0 is the anchor for newer loads and the last item the anchor for older loads; the
     * adapter shares this list, so every change must be followed by notifyDataSetChanged.
     */
    ArrayList<AttendanceRecord> records;
    //是否是刷新的最新数据，下拉数据
    boolean latestLoad = true;
    //过滤时所选的条件，remark：开始日期，location：截止日期，name：打卡状态，time：人员查询id，department：加载方向（after：刷新最新，before：加载历史），date：分页基准日期
    public CheckRecord filter;
    //选择的人员
    public List<EmployeeInfo> selectedEmployees = new ArrayList();
    /**
     * Bound to the looper of the thread that constructs the fragment; replies from RequestThread
     * are handled there.
     */
    public Handler handler = new DakaListHandler(this);

    /**
     * The popup's content root that the slide animations run on; the popup window and both
     * runnables read it directly.
     */
    LinearLayout rootLayout;
    // 布局动画
    Animation slideOutAnimation;
    /**
     * Reloaded together with slideOutAnimation each time the popup opens.
     */
    private Animation slideInAnimation;

    //起始时间
    private DateViewNoClear_vertical startDateView;
    //截至时间
    private DateViewNoClear_vertical endDateView;
    //人员选择
    private EmployeeSelectMult_vertical employeeSelectView;
    //打卡状态
    private SingleSelectViewNew_vertical statusSelectView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Builds and wires the list: pull-to-refresh calls loadNewer, the history trigger calls
     * loadOlder, and a row tap opens the location detail.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = (WqBaseActivity)getActivity();
        // Must run before any load, since loadNewer and loadOlder write into filter.
        initFilter();
        View con = inflater.inflate(R.layout.wq_newkaoqin_dakalist_fragment, null);
        listView = con.findViewById(R.id.wndf_clv_my);
        records = new ArrayList<AttendanceRecord>();
        adapter = new DakaListAdapter(activity,records,false);
        listView.setAdapter(adapter);
        //刷新最新数据
        listView.setonRefreshListener(new PullRefreshListener(this));
        //加载更多历史数据
        listView.setonHistoryListener(new DakaListLoadMoreListener(this));
        listView.setHeadViewBackgroundResource(R.color.system_bg);
        listView.setFooterViewBackgroundResource(R.color.system_bg);
        // Paging back stays off until a newer load returns a full page, at which point
        // DakaListHandler enables it.
        listView.disableLoadMore();
        // Starts the first refresh as soon as the view exists, so the list fills without a user
        // pull.
        listView.startRefresh();
        listView.setOnItemClickListener(new DakaItemClickListener(this));

        // DakaListHandler shows this view in place of the list when there are no rows or a request
        // fails with nothing on screen.
        noNetView = (NoNetView) con.findViewById(R.id.nnv_view);
        return con;
    }

    /**
     * Resets the filter to an empty query of type 2; that type also makes the popup show the
     * employee picker.
     */
    private void initFilter() {
        filter = new CheckRecord();
        //打卡列表页面的type为2
        filter.type = 2;

        records = new ArrayList<AttendanceRecord>();
    }

    /**
     * Requests records newer than the first one held. Setting latestLoad before the request tells
     * the handler to prepend or replace rows rather than append them.
     */
    final void loadNewer() {
        String token = LoginConfig.getInstance().getToken(activity);
        filter.department = "after";
        latestLoad = true;
        if (records != null && records.size() > 0) {
            // If the first record's date is D, the request asks for records after D; with an empty
            // list, the anchor is the empty string.
            filter.date = records.get(0).date;
        } else {
            filter.date = "";
        }

        ScheduleRecordQuery query = new ScheduleRecordQuery(token, filter);
        new RequestThread(handler,query).start();
    }

    /**
     * Mirrors loadNewer with the direction "before" and the last record's date as the anchor;
     * latestLoad set to false makes the handler append the reply.
     */
    final void loadOlder() {
        String token = LoginConfig.getInstance().getToken(activity);
        filter.department = "before";
        latestLoad = false;
        if (records != null && records.size() > 0) {
            filter.date = records.get(records.size()-1).date;
        } else {
            filter.date = "";
        }
        ScheduleRecordQuery query = new ScheduleRecordQuery(token, filter);
        new RequestThread(handler,query).start();
    }

    /**
     * Builds a new popup on every call and fills its controls from the current filter and
     * selectedEmployees, so values confirmed earlier reappear.
     */
    public void showFilterPopup() {
        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
        View contentview = mInflater.inflate(R.layout.wq_newkaoqin_layout_check_apply_pop, null, false);
        popupWindow = new DakaListFilterPopupWindow(this, contentview
                , ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        slideInAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_right_in);
        slideOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_right_out);
        // Window animations are off; the slide runs on rootLayout instead, so the dismissal can
        // wait for it.
        popupWindow.setAnimationStyle(0);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4d000000")));
        // 设置PopupWindow外部区域是否可触摸
        popupWindow.setOutsideTouchable(true);
        //创建PopupWindow的View布局
        rootLayout = contentview.findViewById(R.id.wnlcap_root);
        ImageView backbtn = (ImageView) contentview.findViewById(R.id.cm_topbar_img_left);
        backbtn.setOnClickListener(this);
        // Only the text back button is visible; the image button stays hidden but has the same
        // click handling.
        backbtn.setVisibility(View.GONE);

        TextView backtxtbtn = (TextView) contentview.findViewById(R.id.cm_topbar_tv_left);
        backtxtbtn.setOnClickListener(this);
        backtxtbtn.setVisibility(View.VISIBLE);

        TextView oktxtbtn = (TextView) contentview.findViewById(R.id.cm_topbar_tv_right);
        // The top-bar OK text is hidden; confirmation goes through wnlcap_btn_ok, which onClick
        // handles the same way.
        oktxtbtn.setVisibility(View.GONE);
        oktxtbtn.setOnClickListener(this);
        oktxtbtn.setText(getString(R.string.ok));
        oktxtbtn.setTextColor(getResources().getColor(R.color.index_more_title));

        TextView centertextview = (TextView) contentview.findViewById(R.id.cm_topbar_tv_center);
        centertextview.setText(getString(R.string.customer_str_screeningwithspace));
        // Tapping the area to the left of the panel closes the popup, like the back button.
        contentview.findViewById(R.id.wnlcap_view_leftview).setOnClickListener(this);

        Button btnok = (Button) contentview.findViewById(R.id.wnlcap_btn_ok);
        btnok.setOnClickListener(this);

        //开始日期
        startDateView = (DateViewNoClear_vertical) contentview.findViewById(R.id.wnlcap_dvhc_start_time);
        startDateView.setLabel(getString(R.string.start_date));
        startDateView.setHintText(getString(R.string.pleaseSelect)+getString(R.string.start_date));
        startDateView.setBottomLineStatus(true);
        startDateView.setType(0);
        // filter.remark holds the start date as yyyy-MM-dd and is parsed back into the picker's
        // date map; an empty value means no start date.
        if (!TextUtils.isEmpty(filter.remark)) {
            HashMap<String,String> date = DateHelper.getInstance().parseDateToMap(filter.remark,"yyyy-MM-dd");
            startDateView.setDate(date);
        } else {
            startDateView.setContent("");
        }
        //结束日期
        endDateView = (DateViewNoClear_vertical) contentview.findViewById(R.id.wnlcap_dvhc_end_time);
        endDateView.setBottomLineStatus(true);
        endDateView.setLabel(getString(R.string.end_date));
        endDateView.setHintText(getString(R.string.pleaseSelect)+getString(R.string.end_date));
        endDateView.setType(0);
        if (!TextUtils.isEmpty(filter.location)) {
            HashMap<String,String> date = DateHelper.getInstance().parseDateToMap(filter.location,"yyyy-MM-dd");
            endDateView.setDate(date);
        } else {
            endDateView.setContent("");
        }
        //打卡状态
        statusSelectView = (SingleSelectViewNew_vertical) contentview.findViewById(R.id.dk_state);
        statusSelectView.setVisibility(View.VISIBLE);
        statusSelectView.setLabel(getString(R.string.kaoqin_daka_status));
        statusSelectView.setHint(getString(R.string.kaoqin_select_daka_status));
        statusSelectView.setBottomLineStatus(true);
        statusSelectView.setSelectEnabled(true);
        // These keys become filter.name: "" for all, "0" for normal and "1" for abnormal.
        ArrayList<SelectableItem> simpleItems = new ArrayList<SelectableItem>();
        SelectableItem itemAll = new SelectableItem();
        itemAll.title = getString(R.string.home_all);//全部
        itemAll.key = "";//全部
        simpleItems.add(itemAll);
        SelectableItem item1 = new SelectableItem();
        item1.title = getString(R.string.normal);//正常
        item1.key = "0";
        simpleItems.add(item1);
        SelectableItem item2 = new SelectableItem();
        item2.title = getString(R.string.abnormal);//异常
        item2.key = "1";
        simpleItems.add(item2);
        statusSelectView.setValueItems(simpleItems);

        // Any filter.name other than "0" or "1", including null, selects the all item.
        if ("0".equals(filter.name)) {
            statusSelectView.setSelectedItem(item1);
        } else if ("1".equals(filter.name)) {
            statusSelectView.setSelectedItem(item2);
        } else {
            statusSelectView.setSelectedItem(itemAll);
        }
        //异常说明
        SingleTextView_vertical remarkStv = (SingleTextView_vertical) contentview.findViewById(R.id.wnlcap_stv_reason);
        //打卡页面无异常说明这项
        remarkStv.setVisibility(View.GONE);

        //相关人员 【备注：type不为2时不显示相关人员】
        employeeSelectView = (EmployeeSelectMult_vertical) contentview.findViewById(R.id.wnlcap_esv_select_coustomer);
        // With the type 2 that initFilter sets, this branch shows the employee picker.
        if (filter.type == 2) {
            employeeSelectView.setVisibility(View.VISIBLE);
            employeeSelectView.setLabel(getString(R.string.employee_title));
            employeeSelectView.setHint(getString(R.string.select_emp));
            // The picker's scope is SELF unless GlobalSettings.debugMode is set, in which case it
            // is ALL.
            if (!GlobalSettings.debugMode) {
                employeeSelectView.setAclType(OfflineDataManager2.SyncScope.SELF);
            } else {
                employeeSelectView.setAclType(OfflineDataManager2.SyncScope.ALL);
            }

            // selectedEmployees is null after a reset or after a confirm with nobody chosen, and
            // then the picker starts empty.
            if (selectedEmployees != null) {
                employeeSelectView.addItems(selectedEmployees);
            } else {
                employeeSelectView.clearItems();
            }
        } else {
            employeeSelectView.setVisibility(View.GONE);
        }
        Button btnReset = (Button) contentview.findViewById(R.id.wnlcap_btn_reset);
        btnReset.setOnClickListener(this);
        // Shows the popup at the right edge of the activity's decor view, offset by 20 px.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.RIGHT, 20, 0);
        rootLayout.setVisibility(View.VISIBLE);
        rootLayout.clearAnimation();
        rootLayout.startAnimation(slideInAnimation);

        // Sets rootLayout visible again 100 ms after the slide-in ends; for a 300 ms animation,
        // that is at 400 ms.
        new Handler().postDelayed(new PopupShowRunnable(this),
                slideInAnimation.getDuration()+100);
    }

    /**
     * Handles the popup's controls; all three close targets go through the animated dismiss.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cm_topbar_img_left:
            case R.id.cm_topbar_tv_left:
            case R.id.wnlcap_view_leftview:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();//退出
                }
                break;
            // Reset clears the controls and the matching filter fields but sends no request; the
            // list changes only after a confirm.
            case R.id.wnlcap_btn_reset:
                startDateView.setContent("");
                filter.remark = "";
                endDateView.setContent("");
                filter.location = "";
                SelectableItem itemAll = new SelectableItem();
                itemAll.title = getString(R.string.home_all);//全部
                itemAll.key = ""; //全部
                statusSelectView.setSelectedItem(itemAll);
                filter.name = "";
                employeeSelectView.clearItems();
                selectedEmployees = null;
                filter.time = "";
                break;
            case R.id.cm_topbar_tv_right:
            // Confirm copies the controls into filter, then clears the list so that loadNewer has
            // no anchor and fetches from the newest records again.
            case R.id.wnlcap_btn_ok:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();//退出
                }
                //显示加载提示框
                activity.showProgressDialog("");
                //开始日期筛选字段所取值
                String startDate = TextUtils.isEmpty(startDateView.getContent())?"":startDateView.getFormattedDate("yyyy-MM-dd");
                filter.remark = startDate;
                //结束日期筛选字段所取值
                String endDate = TextUtils.isEmpty(endDateView.getContent())?"":endDateView.getFormattedDate("yyyy-MM-dd");
                filter.location = endDate;
                //相关人员选择
                if (employeeSelectView.getItems() != null && employeeSelectView.getItems().size() > 0) {
                    selectedEmployees = employeeSelectView.getItems();
                    // filter.time carries the picker's selected ids; with nobody chosen it is ""
                    // and selectedEmployees is null.
                    filter.time = employeeSelectView.getSelectedIds();
                } else {
                    selectedEmployees = null;
                    filter.time = "";
                }
                //打卡状态
                filter.name = statusSelectView.getSelectedKey();

                // Clearing first means a full page in the reply replaces the list and a short page
                // lands in an empty one, so old rows never mix with filtered ones.
                records.clear();
                adapter.notifyDataSetChanged();
                //刷新数据
                loadNewer();
                break;
        }
    }
}
