/*
 * Shows the user's attendance records in a pull-to-refresh list, with a filter popup and a remark
 * popup on top of it. loadNewer and loadOlder send a ScheduleRecordQuery built from queryParams on
 * a RequestThread. Replies go to ClockInMessageHandler, which merges them into records, the same
 * list the adapter shows. Tapping a status opens the remark popup; its OK button sends the remark,
 * and after a successful save the handler writes it into the tapped schedule using
 * selectedGroupIndex, selectedItemIndex and rgType. The filter popup writes its choices into
 * queryParams, clears the list and reloads from the top.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import com.wellavan.base.db.offlinedata.OfflineDataManager2.SyncScope;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.dailyreport.view.CustomPopupFrame;
import com.wellavan.lightapp.kaoqin.adapter.DakaListAdapter;
import com.wellavan.lightapp.kaoqin.data.RequestThread;
import com.wellavan.lightapp.kaoqin.request.SaveSupplementNoteRequest;
import com.wellavan.lightapp.kaoqin.data.response.ScheduleNoteSave;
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
 * 考勤打卡列表
 */
public class ScheduleClockInListFragment extends Fragment implements View.OnClickListener {

    /**
     * Every RequestThread started by this fragment is given this handler for its reply.
     */
    public Handler handler = new ClockInMessageHandler(this);
    /**
     * Replaced on each showFilterPopup. AnimatedFilterPopupWindow checks this field, not itself,
     * to decide whether to animate the close.
     */
    PopupWindow filterPopup;
    /**
     * Query sent by every list load. department holds the paging direction, date the anchor
     * record's date, extra the last record's paging key, name the status key and time the selected
     * employee ids.
     */
    public CheckRecord queryParams;
    private DateViewNoClear_vertical startDateView;
    private DateViewNoClear_vertical endDateView;
    private EmployeeSelectMult_vertical employeeSelectView;
    private SingleSelectViewNew_vertical statusSelectView;
    /**
     * Employees from the last confirmed filter; null after a reset or after an OK with no
     * selection. Used to refill the selector when the popup is opened again.
     */
    public List<EmployeeInfo> selectedEmployees = new ArrayList<>();
    /**
     * Shared with the adapter, so loads change it in place and then call notifyDataSetChanged.
     */
    ArrayList<AttendanceRecord> records; // 打卡记录列表
    DakaListAdapter adapter;
    CustomListview listView;
    WqBaseActivity activity;
    private CustomPopupFrame explainPopupFrame;
    EditText remarkInput;
    PopupWindow explainPopup;
    /**
     * Built fresh on each remark popup with data.id, data.rg_type, data.date and, when present,
     * data.schedule_id; ExplainOkClickListener adds data.remark.
     */
    HashMap<String, String> requestParams;
    /**
     * Sign type of the pending remark: 1–6 from applyClockType, 1 or 2 from
     * showExplainPopupForType, and -1 before any tap. The handler treats odd values as sign-in and
     * even values as sign-out.
     */
    int rgType = -1;
    /**
     * Tells the handler whether the next page reply answers a refresh (true) or a load-more
     * (false); set just before each request starts.
     */
    boolean loadingForward = true;
    /**
     * Root of the filter popup's content; the slide animations run on this layout, not on the
     * window.
     */
    LinearLayout filterRootLayout;
    NoNetView noNetView;
    private Animation slideInAnimation;
    Animation slideOutAnimation;
    Button explainOkButton;
    private Button explainCancelButton;
    int selectedGroupIndex = -1; //当前选中项的分组位置
    int selectedItemIndex = -1; //当前选中项的考勤项位置
    /**
     * Text of the last submitted remark; the handler copies it into the record after a successful
     * save.
     */
    String remark = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = (WqBaseActivity) getActivity();
        // Creates the records list that the adapter below is given, so it must run first.
        initQueryParams();
        View view = inflater.inflate(R.layout.wq_newkaoqin_dakalist_fragment, null);
        listView = (CustomListview) view.findViewById(R.id.wndf_clv_my);
        // 打卡列表适配器
        adapter = new DakaListAdapter(activity, records, true);
        adapter.setListener(new ClockInItemActionListener(this));

        listView.setAdapter(adapter);
        // 设置刷新, 加载更多监听
        listView.setonRefreshListener(new RefreshListener(this));
        listView.setonHistoryListener(new LoadMoreListener(this));

        listView.setHeadViewBackgroundResource(R.color.system_bg);
        listView.setFooterViewBackgroundResource(R.color.system_bg);
        // The footer stays hidden until a full page suggests that older rows may exist.
        listView.hideFooterView();
        // Starts the first load as soon as the view is built.
        listView.startRefresh();
        listView.setOnItemClickListener(new ScheduleClockInItemClickListener(this));

        // 无网无数据处理界面
        noNetView = (NoNetView) view.findViewById(R.id.nnv_view);
        return view;
    }

    /**
     * Maps the tapped clock type and direction to rgType: type 0 gives 1 or 2, type 1 gives 3 or
     * 4, type 2 gives 5 or 6, with the odd value when doClock is true. Any other type keeps the
     * previous rgType. For example, type 1 with doClock false sets 4. The popup opens without a
     * schedule id; the recordId parameter ends up under data.id and date under data.date.
     */
    void applyClockType(int clockInType, boolean doClock, String recordId, String date) {
        if (clockInType == 0) {
            if (doClock) {
                rgType = 1;
            } else {
                rgType = 2;
            }
        } else if (clockInType == 1) {
            if (doClock) {
                rgType = 3;
            } else {
                rgType = 4;
            }
        } else if (clockInType == 2) {
            if (doClock) {
                rgType = 5;
            } else {
                rgType = 6;
            }
        }
        showExplainPopup("", recordId, date);
    }

    /**
     * Builds the remark popup on first use and reuses it afterwards. Each show clears the text,
     * disables OK and rebuilds requestParams, so no values from an earlier tap carry over. The
     * second argument is stored as data.id and the third as data.date. data.schedule_id is added
     * only when schedule_id is non-empty.
     */
    private void showExplainPopup(String schedule_id, String date, String recordId) {
        if (explainPopup == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            explainPopupFrame = (CustomPopupFrame) inflater.inflate(R.layout.wq_newkaoqin_pop_explain,
                    null);

            remarkInput = (EditText) explainPopupFrame.findViewById(
                    R.id.id_newkaoqin_et_explain);
            explainCancelButton = (Button) explainPopupFrame.findViewById(
                    R.id.id_newkaoqin_btn_cancle);
            explainOkButton = (Button) explainPopupFrame.findViewById(R.id.id_newkaoqin_btn_ok);
            explainPopup = new PopupWindow(explainPopupFrame, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, true);
            // Keeps the keyboard up and resizes the window so the input and buttons stay above it.
            explainPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            explainPopup.setOutsideTouchable(true);
            explainPopup.setBackgroundDrawable(new BitmapDrawable());
            remarkInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                        int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // OK is enabled only while the input holds text, so an empty remark cannot be
                    // submitted.
                    if (!TextUtils.isEmpty(s)) {
                        explainOkButton.setEnabled(true);
                    } else {
                        explainOkButton.setEnabled(false);
                    }
                }
            });
        }

        // Reset on every show because the views are reused; OK is also disabled explicitly.
        remarkInput.setText("");
        explainOkButton.setEnabled(false);
        explainPopup.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
        explainPopupFrame.setPopWindow(explainPopup);
        requestParams = new HashMap<String, String>();
        if (!TextUtils.isEmpty(schedule_id)) {
            requestParams.put("data.schedule_id", schedule_id);
        }
        requestParams.put("data.id", date);
        requestParams.put("data.rg_type", String.valueOf(rgType));
        requestParams.put("data.date", recordId);
        // Listeners are set again on each show, so the OK listener carries the current
        // schedule_id.
        explainCancelButton.setOnClickListener(new ExplainCancelClickListener(this));

        explainOkButton.setOnClickListener(new ExplainOkClickListener(this, schedule_id));
    }

    /**
     * 显示补卡备注弹窗
     */
    void showExplainPopupForType(boolean doClock, String schedule_id, String date, String id) {
        // Explained taps only tell sign-in (rgType 1) from sign-out (rgType 2). The arguments pass
        // straight on, so date becomes data.id and id becomes data.date.
        if (doClock) {
            rgType = 1;
        } else {
            rgType = 2;
        }
        showExplainPopup(schedule_id, date, id);
    }

    /**
     * With type 1 the employee selector stays hidden in the filter popup; records starts empty for
     * the adapter.
     */
    private void initQueryParams() {
        queryParams = new CheckRecord();
        queryParams.type = 1;
        records = new ArrayList<>();
    }

    /**
     * 从更新的数据开始加载。
     */
    final void loadNewer() {
        // Refresh request anchored on the first record: for example, if records.get(0).date is the
        // newest date loaded, the query asks for rows after it. With an empty list, the date is
        // sent empty.
        String token = LoginConfig.getInstance().getToken(activity);

        // department carries the paging direction: "after" here and "before" in loadOlder.
        queryParams.department = "after";

        // Set before the thread starts, so the handler already knows how to merge the reply.
        loadingForward = true;

        // extra is not changed here, so it keeps the paging key that loadOlder last set.
        if (records != null && records.size() > 0) {
            queryParams.date = records.get(0).date;
        } else {
            queryParams.date = "";
        }
        ScheduleRecordQuery req = new ScheduleRecordQuery(token, queryParams);

        RequestThread thread = new RequestThread(handler, req);
        thread.start();
    }

    /**
     * 从较早的数据开始加载。
     */
    final void loadOlder() {
        // Load-more request anchored on the last record: its date and pagingKey are sent with
        // "before". An empty list sends both as empty strings.
        String token = LoginConfig.getInstance().getToken(activity);

        queryParams.department = "before";

        loadingForward = false;
        if (records != null && records.size() > 0) {
            queryParams.date = records.get(records.size() - 1).date;
            queryParams.extra = records.get(records.size() - 1).pagingKey;
        } else {
            queryParams.date = "";
            queryParams.extra = "";
        }

        ScheduleRecordQuery req = new ScheduleRecordQuery(token, queryParams);

        RequestThread thread = new RequestThread(handler, req);
        thread.start();
    }

    /**
     * 提交说明（无排班）
     */
    final void submitRegister() {
        // Sends requestParams as a supplement note when there is no schedule id. requestParams
        // must already hold the keys from showExplainPopup plus data.remark. The handler closes
        // the progress dialog shown here when a reply arrives.
        String token = LoginConfig.getInstance().getToken(activity);
        activity.showProgressDialog("");
        SaveSupplementNoteRequest req = new SaveSupplementNoteRequest(token, requestParams);
        RequestThread thread = new RequestThread(handler, req);
        thread.start();
    }

    /**
     * Same flow as submitRegister, but sends ScheduleNoteSave for a remark that belongs to a
     * schedule id.
     */
    final void submitRegisterWithSchedule() {
        String token = LoginConfig.getInstance().getToken(activity);
        activity.showProgressDialog("");
        ScheduleNoteSave req = new ScheduleNoteSave(token, requestParams);
        RequestThread thread = new RequestThread(handler, req);
        thread.start();
    }

    /**
     * 显示筛选弹窗
     */
    public void showFilterPopup() {
        // Builds a new filter popup on each call and fills its fields from queryParams, so
        // reopening shows the last confirmed filter.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogView = inflater.inflate(
                R.layout.wq_newkaoqin_layout_check_apply_pop,
                null, false);
        // AnimatedFilterPopupWindow reads filterPopup, slideOutAnimation and filterRootLayout when
        // it closes, so all three are set before the popup is shown.
        filterPopup = new AnimatedFilterPopupWindow(this, dialogView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        //初始化动画
        slideInAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_right_in);
        slideOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_right_out);
        // Animation style 0 turns off the window's own animation; the slide runs on
        // filterRootLayout instead.
        filterPopup.setAnimationStyle(0);
        // Semi-transparent black dims the screen around the panel.
        filterPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4d000000")));
        filterPopup.setOutsideTouchable(true);

        //初始化组件
        filterRootLayout = (LinearLayout) dialogView.findViewById(R.id.wnlcap_root);
        ImageView topbar_img_left = (ImageView) dialogView.findViewById(R.id.cm_topbar_img_left);
        topbar_img_left.setOnClickListener(this);
        // The left text button closes the popup; the image button is hidden but still wired to
        // onClick.
        topbar_img_left.setVisibility(View.GONE);

        TextView topbar_tv_left = (TextView) dialogView.findViewById(R.id.cm_topbar_tv_left);
        topbar_tv_left.setOnClickListener(this);
        topbar_tv_left.setVisibility(View.VISIBLE);

        TextView topbar_tv_right = (TextView) dialogView.findViewById(R.id.cm_topbar_tv_right);
        // The right top-bar button is hidden; confirming goes through wnlcap_btn_ok, which onClick
        // handles the same way.
        topbar_tv_right.setVisibility(View.GONE);
        topbar_tv_right.setOnClickListener(this);
        topbar_tv_right.setText(getString(R.string.ok));
        topbar_tv_right.setTextColor(getResources().getColor(R.color.index_more_title));

        TextView topbar_tv_center = (TextView) dialogView.findViewById(R.id.cm_topbar_tv_center);
        topbar_tv_center.setText(getString(R.string.customer_str_screeningwithspace));

        //设置透明区域可点击
        View wnlcap_view_leftview = dialogView.findViewById(R.id.wnlcap_view_leftview);
        wnlcap_view_leftview.setOnClickListener(this);

        View ok_button = dialogView.findViewById(R.id.wnlcap_btn_ok);
        ok_button.setOnClickListener(this);

        startDateView = (DateViewNoClear_vertical) dialogView.findViewById(R.id.wnlcap_dvhc_start_time);
        startDateView.setLabel(getString(R.string.start_date));
        startDateView.setHintText(getString(R.string.pleaseSelect) + getString(R.string.start_date));
        startDateView.setBottomLineStatus(true);
        startDateView.setType(0);
        // The start date is kept in queryParams.remark as yyyy-MM-dd and parsed back into the date
        // view here.
        if (!TextUtils.isEmpty(queryParams.remark)) {
            HashMap<String, String> dateMap = DateHelper
                    .getInstance().parseDateToMap(queryParams.remark,
                            "yyyy-MM-dd");
            startDateView.setDate(dateMap);
        } else {
            startDateView.setContent("");
        }

        endDateView = (DateViewNoClear_vertical) dialogView.findViewById(R.id.wnlcap_dvhc_end_time);
        endDateView.setBottomLineStatus(true);
        endDateView.setLabel(getString(R.string.end_date));
        endDateView.setHintText(getString(R.string.pleaseSelect) + getString(R.string.end_date));
        endDateView.setType(0);
        // The end date comes back from queryParams.location in the same format.
        if (!TextUtils.isEmpty(queryParams.location)) {
            HashMap<String, String> dateMap = DateHelper
                    .getInstance().parseDateToMap(queryParams.location,
                            "yyyy-MM-dd");
            endDateView.setDate(dateMap);
        } else {
            endDateView.setContent("");
        }

        statusSelectView = (SingleSelectViewNew_vertical) dialogView.findViewById(R.id.dk_state);
        statusSelectView.setVisibility(View.VISIBLE);
        statusSelectView.setLabel(getString(R.string.kaoqin_daka_status));
        statusSelectView.setHint(getString(R.string.kaoqin_select_daka_status));
        statusSelectView.setBottomLineStatus(true);
        statusSelectView.setSelectEnabled(true);
        // Status keys are "" for all, "0" for normal and "1" for abnormal; the chosen key goes to
        // queryParams.name.
        ArrayList<SelectableItem> items = new ArrayList<SelectableItem>();
        SelectableItem allItem = new SelectableItem();
        allItem.title = getString(R.string.home_all);
        allItem.key = "";
        items.add(allItem);
        SelectableItem normalItem = new SelectableItem();
        normalItem.title = getString(R.string.normal);
        normalItem.key = "0";
        items.add(normalItem);
        SelectableItem abnormalItem = new SelectableItem();
        abnormalItem.title = getString(R.string.abnormal);
        abnormalItem.key = "1";
        items.add(abnormalItem);

        statusSelectView.setValueItems(items);
        // Any other stored value, including "" after a reset, selects the all item.
        if ("0".equals(queryParams.name)) {
            statusSelectView.setSelectedItem(normalItem);
        } else if ("1".equals(queryParams.name)) {
            statusSelectView.setSelectedItem(abnormalItem);
        } else {
            statusSelectView.setSelectedItem(allItem);
        }

        // 状态原因
        SingleTextView_vertical stv_reason = (SingleTextView_vertical) dialogView
                .findViewById(R.id.wnlcap_stv_reason);
        stv_reason.setVisibility(View.GONE);

        // 选择人
        employeeSelectView = (EmployeeSelectMult_vertical) dialogView
                .findViewById(R.id.wnlcap_esv_select_coustomer);
        // The employee selector appears only for query type 2; initQueryParams sets type 1.
        if (queryParams.type == 2) {
            employeeSelectView.setVisibility(View.VISIBLE);
            employeeSelectView.setLabel(getString(R.string.employee_title));
            employeeSelectView.setHint(getString(R.string.select_emp));
            // Normal builds limit the choice to the SELF scope; debugMode lists ALL.
            if (!GlobalSettings.debugMode) {
                employeeSelectView.setAclType(SyncScope.SELF);
            } else {
                employeeSelectView.setAclType(SyncScope.ALL);
            }

            // selectedEmployees is null after a reset or after an OK with no selection; in that
            // case the selector is cleared.
            if (selectedEmployees != null) {
                employeeSelectView.addItems(selectedEmployees);
            } else {
                employeeSelectView.clearItems();
            }

        } else {
            employeeSelectView.setVisibility(View.GONE);
        }

        Button reSet_button = (Button) dialogView.findViewById(R.id.wnlcap_btn_reset);
        reSet_button.setOnClickListener(this);

        // Anchored to the decor view with right gravity and a 20-pixel horizontal offset.
        filterPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.RIGHT, 20, 0);
        filterRootLayout.setVisibility(View.VISIBLE);
        filterRootLayout.clearAnimation();
        filterRootLayout.startAnimation(slideInAnimation);
        // After the slide-in plus 100 ms, ShowFilterLayoutRunnable sets the layout visible again.
        new Handler().postDelayed(new ShowFilterLayoutRunnable(this), slideInAnimation.getDuration() + 100);
    }

    @Override
    public void onClick(View v) {
        // One handler for all filter popup controls; other ids are ignored.
        switch (v.getId()) {
            case R.id.cm_topbar_img_left:
            case R.id.cm_topbar_tv_left:
            case R.id.wnlcap_view_leftview:
                // 关闭PopupWindow
                if (filterPopup != null && filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                break;
            case R.id.wnlcap_btn_ok:
            case R.id.cm_topbar_tv_right:
                // 关闭PopupWindow
                if (filterPopup != null && filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }

                // ClockInMessageHandler closes this dialog when the list reply arrives.
                activity.showProgressDialog("");
                String startdate = "";
                // An empty date view sends an empty string rather than a formatted date.
                if (TextUtils.isEmpty(startDateView.getContent())) {
                    startdate = "";
                } else {
                    startdate = startDateView.getDateString(
                            "yyyy-MM-dd");
                }

                queryParams.remark = startdate; // 扩展字段remark中保存开始时间

                String enddate = "";
                if (TextUtils.isEmpty(endDateView.getContent())) {
                    enddate = "";
                } else {
                    enddate = endDateView.getDateString("yyyy-MM-dd");
                }
                queryParams.location = enddate; // 扩展字段location中保存结束时间

                // getSelectedIds supplies the employee ids sent in queryParams.time; an empty
                // selector clears both.
                if (employeeSelectView.getItems() != null && employeeSelectView.getItems().size() > 0) {
                    selectedEmployees = employeeSelectView.getItems();
                    queryParams.time = employeeSelectView.getSelectedIds();
                } else {
                    selectedEmployees = null;
                    queryParams.time = "";
                }


                queryParams.name = statusSelectView.getSelectedKey();

                // Clearing first removes the old rows at once and makes loadNewer send an empty
                // date, so the filtered list loads from the top.
                records.clear();
                adapter.notifyDataSetChanged();
                loadNewer(); // 加载符合条件的考勤数据

                break;
            case R.id.wnlcap_btn_reset:
                // 清空筛选条件
                startDateView.setContent("");
                queryParams.remark = "";
                endDateView.setContent("");
                queryParams.location = "";
                SelectableItem allItem = new SelectableItem();
                allItem.title = getString(R.string.home_all);
                allItem.key = "";
                statusSelectView.setSelectedItem(allItem);
                queryParams.name = "";
                employeeSelectView.clearItems();
                selectedEmployees = null;
                queryParams.time = "";
                // Reset only clears the form and queryParams. Nothing reloads until OK, but a
                // later pull-to-refresh already uses the cleared values.
                break;
            default:
                break;
        }
    }
}
