/*
 * Shows a paged list of route visits for one selected plan, with entry points to a plan picker, a
 * map, visit records and temporary visits. onCreate sets up the shared state, builds the handler
 * and views, then starts CustomerLoader with a page listener. List and record requests run on
 * VisitRequestThread and post their results to requestHandler. A plan chosen in
 * SimpleSelectMultActivity comes back through EventCenter to update, matched by requestId. Results
 * from child screens arrive under request codes 102, 205 and 209 and either patch one row, refetch
 * one visit record, or refresh the whole list.
 */
package com.wellavan.lightapp.visit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.welmerex.dailyreport.SimpleSelectMultActivity;
import com.wellavan.lightapp.dailyreport.model.SimpleOption;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CmSelectParam;
import com.wellavan.lightapp.kehu.OfflineCmSelectActivity;
import com.wellavan.lightapp.view.ArrowPopupWindow;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.wellavan.lightapp.visit.api.GetVisitsRequest;
import com.wellavan.lightapp.visit.api.LineCustomersRequest;
import com.wellavan.lightapp.visit.model.SeniorVisitAdapter;
import com.wellavan.lightapp.visit.model.VisitPlan;
import com.wellavan.lightapp.visit.net.VisitRequestThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.UUID;

/**
 * 路线拜访 主页面
 */
public class RouteVisitManagerActivity extends WqBaseActivity implements View.OnClickListener {
    /**
     * Built in initViews over the visitList object itself, so the list is only ever changed in
     * place (set, clear); assigning a new list to visitList would leave the adapter showing the
     * old one.
     */
    SeniorVisitAdapter routeAdapter;
    ArrayList<VisitPlan> visitList;
    /**
     * Passed as the option list to the plan picker in onClick; this class never assigns it itself.
     */
    ArrayList<SimpleOption> planList;
    /**
     * Starts as an empty SimpleOption from onCreate; its key goes into every route-list request
     * and is compared in update to detect a plan change. pageIndex, below, is the 1-based page
     * sent with that request.
     */
    SimpleOption selectedPlan;
    private String authCode;
    Context context;

    // 翻页页变量
    int pageIndex;
    /**
     * Index into visitList of the row being edited. It is taken from routeAdapter.clickedPosition
     * when request 205 returns and is also read when request 102 returns.
     */
    int modifyPosition;

    private TextView titleText;
    private TextView rightText;
    /**
     * Receives the results of every background VisitRequestThread started here; it must exist
     * before loadRouteList or loadVisitRecord run.
     */
    private Handler requestHandler;

    //ui 控件
    private ImageView backButton;
    LinearLayout hasDataLayout;
    LinearLayout noDataLayout;
    private LinearLayout mapLayout;
    Button planButton;
    Button recordButton;
    private TextView noDataHint;
    CustomListview routeListView;
    NoNetView noNetView;

    View dividerLine;
    RelativeLayout optionsLayout;

    private ArrowPopupWindow tipPopup;
    /**
     * Random per activity instance; sent to the picker as "returnTo" and checked against
     * ResultEvent.callbackId so that update ignores events meant for other screens.
     */
    public final String requestId = UUID.randomUUID().toString();

    /**
     * Called in onCreate before initViews, so the handler is ready before any listener can trigger
     * a request.
     */
    private void initHandler() {
        requestHandler = new RouteVisitManagerHandler(this);
    }

    /**
     * Relies on onCreate having created visitList first, because the adapter is built around that
     * list here.
     */
    private void initViews() {
        //关于topbar
        backButton = (ImageView) findViewById(R.id.visit_topbar_img_left);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.visit_topbar_tv_center);

        // 选项
        optionsLayout = (RelativeLayout) findViewById(R.id.layOpts);
        dividerLine = findViewById(R.id.line11);
        planButton = (Button) findViewById(R.id.btnPlan);
        mapLayout = (LinearLayout) findViewById(R.id.btnMap);
        recordButton = (Button) findViewById(R.id.btn_visit_record);
        // Stays blank until update receives a plan and writes its label.
        planButton.setText("");
        planButton.setOnClickListener(this);
        mapLayout.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        //去掉上面的两行文字说明
        optionsLayout.setVisibility(View.GONE);

        // Falls back to the default route-plan title when the "title" extra is missing or empty.
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            titleText.setText(R.string.visit_str_routeplan);
        } else {
            titleText.setText(getIntent().getStringExtra("title"));
        }
        //右上角显示为 临时拜访
        rightText = (TextView) findViewById(R.id.visit_topbar_tv_right);
        rightText.setOnClickListener(this);
        rightText.setText(getString(R.string.visit_str_visittemporary));
        rightText.setTextColor(Color.rgb(0x1a, 0x1a, 0x1a));
        Button tempPlanButton = (Button) findViewById(R.id.btnAddTempPlan);
        tempPlanButton.setVisibility(View.GONE);
        Button addPlanButton = (Button) findViewById(R.id.btnAddPlan);
        addPlanButton.setVisibility(View.GONE);

        //无数据时隐藏listview，显示alert
        // 如果访问成功，但无数据，则listView隐藏，背景图有alert提醒用户
        noDataHint = (TextView) findViewById(R.id.visit_visitmanager_tv_nodatahint);
        noDataHint.setText(R.string.visit_str_routehint);

        //处理listView数据
        routeListView = (CustomListview) findViewById(R.id.visit_visitmanager_listView);
        routeListView.setHeadViewBackgroundResource(R.color.system_bg);
        routeListView.setFooterViewBackgroundResource(R.color.system_bg);
        hasDataLayout = (LinearLayout) findViewById(R.id.visit_visitmanager_ll_hasdata);
        noDataLayout = (LinearLayout) findViewById(R.id.visit_visitmanager_ll_nodata);
        // The list area starts hidden and is not made visible in this class's own code.
        hasDataLayout.setVisibility(View.INVISIBLE);

        //无网络布局
        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        // Clicks on the reload button go to onClick like every other control here.
        noNetView.reloadButton.setOnClickListener(this);

        //去掉计划提示
        LinearLayout layTip = (LinearLayout) findViewById(R.id.visit_senior_lay_plan_tip);
        layTip.setVisibility(View.GONE);

        //初始化listView
        routeAdapter = new SeniorVisitAdapter(this, visitList);
        // Refresh, load-more, item-click and the adapter's visit, detail and collapse callbacks
        // are separate listener objects, each given this activity.
        routeListView.setAdapter(routeAdapter);
        routeListView.initState();
        routeListView.setonRefreshListener(new RouteVisitManagerRefreshListener(this));
        routeListView.setonHistoryListener(new RouteVisitManagerLoadMoreListener(this));
        routeListView.setOnItemClickListener(new RouteVisitManagerItemClickListener(this));

        routeAdapter.setVisitListener(new RouteVisitManagerStartProcessListener(this));
        routeAdapter.setDetailListener(new RouteVisitManagerDetailListener(this));
        routeAdapter.setCollapseListener(new RouteVisitManagerScrollListener(this));
    }

    /**
     * 加载线路拜访数据
     */
    final void loadRouteList() {
        // Requests the page held in pageIndex for the current plan key, so callers set pageIndex
        // first (update resets it to 1); the thread posts its reply to requestHandler.
        LineCustomersRequest request = new LineCustomersRequest(authCode, selectedPlan.key, pageIndex);
        (new VisitRequestThread(requestHandler, request)).start();
    }

    /**
     * 启动临时拜访
     */
    private void startTempVisit() {
        // Opens the customer picker and tells it to continue to SeniorVisitProcessSelectActivity,
        // with next action "nothing".
        Intent intent = new Intent(context, OfflineCmSelectActivity.class);
        CmSelectParam param = new CmSelectParam();
        param.targetClassName = SeniorVisitProcessSelectActivity.class.getName();
        param.nextAction = "nothing";
        Bundle b = new Bundle();
        b.putSerializable("param", param);
        intent.putExtras(b);
        // Request code 206 has no case in onActivityResult.
        startActivityForResult(intent, 206);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    //显示简单的提示引导
    public void showGuide() {
        // The "route_first_hint" flag defaults to true and is only read here; the tipPopup null
        // check means at most one guide popup per activity instance.
        boolean isFirstOpen = AppHelper.getBoolean2(context, "route_first_hint", true);
        if (isFirstOpen && tipPopup == null) {
            tipPopup = new ArrowPopupWindow(context, planButton);
            tipPopup.setText(getString(R.string.visit_str_routeguide));
            tipPopup.setDismissListener(new RouteVisitManagerPopupDismissListener(this));
            tipPopup.showWithMargins(ArrowPopupWindow.HorizontalAlign.LEFT,
                    ArrowPopupWindow.VerticalAlign.BOTTOM, 90, 0, -45, 10, 0);
        }
    }

    /**
     * 返回
     */
    @Override
    public void back() {
        // Reports RESULT_OK to the caller before finishing, then plays the reverse slide
        // animation.
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes not listed here (such as 206) fall through with no action.
        switch (requestCode) {
            //修改完客户信息后，刷新列表
            case 102:
                if (data != null) {
                    boolean isModify = data.getBooleanExtra("isModify", false);
                    if (isModify) {
                        showProgressDialog("");
                        // Uses modifyPosition as it was left by an earlier 205 result and
                        // refetches only that visit by its visitId.
                        VisitPlan plan = visitList.get(modifyPosition);
                        loadVisitRecord(plan.visitId);
                    }
                }
                break;
            case 205:
                // Copied before the null check, so modifyPosition is updated even when the child
                // returns no data.
                modifyPosition = routeAdapter.clickedPosition;
                if (data != null) {
                    boolean isModify = data.getBooleanExtra("isModify", false);
                    // A negative position means no row was recorded as clicked, so nothing is
                    // changed.
                    if (isModify && modifyPosition >= 0) {
                        Object object = data.getSerializableExtra("modifyInfo");
                        if (object != null) {
                            // A VisitPlan sent back under "modifyInfo" replaces the row directly.
                            // Without one, the visit is refetched from the server.
                            visitList.set(modifyPosition, (VisitPlan) data.getSerializableExtra("modifyInfo"));
                            routeAdapter.notifyDataSetChanged();
                        } else {
                            showProgressDialog("");
                            VisitPlan plan = visitList.get(modifyPosition);
                            loadVisitRecord(plan.visitId);
                        }
                    }
                }
                break;
            // 从地图页面返回
            case 209:
                if (data != null) {
                    boolean isModify = data.getBooleanExtra("isModify", false);
                    // refresh() runs the list's refresh listener, reloading the list after the map
                    // screen reports a change.
                    if (isModify)
                        routeListView.refresh();
                }
                break;
        }
    }

    /**
     * 加载拜访记录
     *
     * @param visitId 拜访ID
     */
    private void loadVisitRecord(String visitId) {
        // Queries one visit by its id with flowType "1"; the reply goes to requestHandler like the
        // list requests.
        HashMap<String, String> paraMap = new HashMap<String, String>();
        paraMap.put("condition.visitId", visitId);
        paraMap.put("condition.flowType", "1");
        GetVisitsRequest request = new GetVisitsRequest(authCode, paraMap);
        (new VisitRequestThread(requestHandler, request)).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.visit_topbar_img_left: {
                back();
                break;
            }
            case R.id.btnPlan: {
                // Single-select picker with the current plan key preselected. This activity
                // registers as an EventCenter observer right after starting it, so update can
                // receive the choice; update unregisters once the matching event arrives.
                Intent intent = new Intent(this, SimpleSelectMultActivity.class);
                intent.putExtra("list", planList);
                intent.putExtra("isSingleSelect", true);
                ArrayList<String> ids = new ArrayList<String>();
                ids.add(selectedPlan.getKey());
                intent.putExtra("selected", ids);
                intent.putExtra("title", getString(R.string.visit_str_routeselect));
                intent.putExtra("returnTo", requestId);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                EventCenter.getInstance().addObserver(this);
                break;
            }
            case R.id.btnMap: {
                // An empty or missing list shows a toast instead of opening the map.
                if (visitList == null || visitList.size() == 0) {
                    CustomToast.showToast(this, getString(R.string.no_visit_records_tips), Toast.LENGTH_SHORT);
                } else {
                    ArrayList<VisitPlan> mapList = new ArrayList<VisitPlan>();
                    for (int i = 0; i < visitList.size(); i++) {
                        VisitPlan visitPlan = visitList.get(i);
                        // Only plans whose location holds a comma go to the map; an empty place
                        // or one with no comma is dropped.
                        if (!TextUtils.isEmpty(visitPlan.location) && visitPlan.location.contains(",")) {
                            mapList.add(visitPlan);
                        }
                    }
                    if (mapList.size() == 0) {
                        CustomToast.showToast(this, getString(R.string.no_cm_addr_tips), Toast.LENGTH_SHORT);
                    } else {
                        // The filtered copy is sorted, not visitList, so the order of the
                        // on-screen list does not change.
                        Collections.sort(mapList, new RouteVisitManagerSortComparator(this));
                        Intent intent = new Intent(context, RouteVisiMapActivity.class);
                        intent.putExtra("list", mapList);
                        intent.putExtra("title", selectedPlan.label);
                        // Uses request code 209, so a change made on the map comes back to the 209
                        // case in onActivityResult.
                        startActivityForResult(intent, 209);
                        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    }
                }
                break;
            }
            case R.id.btn_visit_record: {
                Intent intent = new Intent(this, SeniorVisitRecordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            }
            // 无网络页面的重新加载按钮
            case R.id.id_newkaoqin_tv_reloaddata: {
                // Reloads whatever page pageIndex currently holds, after showing the connecting
                // dialog.
                showProgressDialog(getString(R.string.net_connectting));
                loadRouteList();
                break;
            }
            // 临时拜访
            case R.id.visit_topbar_tv_right: {
                startTempVisit();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle inInstanceBundle) {
        super.onCreate(inInstanceBundle);
        context = this;
        AppHelper.requestNoTitle(this);
        setContentView(R.layout.visit_senior_layout_visitmanager);

        //初始化成员变量
        authCode = LoginConfig.getInstance().getToken(this);
        visitList = new ArrayList<VisitPlan>();
        selectedPlan = new SimpleOption();
        // Paging starts at 1, matching the reset done in update when the plan changes.
        pageIndex = 1;

        //初始化handler和view
        initHandler();
        initViews();

        // 初始化拜访计划
        showProgressDialog(getString(R.string.net_connectting));
        // The progress dialog is shown before loading starts; RouteVisitManagerPageListener
        // receives the loader's result.
        CustomerLoader.load(this, false, false, new RouteVisitManagerPageListener(this));
    }

    @Override
    public void update(Observable observable, Object data) {
        // The instanceof test alone already rejects null; other Observable notifications are
        // skipped.
        if (data != null && data instanceof ResultEvent) {
            ResultEvent event = (ResultEvent) data;
            if (requestId.equals(event.callbackId)) {
                // The observer is removed as soon as its own event arrives, even if the result
                // turns out empty, so a later pick needs another click to register again.
                EventCenter.getInstance().deleteObserver(this);
                // Unchecked cast: the event data is assumed to be a list of SimpleOption.
                List<SimpleOption> result = (List<SimpleOption>) event.data;
                if (result != null && result.size() > 0) {
                    // The picker runs in single-select mode, so only the first entry is used.
                    SimpleOption option = result.get(0);
                    // 如果计划有所变化，则刷新列表
                    if (!selectedPlan.key.equals(option.key)) {
                        selectedPlan = option;
                        // 显示新的计划名称
                        planButton.setText(selectedPlan.label);
                        // 刷新列表
                        pageIndex = 1;
                        visitList.clear();
                        routeAdapter.notifyDataSetChanged();
                        showProgressDialog(getString(R.string.net_connectting));
                        loadRouteList();
                    }
                }
            }
        }
    }
}
