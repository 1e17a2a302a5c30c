/*
 * Shows one user's car-sales visit plans for a single yyyy-MM-dd date and lets the user add,
 * reorder, swipe-remove and map them. In normal mode the plans are fetched from the server for
 * that date through a paged list request, and a week calendar and refresh list are shown. In sub
 * mode the plan list, user id and date all come from the launching intent, and only the drag-sort
 * list is shown. Child screens are started for result, and on return onActivityResult either
 * reloads from page 1 or patches a record in place. Requests run on RequestThread with the shared
 * PlanManagerHandler, and isModified is reported back to the caller when the screen is left.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.dailyreport.view.CustomListview;
import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.adapter.ChexiaoPlanAdapter;
import com.wellavan.lightapp.view.CalendarViewByWeek;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.TipPopup;
import com.wellavan.lightapp.view.HorizontalAlign;
import com.wellavan.lightapp.view.VerticalAlign;
import com.wellavan.lightapp.view.ToastUtil;
import com.wellavan.lightapp.visit.draglistview.DragFloatManager;
import com.wellavan.lightapp.visit.draglistview.DragSortListView;
import com.wellavan.lightapp.visit.draglistview.OnDropListener;
import com.wellavan.lightapp.visit.draglistview.OnRemoveListener;
import com.wellavan.lightapp.visit.net.RequestThread;
import com.wellavan.lightapp.visit.net.request.DeletePlansRequest;
import com.wellavan.lightapp.visit.net.request.PlanDetailRequest;
import com.wellavan.lightapp.visit.net.request.PlanListRequest2;
import com.wellavan.lightapp.visit.senior.PlanListAdapter;
import com.wellavan.lightapp.visit.senior.VisitRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

//车销拜访计划管理
public class ChexiaoSalesPlanManagerActivity extends WqBaseActivity implements View.OnClickListener {

    /**
     * Set to the activity itself in onCreate and used for building intents, adapters and requests.
     */
    Context context;
    /**
     * Backs visitPlanAdapter; it is created empty in onCreate.
     */
    List visitPlanList;//普通模式计划
    /**
     * Backs planAdapter and the drag list. In sub mode it is the "list" extra; otherwise it starts
     * empty. refreshViewState, the map button and result 204 all read it.
     */
    ArrayList planRecords;//计划列表

    /**
     * Chosen from the "isSub" extra; it decides which list is visible and whether plans are loaded
     * from the server.
     */
    private boolean isSubMode = false;

    //普通模式列表
    CustomListview refreshListView;

    View calendarLayout;
    CalendarViewByWeek calendarView;
    /**
     * yyyy-MM-dd string sent as condition.planDate and passed to the new-plan screen.
     * refreshViewState parses it back to compare it with today.
     */
    String date;
    private ImageView leftImageView;
    private TextView titleView;
    TextView rightTextView;

    private String userId;
    private PlanManagerHandler handler;
    private View listTopLineView;

    View noDataLayout;
    View hasDataLayout;
    View noDataBeforeLayout;

    /**
     * Starts at 1 and is reset to 1 before every reload triggered by a child result. The reload
     * button reuses whatever value it holds.
     */
    int page = 1;
    VisitRecord selectedPlan;
    /**
     * -1 means no plan is selected; result 204 only writes back content when this is 0 or more.
     */
    int clickedIndex = -1;//当前点击的计划
    /**
     * Sent unchanged as condition.prePlanDate on every list request.
     */
    private String prePlanDate = "";

    /**
     * Set by results 201, 204 and 209; back() then returns an intent instead of null.
     */
    boolean isModified = false;//返回时是否告知上一页有变化
    /**
     * Set only by result 202.
     */
    boolean isSubModified = false;//子页面返回后是否有变化

    private LinearLayout mapButton;

    NoNetView noNetView;

    /**
     * Order matters: the lists, adapters and handler must exist before initViews, because
     * initDragList binds planAdapter and non-sub mode calls loadPlans, which hands the handler to
     * a RequestThread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ActivityHelper.register(this);
        setContentView(R.layout.visit_senior_plan_manager_layout);
        // Defaults to false, so a missing extra means normal mode.
        isSubMode = getIntent().getBooleanExtra("isSub", false);
        if (isSubMode) {
            planRecords = (ArrayList) getIntent().getSerializableExtra("list");
            userId = getIntent().getStringExtra("userId");
            date = getIntent().getStringExtra("date");
        } else {
            // In normal mode the logged-in user is used, and the date is today unless a non-empty
            // "date" extra overrides it.
            userId = LoginDataManager.getInstance().getUserId(this);
            // Locale is fixed so the digits and separators always match the pattern that
            // refreshViewState parses.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            date = format.format(new Date(System.currentTimeMillis()));
            String plandate = getIntent().getStringExtra("date");
            if (!TextUtils.isEmpty(plandate)) {
                date = plandate;
            }
        }
        visitPlanList = new ArrayList<VisitRecord>();
        // Covers both normal mode and a sub-mode intent without a "list" extra, so later size()
        // calls never see null.
        if (planRecords == null) {
            planRecords = new ArrayList<VisitRecord>();
        }
        // The adapter shares the planRecords instance, so in-place edits plus notifyDataSetChanged
        // update the rows.
        planAdapter = new ChexiaoPlanAdapter(context, planRecords);
        planAdapter.isChexiao = true;

        visitPlanAdapter = new PlanListAdapter(context, visitPlanList);
        handler = new PlanManagerHandler(this);
        initViews();
        bindListeners();
    }

    /**
     * Looks up all views, configures the title and both lists, and in normal mode starts the first
     * load. It must run before bindListeners, which uses calendarView, refreshListView and
     * planAdapter.
     */
    private void initViews() {

        TextView idNoDataHint = (TextView) findViewById(R.id.id_tv_nodatahint);
        // Overrides the layout's shared wording with car-sales text for the empty state.
        idNoDataHint.setText("暂无车销计划，您可以");

        Button addPlanButton = (Button) findViewById(R.id.btnAddPlan);
        addPlanButton.setText("添加车销计划");


        // initDragList needs dragListView assigned first, so it is called right after the lookup.
        dragListView = (DragSortListView) findViewById(R.id.listview);
        routeSettingLayout = (LinearLayout) findViewById(R.id.senior_route_setting_ll);
        initDragList();
        routeSettingView = (TextView) findViewById(R.id.senior_plan_route_setting);
        planNumView = (TextView) findViewById(R.id.senior_plan_num);
        calcuLayout = (LinearLayout) findViewById(R.id.senior_plan_m_calcu);
        mapButton = (LinearLayout) findViewById(R.id.btnMap);
        calendarLayout = findViewById(R.id.llCv);
        noDataLayout = findViewById(R.id.ll_nodata);
        hasDataLayout = findViewById(R.id.llHasData);
        noDataBeforeLayout = findViewById(R.id.ll_nodata_before);
        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        // The reload view inside NoNetView shares this activity's onClick and reaches the reload
        // case there.
        noNetView.reloadView.setOnClickListener(this);

        calendarView = (CalendarViewByWeek) findViewById(R.id.calendarViewH1);
        refreshListView = (CustomListview) findViewById(R.id.listView1);
        listTopLineView = findViewById(R.id.listview_topline);

        // title
        leftImageView = (ImageView) findViewById(R.id.visit_topbar_img_left);
        titleView = (TextView) findViewById(R.id.visit_topbar_tv_center);
        // Called before any refresh or history listener is bound in bindListeners.
        refreshListView.initRefresh();
        leftImageView.setOnClickListener(this);
        // 判断是否显示标题
        String title = getIntent().getStringExtra("title");
        // Any non-empty title replaces the default and also hides the calendar strip.
        if (TextUtils.isEmpty(title)) {
            titleView.setText("计划管理");
        } else {
            titleView.setText(getIntent().getStringExtra("title"));
            calendarLayout.setVisibility(View.GONE);
        }
        rightTextView = (TextView) findViewById(R.id.visit_topbar_tv_right);
        rightTextView.setText("新增计划");
        // Hidden until refreshViewState decides from the date whether adding is allowed.
        rightTextView.setVisibility(View.GONE);
        rightTextView.setOnClickListener(this);

        // Normal mode fetches page 1 from the server. Sub mode already holds its records, so it
        // only binds the adapter and updates the layouts.
        if (!isSubMode) {
            refreshListView.setDivider(new ColorDrawable(Color.parseColor("#e0e0e0")));
            // 网络请求（初始化界面数据）
            loadPlans(page);
            listTopLineView.setVisibility(View.VISIBLE);
        } else {
            listTopLineView.setVisibility(View.INVISIBLE);
            // initDragList normally sets the adapter already; this check keeps it from being
            // reset.
            if (dragListView.getAdapter() == null) {
                dragListView.setAdapter(planAdapter);
            }
            refreshViewState();
        }

        routeSettingView.setOnClickListener(this);
        mapButton.setOnClickListener(this);

        // Sub mode swaps the refresh list for the drag list.
        if (isSubMode) {
            refreshListView.setVisibility(View.GONE);
            dragListView.setVisibility(View.VISIBLE);

        }

        dragListView.setOnItemClickListener(new PlanItemClickListener(this));

    }

    /**
     * Each callback is a separate listener object that holds this activity, and all of them are
     * attached after the views exist.
     */
    private void bindListeners() {
        // 日历控件点击事件
        calendarView.setOnDateClickListner(new TrackerDateSelectListener(this));

        refreshListView.setonRefreshListener(new SearchClearListener(this));

        refreshListView.setonHistoryListener(new RetryListener(this));

        // ListView每一项的点击事件
        refreshListView.setOnItemClickListener(new SubPlanItemClickListener(this));

        planAdapter.setOnSelectListener(new SelectPlanListener(this));

        planAdapter.setOnEditClickListener(new EditPlanClickListener(this));

        planAdapter.setOnCustomerClickListener(new CustomerDetailsClickListener(this));

        planAdapter.setOnScrollToPositionListener(new ScrollToPositionListener(this));
    }

    @Override
    public void back() {
        if (isModified) {

            Intent intent = new Intent();
            // Uses the key that request 202 reads, so a parent instance of this screen treats it
            // as a sub-change.
            intent.putExtra("isSubModify", isModified);
            back(intent);

        } else {
            back(null);
        }

    }

    private void back(Intent intent) {
        // The result code is always 1; the intent is null when nothing changed.
        setResult(1, intent);
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result 201 means a new plan was saved, so the list reloads from page 1.
            case 201:
                if (data != null) {
                    boolean isAdd = data.getBooleanExtra("isModify", false);
                    if (isAdd) {
                        isModified = true;
                        refreshListView.setDivider(new ColorDrawable(Color.parseColor("#e0e0e0")));
                        page = 1;
                        loadPlans(page);
                    }
                }
                break;
            // Result 204 updates the content of the clicked record locally with no network call.
            case 204:
                if (data != null) {
                    boolean isModify = data.getBooleanExtra("isModify", false);
                    if (isModify) {
                        isModified = true;
                        if (clickedIndex >= 0) {
                            VisitRecord plan = (VisitRecord) planRecords.get(clickedIndex);
                            plan.content = data.getStringExtra("plancontent");
                            planAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            // Result 202 reloads from the server in normal mode. In sub mode there is nothing to
            // fetch, so only the adapter and layouts are refreshed.
            case 202:
                if (data != null) {
                    boolean isModify = data.getBooleanExtra("isSubModify", false);
                    if (isModify) {
                        isSubModified = true;
                        if (!isSubMode) {
                            refreshListView.setDivider(new ColorDrawable(Color.parseColor("#e0e0e0")));
                            page = 1;
                            loadPlans(page);
                        } else {
                            if (dragListView.getAdapter() == null) {
                                dragListView.setAdapter(planAdapter);
                            }
                            refreshViewState();
                        }
                    }
                }
                break;
            // Result 209 comes from the map screen opened by btnMap and triggers a reload.
            case 209:
                if (data != null) {
                    boolean isModify = data.getBooleanExtra("isModify", false);
                    if (isModify) {
                        isModified = true;
                        page = 1;
                        loadPlans(page);
                    }
                }
            default:
                break;
        }
    }

    /**
     * Both branches compare date with today at day precision: today is formatted to yyyy-MM-dd and
     * parsed back, which drops the time of day. If date is today, before() is false and the add
     * button shows. If it is yesterday, before() is true, so the button hides and, with no plans,
     * the past-date empty layout shows. A parse failure is handled like a past date.
     */
    final void refreshViewState() {

        // Called once data is in hand, so the no-network view is always hidden first.
        noNetView.setVisibility(View.GONE);
        if (planRecords.size() > 0) {

            hasDataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            noDataBeforeLayout.setVisibility(View.GONE);

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            String currentWorkDayString = format.format(Calendar.getInstance().getTime());
            try {
                Date date = format.parse(this.date);
                Date currentWorkDay = format.parse(currentWorkDayString);
                if (date.before(currentWorkDay)) {
                    rightTextView.setVisibility(View.GONE);
                } else {
                    rightTextView.setVisibility(View.VISIBLE);
                }
            } catch (ParseException e) {
                rightTextView.setVisibility(View.GONE);
                e.printStackTrace();
            }
        } else {
            hasDataLayout.setVisibility(View.GONE);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            String currentWorkDayString = format.format(Calendar.getInstance().getTime());
            try {
                Date date = format.parse(this.date);
                Date currentWorkDay = format.parse(currentWorkDayString);
                if (date.before(currentWorkDay)) {
                    noDataLayout.setVisibility(View.GONE);
                    noDataBeforeLayout.setVisibility(View.VISIBLE);
                    rightTextView.setVisibility(View.GONE);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataBeforeLayout.setVisibility(View.GONE);
                    rightTextView.setVisibility(View.VISIBLE);
                }
            } catch (ParseException e) {
                noDataLayout.setVisibility(View.GONE);
                noDataBeforeLayout.setVisibility(View.VISIBLE);
                rightTextView.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
        // Sub mode shows the count bar and hides the route-setting row and top line.
        if (isSubMode) {
            calcuLayout.setVisibility(View.VISIBLE);
            listTopLineView.setVisibility(View.GONE);
            // For example, three records give "计划3家".
            planNumView.setText("计划" + planRecords.size() + "家");

            routeSettingLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddPlan:
            case R.id.visit_topbar_tv_right:
                openNewPlan();
                break;
            case R.id.senior_plan_route_setting: {
                Intent routeIntent = new Intent(context, ChexiaoSalesRouteSettingActivity.class);
                startActivity(routeIntent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
            break;
            // Retries with the current page value rather than resetting it to 1.
            case R.id.id_newkaoqin_tv_reloaddata:
                loadPlans(page);
                break;
            case R.id.btnMap:
                // Stops with a toast when there is nothing to map.
                if (planRecords == null || planRecords.size() == 0) {
                    ToastUtil.show(this, "请先添加车销记录后再按地图查看客户信息。");
                    return;
                }
                ArrayList list = new ArrayList();
                for (int i = 0; i < planRecords.size(); i++) {
                    VisitRecord record = (VisitRecord) planRecords.get(i);
                    // Only records with a non-empty location that contains a comma are sent to the
                    // map.
                    if (!TextUtils.isEmpty(record.location) && record.location.contains(",")) {
                        list.add(record);
                    }
                }
                if (list.size() == 0) {
                    ToastUtil.show(ChexiaoSalesPlanManagerActivity.this, "当前记录中的客户没有位置信息，无法按地图查看。");
                    return;
                }
                Intent intent = new Intent(context, ChexiaoSalesPlanMapActivity.class);
                intent.putExtra("list", list);
                intent.putExtra("draw_line_between_points", true);
                intent.putExtra("from", "planManage");
                // Started with request code 209, which onActivityResult handles by reloading.
                startActivityForResult(intent, 209);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.visit_topbar_img_left:
                this.back();
                break;
            default:
                break;
        }
    }

    /**
     * Passes the current userId and date; result 201 reloads only if the new screen sets
     * "isModify".
     */
    private void openNewPlan() {
        Intent newPlanIntent = new Intent(context, ChexiaoSalesNewPlanActivity.class);
        newPlanIntent.putExtra("userId", userId);
        newPlanIntent.putExtra("date", date);
        startActivityForResult(newPlanIntent, 201);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    protected void onDestroy() {
        this.releaseResources();

        super.onDestroy();
    }

    PlanListAdapter visitPlanAdapter;
    ChexiaoPlanAdapter planAdapter;
    private DragSortListView dragListView;//DragSortListView
    private DragFloatManager dragManager;//浮动view管理器
    private LinearLayout routeSettingLayout; //路线排序界面
    private TextView routeSettingView;
    LinearLayout calcuLayout;//计划统计栏
    TextView planNumView;//计划总数
    private TipPopup sortGuidePopup;//拖动排序引导气泡

    /**
     * The page parameter shadows the field. A loading indicator is shown before the thread starts,
     * and orderBySequ and flowType are fixed values sent on every request.
     */
    private void loadPlans(int page) {
        showLoading("网络请求中，请稍候");
        String token = LoginDataManager.getInstance().getToken(this);

        HashMap params = new HashMap();
        params.put("condition.planDate", date);
        params.put("condition.page", String.valueOf(page));
        params.put("condition.prePlanDate", prePlanDate);
        params.put("condition.orderBySequ", "1");
        params.put("condition.flowType", "2");

        PlanListRequest2 listRequest = new PlanListRequest2(token, params);
        RequestThread thread = new RequestThread(handler, listRequest);
        thread.start();

    }

    /**
     * Fetches one plan by its id on a background thread, using the same handler and loading
     * indicator as loadPlans.
     */
    private void loadPlanDetail(VisitRecord record) {
        showLoading("网络请求中，请稍候");
        String token = LoginDataManager.getInstance().getToken(context);
        PlanDetailRequest detailRequest = new PlanDetailRequest(token, record.id);
        RequestThread thread = new RequestThread(handler, detailRequest);
        thread.start();

    }

    /**
     * Sets up dragging and removal on the drag list and puts planAdapter into drag mode.
     * planAdapter must already exist, which onCreate ensures.
     */
    private void initDragList() {
        dragManager = createDragManager(dragListView);
        dragListView.setFloatViewManager(dragManager);
        // The drag manager also acts as the touch listener, so it receives raw touches to start
        // drags.
        dragListView.setOnTouchListener(dragManager); //设置拖动排序
        dragListView.setDragEnabled(true);//设置是否启用拖动排序

        // 设置拖放和删除监听
        dragListView = (DragSortListView) getListView();
        dragListView.setDropListener(dropListener);
        dragListView.setRemoveListener(removeListener);

        planAdapter.setDragMode(true);

        //适配器init一次即可
        if (dragListView.getAdapter() == null) {
            dragListView.setAdapter(planAdapter);
        }
    }

    public ListView getListView() {
        return dragListView;
    }

    /**
     * The item row layout id serves as the drag handle, so a press on a row can start a drag, and
     * swipe removal is enabled.
     */
    public DragFloatManager createDragManager(DragSortListView listView) {
        DragFloatManager floatManager = new DragFloatManager(listView);
        floatManager.setDragHandleId(R.id.visit_senior_plan_rel_item);
        floatManager.setRemoveEnabled(true);
        floatManager.setRemoveMode(2);
        floatManager.setDragInitMode(0);
        return floatManager;
    }

    /**
     * Field initializers run before onCreate, so these listeners exist by the time initDragList
     * reads them.
     */
    private OnDropListener dropListener =
            new PlanDragListener(this);

    private OnRemoveListener removeListener =
            new PlanSwipeRemoveListener(this);

    /* 删除计划请求 */
    public void deletePlans(String planIds) {
        String token = LoginDataManager.getInstance().getToken(this);
        HashMap params = new HashMap();
        params.put("planIds", planIds);
        DeletePlansRequest listRequest = new DeletePlansRequest(token, params);
        RequestThread thread = new RequestThread(handler, listRequest);
        thread.start();
    }

    /**
     * Shows the reorder hint only while the stored flag is true, there is at least one plan and no
     * popup has been made yet, so it appears at most once per activity instance. The two modes
     * differ only in the fifth offset argument to show.
     */
    public void showSortGuide() {
        if (ActivityHelper.getBoolean(this, "chexiao_plan_view_sort", true)) {
            if (planRecords != null && planRecords.size() > 0 && sortGuidePopup == null) {
                sortGuidePopup = new TipPopup(this, findViewById(R.id.visit_lv_container));
                sortGuidePopup.setText("长按客户名称上下移动可调整计划顺序。");
                sortGuidePopup.setOnDismissListener(new SortPopupDismissListener(this));
                if (isSubMode) {
                    sortGuidePopup.show(HorizontalAlign.CENTER, VerticalAlign.BOTTOM, 200, 0, 0, 0, 0);
                } else {
                    sortGuidePopup.show(HorizontalAlign.CENTER, VerticalAlign.BOTTOM, 200, 0, 35, 0, 0);
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            showSortGuide();
        }
    }

}
