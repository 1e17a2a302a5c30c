/*
 * Shows the user's clock-in records in a paged pull-to-refresh list, with a filter panel that
 * slides in from the right. Pulling down calls loadAfter and pulling up calls loadBefore; each
 * stores the direction and an anchor date in queryParams, sets isAfterLoad, and starts a
 * RequestThread with handler. ClockInHandler then merges the reply into records and shows either
 * the list or noNetView. showFilterPopup fills the filter controls from queryParams, and onClick
 * writes them back, clears records and reloads. The OK and reset cases use controls assigned only
 * in showFilterPopup, so they need the popup to have been built first.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.app.Fragment;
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
import com.wellavan.lightapp.kaoqin.request.AttendanceQueryRequest;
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
 * 打卡fragment
 */
public class ClockInListHolder extends Fragment implements View.OnClickListener{
    /**
     * 调用activity
     */
    WqBaseActivity activity;
    /**
     * 打卡记录列表控件
     */
    CustomListview listView;
    /**
     * 打卡记录列表适配器
     */
    DakaListAdapter adapter;
    /**
     * 打卡记录数据列表
     */
    ArrayList<AttendanceRecord> records;
    /**
     * 网络错误页面
     */
    NoNetView noNetView;
    /**
     * 筛选框
     */
    PopupWindow popupWindow;

    /**
     * 筛选框—起始日期选择控件
     */
    private DateViewNoClear_vertical startDateView;
    /**
     * 筛选框—结束日期选择控件
     */
    private DateViewNoClear_vertical endDateView;
    /**
     * 筛选框—员工控件
     */
    private EmployeeSelectMult_vertical employeeSelectView;
    /**
     * 筛选框—状态控件
     */
    private SingleSelectViewNew_vertical statusSelectView;
    /**
     * 筛选框出现动画
     */
    private Animation showAnimation;
    /**
     * 筛选框消失动画
     */
    Animation hideAnimation;

    /**
     * Panel inside the filter popup; it is assigned in showFilterPopup and slid in with
     * showAnimation.
     */
    LinearLayout contentRoot;

    /** 搜索出的员工 */
    public List<EmployeeInfo> selectedEmployees = new ArrayList<EmployeeInfo>();

    /**
     * 拉取打卡记录列表网络状态
     */
    public static final int WHAT_GET_DAKA_LIST = 11;
    /**
     * 数据查询参数
     *
     */
    public CheckRecord queryParams;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // activity is set first because the adapter, the token lookup and the progress dialog all
        // use it.
        activity = (WqBaseActivity) getActivity();
        initQueryParams();
        View v = inflater.inflate(R.layout.wq_newkaoqin_dakalist_fragment, null);
        listView = (CustomListview) v.findViewById(R.id.wndf_clv_my);
        records = new ArrayList<AttendanceRecord>();
        adapter = new DakaListAdapter(activity, records, false);
        listView.setAdapter(adapter);
        listView.setonRefreshListener(new HolderRefreshListener(this));
        listView.setonHistoryListener(new HistoryListener(this));
        listView.setHeadViewBackgroundResource(R.color.system_bg);
        listView.setFooterViewBackgroundResource(R.color.system_bg);
        // The footer starts hidden; the handler shows it only after a full page arrives.
        listView.hideFooterView();
        listView.startRefresh();

        listView.setOnItemClickListener(new ClockInItemClickListener(this));
        noNetView = (NoNetView) v.findViewById(R.id.nnv_view);
        return v;
    }

    /**
     * 初始化查询参数
     */
    private void initQueryParams(){
        // CheckRecord fields carry the query: department holds the direction, date the anchor,
        // remark the start date, location the end date, name the status key and time the employee
        // ids.
        queryParams = new CheckRecord();
        // showFilterPopup shows the employee selector only when type is 2, and no code here sets
        // any other value.
        queryParams.type = 2;
        records = new ArrayList<AttendanceRecord>();
    }
    /**
     * 是否在下拉刷新
     */
    boolean isAfterLoad = true;
    /**
     * Requests records newer than the first one in the list, using its date as the anchor; an
     * empty list, as after the filter's OK clears it, sends an empty date to get a fresh first
     * page. The flag is read when the reply is handled, not kept with the request, so the last
     * call made decides where the reply is merged.
     */
    final void loadAfter(){
        String token = LoginConfig.getInstance().getToken(activity);
        queryParams.department = "after";
        isAfterLoad = true;
        if(records!=null && records.size()>0){
            AttendanceRecord object = records.get(0);
            queryParams.date = object.date;
        }else{
            queryParams.date = "";
        }
        AttendanceQueryRequest request = new AttendanceQueryRequest(token, queryParams);
        RequestThread thread = new RequestThread(handler, request);
        thread.start();
    }

    /** 刷新：加载比第一条更新的记录 */
    public void refresh() {
        loadAfter();
    }

    /**
     * 上拉刷新时,加载历史数据
     */
    final void loadBefore(){
        // Mirrors loadAfter, but the anchor is the last (oldest) record's date and isAfterLoad is
        // false, so the handler appends the reply.
        String token = LoginConfig.getInstance().getToken(activity);
        queryParams.department = "before";
        isAfterLoad = false;
        if(records!=null && records.size()>0){
            AttendanceRecord object = records.get(records.size()-1);
            queryParams.date = object.date;
        }else{
            queryParams.date = "";
        }
        AttendanceQueryRequest request = new AttendanceQueryRequest(token, queryParams);
        RequestThread thread = new RequestThread(handler, request);
        thread.start();
    }


    /**
     * 处理消息
     */
    public Handler handler = new ClockInHandler(this);

    /**
     * 显示筛选弹窗
     */

    public void showFilterPopup()
    {
        // The string is the value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater layoutinflater = (LayoutInflater)this.activity.getSystemService("layout_inflater");
        View view = layoutinflater.inflate(R.layout.wq_newkaoqin_layout_check_apply_pop, null, false);
        // The popup covers the whole window and the
        // translucent background dims the screen behind the panel.
        popupWindow = new FilterPopupWindow(this, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        showAnimation = AnimationUtils.loadAnimation(activity,R.anim.slide_right_in);
        hideAnimation = AnimationUtils.loadAnimation(activity,R.anim.slide_right_out);
        // Style 0 turns off the window's own animation; the slide is instead played on contentRoot
        // below.
        popupWindow.setAnimationStyle(0);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4d000000")));
        popupWindow.setOutsideTouchable(true);

        contentRoot = (LinearLayout)view.findViewById(R.id.wnlcap_root);

        // top bar
        ImageView topImgLeft = (ImageView) view.findViewById(R.id.cm_topbar_img_left);
        topImgLeft.setOnClickListener(this);
        // Only the left text closes the panel from the top bar; the left image is hidden but still
        // routed to the close case.
        topImgLeft.setVisibility(View.GONE);

        final TextView topTvLeft = (TextView) view.findViewById(R.id.cm_topbar_tv_left);
        topTvLeft.setOnClickListener(this);
        topTvLeft.setVisibility(View.VISIBLE);

        final TextView topTvRight = (TextView) view.findViewById(R.id.cm_topbar_tv_right);
        // The right text is hidden, yet onClick handles it like the OK button, so making it
        // visible would apply the filter.
        topTvRight.setVisibility(View.GONE);
        topTvRight.setOnClickListener(this);
        topTvRight.setText(getString(R.string.ok));
        topTvRight.setTextColor(getResources().getColor(R.color.index_more_title));

        TextView topTvCenter = (TextView) view.findViewById(R.id.cm_topbar_tv_center);
        topTvCenter.setText(getString(R.string.customer_str_screeningwithspace));

        // content
        View leftView = view.findViewById(R.id.wnlcap_view_leftview);
        leftView.setOnClickListener(this);
        view.findViewById(R.id.wnlcap_btn_ok).setOnClickListener(this);
        startDateView = (DateViewNoClear_vertical)view.findViewById(R.id.wnlcap_dvhc_start_time);
        startDateView.setLabel(getString(R.string.start_date));
        startDateView.setHintText((new StringBuilder()).append(getString(R.string.pleaseSelect)).append(getString(R.string.start_date)).toString());
        startDateView.setBottomLineStatus(true);
        startDateView.setType(0);

        // The start date lives in remark as yyyy-MM-dd and is parsed back into the control; when
        // it is empty, the control is cleared.
        if (!TextUtils.isEmpty(queryParams.remark))
        {
            HashMap hashmap = DateHelper.getInstance().parseDateToMap(queryParams.remark, "yyyy-MM-dd");
            startDateView.setDate(hashmap);
        } else
        {
            startDateView.setContent("");
        }
        endDateView = (DateViewNoClear_vertical)view.findViewById(R.id.wnlcap_dvhc_end_time);
        endDateView.setBottomLineStatus(true);
        endDateView.setLabel(getString(R.string.end_date));
        endDateView.setHintText((new StringBuilder()).append(getString(R.string.pleaseSelect)).append(getString(R.string.end_date)).toString());
        endDateView.setType(0);
        // The end date is restored the same way from location.
        if (!TextUtils.isEmpty(queryParams.location))
        {
            HashMap hashmap1 = DateHelper.getInstance().parseDateToMap(queryParams.location, "yyyy-MM-dd");
            endDateView.setDate(hashmap1);
        } else
        {
            endDateView.setContent("");
        }
        statusSelectView = (SingleSelectViewNew_vertical)view.findViewById(R.id.dk_state);
        statusSelectView.setVisibility(View.VISIBLE);
        statusSelectView.setLabel(getString(R.string.kaoqin_daka_status));
        statusSelectView.setHint(getString(R.string.kaoqin_select_daka_status));
        statusSelectView.setBottomLineStatus(true);
        statusSelectView.setEditable(true);
        // Status choices and their keys: all is "", normal is "0", abnormal is "1";
        // queryParams.name holds the chosen key.
        ArrayList arraylist = new ArrayList();
        SelectableItem allItem = new SelectableItem();
        allItem.title = getString(R.string.home_all);
        allItem.key = "";
        arraylist.add(allItem);
        SelectableItem normalItem = new SelectableItem();
        normalItem.title = getString(R.string.normal);
        normalItem.key = "0";
        arraylist.add(normalItem);
        SelectableItem abnormalItem = new SelectableItem();
        abnormalItem.title = getString(R.string.abnormal);
        abnormalItem.key = "1";
        arraylist.add(abnormalItem);
        statusSelectView.setValueItems(arraylist);
        // Any key other than "0" or "1", including empty, selects the "all" item.
        if("0".equals(queryParams.name))
        {
            statusSelectView.setSelectedItem(normalItem);
        }
        else if("1".equals(queryParams.name))
        {
            statusSelectView.setSelectedItem(abnormalItem);
        }
        else
        {
            statusSelectView.setSelectedItem(allItem);
        }
        ((SingleTextView_vertical)view.findViewById(R.id.wnlcap_stv_reason)).setVisibility(View.GONE);
        employeeSelectView = (EmployeeSelectMult_vertical)view.findViewById(R.id.wnlcap_esv_select_coustomer);
        if (queryParams.type == 2)
        {
            employeeSelectView.setVisibility(View.VISIBLE);
            employeeSelectView.setLabel(getString(R.string.employee_title));
            employeeSelectView.setHint(getString(R.string.select_emp));
            // The selectable scope is SELF in normal builds and ALL only in debug mode.
            if (!GlobalSettings.debugMode)
                employeeSelectView.setAclType(OfflineDataManager2.SyncScope.SELF);
            else
                employeeSelectView.setAclType(OfflineDataManager2.SyncScope.ALL);
            // selectedEmployees is set to null by OK with no employees and by reset, and the
            // selector is then cleared.
            if (selectedEmployees != null)
                employeeSelectView.addItems(selectedEmployees);
            else
                employeeSelectView.clearItems();
        } else
        {
            employeeSelectView.setVisibility(View.GONE);
        }
        ((Button)view.findViewById(R.id.wnlcap_btn_reset)).setOnClickListener(this);

        // Shown over the whole decor view, anchored right with an x offset of 20.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.RIGHT, 20, 0);
        contentRoot.setVisibility(View.VISIBLE);
        contentRoot.clearAnimation();
        contentRoot.startAnimation(showAnimation);

        // A new Handler on the calling thread runs ShowListRunnable 100 ms after the show
        // animation's duration.
        new Handler().postDelayed(new ShowListRunnable(this), showAnimation.getDuration() + 100);
    }



    @Override
    public void onClick(View v) {
        // The image, the left text and the left area only close the panel; the filter stays
        // unapplied.
        switch (v.getId()) {
            case R.id.cm_topbar_img_left:
            case R.id.cm_topbar_tv_left:
            case R.id.wnlcap_view_leftview :
                if(popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                break;
            case R.id.wnlcap_btn_ok :
            case R.id.cm_topbar_tv_right :
                if(popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                // The dialog stays up until ClockInHandler dismisses it on the reply.
                activity.showProgressDialog("");
                // 记住筛选条件，赋值给queryParams
                String startDate = "";
                // An untouched date control sends an empty string, leaving that side of the range
                // open.
                if(!TextUtils.isEmpty(startDateView.getContent())){
                    startDate = startDateView.getFormattedDate("yyyy-MM-dd");
                }

                queryParams.remark = startDate;
                String endDate = "";
                if(!TextUtils.isEmpty(endDateView.getContent())){
                    endDate = endDateView.getFormattedDate("yyyy-MM-dd");
                }

                queryParams.location = endDate;
                // With at least one employee chosen, the list is kept for the next opening and
                // getSelectedIds goes into time; otherwise both are reset.
                if(employeeSelectView.getItems() != null && employeeSelectView.getItems().size() > 0)
                {
                    selectedEmployees = employeeSelectView.getItems();
                    queryParams.time = employeeSelectView.getSelectedIds();
                }
                else
                {
                    selectedEmployees = null;
                    queryParams.time = "";
                }
                queryParams.name = statusSelectView.getSelectedKey();
                // Emptying records makes loadAfter send an empty anchor date, so the filtered
                // query starts from the first page.
                records.clear();
                loadAfter();
                break;
            // Reset clears the controls and queryParams but sends no request; the cleared filter
            // takes effect only after OK.
            case R.id.wnlcap_btn_reset :
                startDateView.setContent("");
                queryParams.remark = "";
                endDateView.setContent("");
                queryParams.location = "";
                SelectableItem item = new SelectableItem();
                item.title = getString(R.string.home_all);
                item.key = "";
                statusSelectView.setSelectedItem(item);
                queryParams.name = "";
                employeeSelectView.clearItems();
                selectedEmployees = null;
                queryParams.time = "";

                break;
            default:
                break;
        }
    }
}
