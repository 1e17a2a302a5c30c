/*
 * Shows the user's clock-in records in a pull-to-refresh list that loads newer and older pages. It
 * also lets the user attach an explanation note to a record or schedule and filter the list by
 * date range, status and employees. Every request runs on a RequestThread and reports back through
 * handler, so none of these methods wait for results. The shared queryParams object carries both
 * the filter values and the paging anchor, which loadAfter and loadBefore take from the first or
 * last loaded record. The explain popup is built once and reused, while the params map it fills is
 * rebuilt each time it is shown and later sent by submitExplain or submitScheduleExplain. The
 * filter popup is rebuilt on every open, and confirming it writes into queryParams, clears the
 * records and reloads from the newest end.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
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
import com.wellavan.lightapp.dailyreport.view.CustomPopupFrame;
import com.wellavan.lightapp.kaoqin.adapter.DakaListAdapter;
import com.wellavan.lightapp.kaoqin.data.RequestThread;
import com.wellavan.lightapp.kaoqin.request.AttendanceQueryRequest;
import com.wellavan.lightapp.kaoqin.request.SaveSupplementNoteRequest;
import com.wellavan.lightapp.kaoqin.data.response.ScheduleNoteSave;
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

public class ClockInListFragment extends Fragment implements View.OnClickListener {
    WqBaseActivity activity;
    NoNetView noNetView;
    CustomListview listView;
    DakaListAdapter adapter;
    /**
     * Holds both filter and paging state. remark is the start date and location the end date (both
     * yyyy-MM-dd), name is the status key, time is the selected employee ids, department is the
     * load direction, date is the anchor date, and extra is the older-page cursor.
     */
    public CheckRecord queryParams;
    /**
     * Same list instance handed to the adapter, so it is cleared and changed in place rather than
     * replaced, which keeps the adapter in step after notifyDataSetChanged.
     */
    ArrayList<AttendanceRecord> records;
    PopupWindow explainPopup;
    PopupWindow filterPopup;
    /**
     * Request fields for the note currently being written; rebuilt by each showExplainPopup and
     * read by the two submit methods.
     */
    HashMap<String, String> params;
    LinearLayout filterRoot;
    EditText explainEdit;
    Button okButton;
    private Button cancelButton;

    private DateViewNoClear_vertical startDateView;
    private DateViewNoClear_vertical endDateView;
    private EmployeeSelectMult_vertical employeeSelectView;
    private SingleSelectViewNew_vertical statusSelectView;
    /**
     * Restored into the employee picker when the filter opens; set to null when a confirm has no
     * employees and on reset.
     */
    public List<EmployeeInfo> selectedEmployees = new ArrayList<EmployeeInfo>();

    /**
     * Receives the results of every RequestThread started here, for both list loads and note
     * saves.
     */
    public Handler handler = new RecordHandler(this);
    /**
     * Starts at -1 and is set just before a popup is shown, then sent as data.rg_type.
     */
    int rgType = -1;
    /**
     * True after loadAfter and false after loadBefore, so it tells which direction the latest load
     * request went.
     */
    boolean isAfterLoad = true;

    private Animation slideInAnim;
    Animation slideOutAnim;
    int lastStatusIndex = -1;
    int lastTypeIndex = -1;
    private CustomPopupFrame explainFrame;
    String pendingText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The host activity must be a WqBaseActivity, or this cast throws.
        activity = (WqBaseActivity) getActivity();
        // Runs before the adapter is created so the adapter receives the non-null records list
        // that later loads fill.
        initQuery();
        View view = inflater.inflate(R.layout.wq_newkaoqin_dakalist_fragment,
                null);
        listView = (CustomListview) view.findViewById(R.id.wndf_clv_my);
        adapter = new DakaListAdapter(activity, records, true);
        adapter.setListener(new ItemChangeListener(this));
        listView.setAdapter(adapter);
        listView.setonRefreshListener(new RecordPullRefreshListener(this));
        listView.setonHistoryListener(new RecordLoadMoreListener(this));
        listView.setHeadViewBackgroundResource(R.color.system_bg);
        listView.setFooterViewBackgroundResource(R.color.system_bg);
        listView.enableRefresh();
        listView.enableHistory();
        // Puts the list into its refreshing state as soon as the view is built.
        listView.startRefresh();
        listView.setOnItemClickListener(new ClockInListItemClickListener(this));
        noNetView = (NoNetView) view.findViewById(R.id.nnv_view);
        return view;
    }

    // 根据 tabIndex 与签到/签退确定 rg_type
    void chooseRgTypeAndShow(int tabIndex, boolean isSignIn,
            String recordId, String rgDate) {
        // Maps tab and direction to rgType: tab 0 gives 1 or 2, tab 1 gives 3 or 4, and tab 2
        // gives 5 or 6, for sign-in or sign-off. For example, tab 1 with sign-off gives 4. Any
        // other tab leaves rgType at its previous value, or -1 if none was set.
        if (tabIndex == 0) {
            if (isSignIn) {
                rgType = 1;
            } else {
                rgType = 2;
            }
        } else if (tabIndex == 1) {
            if (isSignIn) {
                rgType = 3;
            } else {
                rgType = 4;
            }
        } else if (tabIndex == 2) {
            if (isSignIn) {
                rgType = 5;
            } else {
                rgType = 6;
            }
        }

        // An empty scheduleId means the params map gets no data.schedule_id entry.
        showExplainPopup("", recordId, rgDate);
    }

    /**
     * 创建填写说明弹出框
     */
    private void showExplainPopup(String scheduleId, String recordId,
            String rgDate) {
        // The popup and its views are built only on the first call; later calls reuse them, so the
        // per-show state below is reset each time.
        if (explainPopup == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 引入窗口配置文件
            explainFrame = (CustomPopupFrame) inflater.inflate(
                    R.layout.wq_newkaoqin_pop_explain, null);
            // 说明输入框与取消按钮
            explainEdit = (EditText) explainFrame
                    .findViewById(R.id.id_newkaoqin_et_explain);
            explainEdit.addTextChangedListener(new RemarkTextWatcher(this));
            cancelButton = (Button) explainFrame
                    .findViewById(R.id.id_newkaoqin_btn_cancle);
            // 发送按钮
            okButton = (Button) explainFrame
                    .findViewById(R.id.id_newkaoqin_btn_ok);
            // 创建PopupWindow对象
            explainPopup = new PopupWindow(explainFrame,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            explainPopup
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                            | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            // 需要设置一下此参数，点击外边可消失
            explainPopup.setOutsideTouchable(true);

            // 设置背景色透明
            BitmapDrawable dw = new BitmapDrawable();
            explainPopup.setBackgroundDrawable(dw);
        }
        // Because the popup is reused, the earlier note is cleared and OK starts disabled on every
        // show.
        explainEdit.setText("");
        okButton.setEnabled(false);

        explainPopup.showAtLocation(listView, Gravity.BOTTOM, 0, 0);

        explainFrame.setPopWindow(explainPopup);
        // A new map on each show keeps values from an earlier note from being sent again.
        // data.schedule_id is added only for a non-empty scheduleId.
        params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(scheduleId)) {
            params.put("data.schedule_id", scheduleId);
        }
        params.put("data.id", recordId);
        params.put("data.rg_type", String.valueOf(rgType));
        params.put("data.date", rgDate);

        // Listeners are attached again on each show so the confirm listener gets this show's
        // scheduleId.
        cancelButton.setOnClickListener(new PopupDismissListener(this));

        okButton.setOnClickListener(new RemarkConfirmListener(this, scheduleId));
    }

    void showExplainPopupForType(boolean isSignIn, String scheduleId,
            String recordId, String rgDate) {
        // Only rgType 1 or 2 is possible here, the same values tab 0 gives in chooseRgTypeAndShow.
        if (isSignIn) {
            rgType = 1;
        } else {
            rgType = 2;
        }
        
        showExplainPopup(scheduleId, recordId, rgDate);
    }

    /**
     * type starts at 1, so the employee picker in the filter stays hidden unless type is later set
     * to 2.
     */
    private void initQuery() {
        queryParams = new CheckRecord();
        queryParams.type = 1;
        records = new ArrayList<AttendanceRecord>();

    }
    
    /**
     * 加载新数据
     */
    final void loadAfter() {
        String reqId = LoginConfig.getInstance().getToken(activity);
        queryParams.department = "after";
        isAfterLoad = true;
        if (records!=null && records.size()>0) {
            // Newer records are asked for after the date of the first loaded record; with no
            // records the date is empty.
            queryParams.date = records.get(0).date;
        } else {
            queryParams.date = "";
        }
        AttendanceQueryRequest request = new AttendanceQueryRequest(reqId, queryParams);
        // Starts the request and returns at once; the response arrives later through handler.
        new RequestThread(handler, request).start();
    }

    /**
     * 加载历史数据
     */
    final void loadBefore() {
        String reqId = LoginConfig.getInstance().getToken(activity);
        queryParams.department = "before";
        isAfterLoad = false;
        if (records!=null && records.size()>0) {
            // Older records use both the date and the cursor of the last loaded record; with no
            // records both are empty.
            queryParams.date = records.get(records.size() - 1).date;
            queryParams.extra = records.get(records.size() - 1).cursor;
        } else {
            queryParams.date = "";
            queryParams.extra = "";
        }
        AttendanceQueryRequest request = new AttendanceQueryRequest(reqId, queryParams);
        new RequestThread(handler, request).start();
    }

    /**
     * 提交填写的说明
     */
    final void submitExplain() {
        String reqId = LoginConfig.getInstance().getToken(activity);
        // The progress dialog is shown here, but nothing in this method closes it.
        activity.showProgressDialog("");
        // Sends the params map built by the latest showExplainPopup, so the popup must have been
        // shown at least once before this is called.
        SaveSupplementNoteRequest request = new SaveSupplementNoteRequest(reqId, params);
        new RequestThread(handler, request).start();
    }
    
    final void submitScheduleExplain() {
        String reqId = LoginConfig.getInstance().getToken(activity);
        activity.showProgressDialog("");
        // Sends the same params map as submitExplain, but as a ScheduleNoteSave request.
        ScheduleNoteSave request = new ScheduleNoteSave(reqId, params);
        new RequestThread(handler, request).start();
    }

    /**
     * 显示筛选弹出框
     */
    public void showApplyFilter() {
        final LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 引入窗口配置文件
        View view = inflater.inflate(
                R.layout.wq_newkaoqin_layout_check_apply_pop, null, false);
        // 创建PopupWindow对象

        filterPopup = new LocationPopupWindow(this, view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        slideInAnim = AnimationUtils.loadAnimation(activity,
                R.anim.slide_right_in);
        slideOutAnim = AnimationUtils.loadAnimation(activity,
                R.anim.slide_right_out);
        // Style 0 turns off the window's own animation; the content root slides in through
        // slideInAnim instead.
        filterPopup.setAnimationStyle(0);

        // 需要设置一下此参数，点击外边可消失
        filterPopup.setBackgroundDrawable(new ColorDrawable(Color
                .parseColor("#4d000000")));
        // 设置点击窗口外边窗口消失
        filterPopup.setOutsideTouchable(true);

        filterRoot = (LinearLayout) view.findViewById(R.id.wnlcap_root);

        ImageView imgLeft = (ImageView) view.findViewById(R.id.cm_topbar_img_left);
        imgLeft.setOnClickListener(this);
        imgLeft.setVisibility(View.GONE);

        TextView tvLeft = (TextView) view.findViewById(R.id.cm_topbar_tv_left);
        tvLeft.setOnClickListener(this);
        tvLeft.setVisibility(View.VISIBLE);

        TextView tvRight = (TextView) view.findViewById(R.id.cm_topbar_tv_right);
        tvRight.setVisibility(View.GONE);
        tvRight.setOnClickListener(this);
        tvRight.setText(getString(R.string.ok));
        tvRight.setTextColor(getResources().getColor(R.color.index_more_title));

        TextView center = (TextView) view
                .findViewById(R.id.cm_topbar_tv_center);
        center.setText(getString(R.string.customer_str_screeningwithspace));

        view.findViewById(R.id.wnlcap_view_leftview).setOnClickListener(this);
        view.findViewById(R.id.wnlcap_btn_ok).setOnClickListener(this);
        startDateView = (DateViewNoClear_vertical) view
                .findViewById(R.id.wnlcap_dvhc_start_time);
        startDateView.setLabel(getString(R.string.start_date));
        startDateView.setHintText(getString(R.string.pleaseSelect)
                + getString(R.string.start_date));
        startDateView.setBottomLineStatus(true);
        startDateView.setType(0);
        // The start date is stored in queryParams.remark as yyyy-MM-dd and put back into the
        // picker; an empty value shows an empty picker.
        if (!TextUtils.isEmpty(queryParams.remark)) {
            HashMap<String, String> dateInfo = DateHelper.getInstance()
                    .parseDateToMap(queryParams.remark, "yyyy-MM-dd");
            startDateView.setDate(dateInfo);
        } else {
            startDateView.setContent("");
        }
        endDateView = (DateViewNoClear_vertical) view
                .findViewById(R.id.wnlcap_dvhc_end_time);
        endDateView.setBottomLineStatus(true);
        endDateView.setLabel(getString(R.string.end_date));
        endDateView.setHintText(getString(R.string.pleaseSelect)
                + getString(R.string.end_date));
        endDateView.setType(0);
        // The end date is kept in queryParams.location in the same format.
        if (!TextUtils.isEmpty(queryParams.location)) {
            HashMap<String, String> dateInfo = DateHelper.getInstance()
                    .parseDateToMap(queryParams.location, "yyyy-MM-dd");
            endDateView.setDate(dateInfo);
        } else {
            endDateView.setContent("");
        }

        statusSelectView = (SingleSelectViewNew_vertical) view
                .findViewById(R.id.dk_state);
        statusSelectView.setVisibility(View.VISIBLE);
        statusSelectView.setLabel(getString(R.string.kaoqin_daka_status));
        statusSelectView.setHint(getString(R.string.kaoqin_select_daka_status));
        statusSelectView.setBottomLineStatus(true);
        statusSelectView.setEditable(true);

        // Three options are offered: all with key "", normal with key "0" and abnormal with key
        // "1". The chosen key is stored in queryParams.name.
        ArrayList<SelectableItem> statusValues = new ArrayList<SelectableItem>();
        SelectableItem item = new SelectableItem();
        item.title = getString(R.string.home_all);
        item.key = "";
        statusValues.add(item);

        item = new SelectableItem();
        item.title = getString(R.string.normal);
        item.key = "0";
        statusValues.add(item);

        item = new SelectableItem();
        item.title = getString(R.string.abnormal);
        item.key = "1";
        statusValues.add(item);

        statusSelectView.setValueItems(statusValues);

        // Restores the saved status: "0" selects normal, "1" selects abnormal, and anything else,
        // including null or "", selects all.
        if ("0".equals(queryParams.name)) {
            statusSelectView.setSelectedItem(statusValues.get(1));
        } else if ("1".equals(queryParams.name)) {
            statusSelectView.setSelectedItem(statusValues.get(2));
        } else {
            statusSelectView.setSelectedItem(statusValues.get(0));
        }

        SingleTextView_vertical stv_reason = (SingleTextView_vertical) view
                .findViewById(R.id.wnlcap_stv_reason);
        stv_reason.setVisibility(View.GONE);

        employeeSelectView = (EmployeeSelectMult_vertical) view
                .findViewById(R.id.wnlcap_esv_select_coustomer);
        // 自己下拉标志为1 下属下拉标志为2
        if (queryParams.type == 2) {
            employeeSelectView.setVisibility(View.VISIBLE);
            employeeSelectView.setLabel(getString(R.string.employee_title));
            employeeSelectView.setHint(getString(R.string.select_emp));

            // In debug mode the picker offers every employee (ALL); otherwise its scope is SELF.
            if (!GlobalSettings.debugMode) {
                employeeSelectView.setAclType(OfflineDataManager2.SyncScope.SELF);
            } else {
                employeeSelectView.setAclType(OfflineDataManager2.SyncScope.ALL);
            }

            // A null selection, which a reset or an empty confirm leaves, clears the picker
            // instead.
            if (selectedEmployees != null) {
                employeeSelectView.addItems(selectedEmployees);
            } else {
                employeeSelectView.clearItems();
            }
        } else {
            employeeSelectView.setVisibility(View.GONE);
        }

        ((Button) view.findViewById(R.id.wnlcap_btn_reset)).setOnClickListener(this);
        // Anchored to the right edge of the activity's decor view with a horizontal offset of 20.
        filterPopup.showAtLocation(activity.getWindow().getDecorView(),
                Gravity.RIGHT, 20, 0);
        filterRoot.setVisibility(View.VISIBLE);
        filterRoot.clearAnimation();
        filterRoot.startAnimation(slideInAnim);

        // Runs once the slide-in has finished plus 100 ms; for example, a 300 ms animation means a
        // 400 ms delay.
        new Handler().postDelayed(new ViewShowRunnable(this), slideInAnim.getDuration() + 100);
    }/**
     * 单击事件
     * 
     * @param v
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cm_topbar_img_left:
        case R.id.cm_topbar_tv_left:
        case R.id.wnlcap_view_leftview:
            // Closing without confirming leaves queryParams as it was and does not reload.
            if (filterPopup != null && filterPopup.isShowing()) {
                filterPopup.dismiss();
            }
            break;
        case R.id.cm_topbar_tv_right:
        case R.id.wnlcap_btn_ok:
            if (filterPopup != null && filterPopup.isShowing()) {
                filterPopup.dismiss();
            }

            activity.showProgressDialog("");
            // 开始结束时间
            String fromDate = TextUtils.isEmpty(startDateView.getContent()) ? ""
                    : startDateView.getFormattedDate("yyyy-MM-dd");
            queryParams.remark = fromDate;
            String toDate = TextUtils.isEmpty(endDateView.getContent()) ? ""
                    : endDateView.getFormattedDate("yyyy-MM-dd");
            queryParams.location = toDate;

            // 查询单个还是多个成员
            if (employeeSelectView.getItems() != null
                    && employeeSelectView.getItems().size() > 0) {
                selectedEmployees = employeeSelectView.getItems();
                queryParams.time = employeeSelectView.getSelectedIds();
            } else {
                selectedEmployees = null;
                queryParams.time = "";
            }

            queryParams.name = statusSelectView.getSelectedId();

            // Clearing before loadAfter makes it send an empty anchor date, so the filtered list
            // loads from the newest end instead of continuing from old rows.
            records.clear();
            adapter.notifyDataSetChanged();
            loadAfter();

            break;
        case R.id.wnlcap_btn_reset:
            // Reset clears both the pickers and queryParams but neither reloads nor closes the
            // popup; the list changes only when the filter is confirmed.
            startDateView.setContent("");
            queryParams.remark = "";
            endDateView.setContent("");
            queryParams.location = "";
            SelectableItem item = new SelectableItem();
            item.title = getString(R.string.home_all);
            item.key = "";
            // A new item with key "" selects all, since the earlier item list is local to
            // showApplyFilter.
            statusSelectView.setSelectedItem(item);
            queryParams.name = "";

            // 重置员工
            employeeSelectView.clearItems();
            selectedEmployees = null;
            queryParams.time = "";

            break;
        default:
            break;
        }
    }
}
