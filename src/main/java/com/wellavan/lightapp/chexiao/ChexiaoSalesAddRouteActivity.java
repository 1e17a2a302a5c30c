/*
 * Creates, views and edits a visit route: a named list of customers with an executor and a remark,
 * shown in a drag-sortable list. The list's header holds the route form. onCreate reads the route,
 * isEdit and visitorId extras. It then builds the header views, sets up the drag list and its
 * adapter, fills them from the route and adds the listeners. The right title button acts on its
 * own text. On "提交" it validates the form and posts a SaveRouteRequest on a RequestThread, whose
 * result goes to SaveRouteHandler. On "编辑" it opens this same activity in edit mode with request
 * code 304. If that child reports a change, onActivityResult replaces the route and refills the
 * screen. back() returns result code 200 with an isModify flag.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.config.AppConfig;
import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.db.offlinedata.SyncScope;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.view.MultilineTextView;
import com.wellavan.lightapp.kehu.view.SingleTextView;
import com.wellavan.lightapp.view.CustomerSelectMultView;
import com.wellavan.lightapp.view.EmployeeSelectView;
import com.wellavan.lightapp.view.HorizontalAlign;
import com.wellavan.lightapp.view.TipPopup;
import com.wellavan.lightapp.view.ToastUtil;
import com.wellavan.lightapp.view.VerticalAlign;
import com.wellavan.lightapp.visit.net.RequestThread;
import com.wellavan.lightapp.visit.net.request.SaveRouteRequest;
import com.wellavan.lightapp.visit.senior.DragListAdapter;
import com.wellavan.lightapp.visit.senior.RouteItem;
import com.wellavan.lightapp.visit.draglistview.DragSortListView;
import com.wellavan.lightapp.visit.draglistview.DragFloatManager;
import com.wellavan.lightapp.visit.draglistview.OnDropListener;
import com.wellavan.lightapp.visit.draglistview.OnRemoveListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * 增加线路界面
 * 
 */
public class ChexiaoSalesAddRouteActivity extends WqBaseActivity implements
        View.OnClickListener {

    /** 上下文对象 */
    Context context;

    /** 返回按钮 **/
    private ImageView backButton;
    /** 标题文本控件 **/
    private TextView titleText;
    /** 提交/编辑按钮 **/
    private TextView rightText;
    /** 列表控件 **/
    private DragSortListView listView;
    /** 拖动控制器 **/
    private DragFloatManager dragController;
    /** 列表适配器 **/
    DragListAdapter adapter;
    /** 列表头部视图 **/
    private View headerView;
    /** 线路名称控件 **/
    private SingleTextView routeName;
    /** 执行人控件 **/
    EmployeeSelectView visitorView;
    /** 备注 **/
    private MultilineTextView remarkView;
    /** 添加客户按钮 **/
    private Button addCustomerButton;
    /** 地图模式按钮 **/
    private Button mapButton;
    /** 数据 **/
    ArrayList customers;
    /** 线路对象 **/
    private RouteItem route;
    /** 编辑还是查看的标识 **/
    boolean isEdit = false;
    /** 是否有变化 **/
    boolean isModified = false;
    /** 提交结果处理 **/
    private Handler handler;
    /** 带进来的执行人ID **/
    private String visitorId = "";
    /**  客户选择控件 **/
    CustomerSelectMultView customerSelectView;
    /** 防重复提交 **/
    private String token = UUID.randomUUID().toString();

    /**
     * Holds the remark row; in view mode it is hidden when the route's remark is empty.
     */
    private LinearLayout remarkLayout;
    /**
     * Created at most once per activity instance; showCmSortTip checks it for null so the tip is
     * not stacked on later focus changes.
     */
    private TipPopup cmInfoTip;

    /**
     * 页面返回
     * 
     * @param intent
     */
    final void back(Intent intent) {
        // A null intent is accepted because back() passes null; a fresh intent then carries only
        // the isModify flag.
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra("isModify", isModified);
        // Result code 200 is fixed; the caller learns about changes from isModify, which is set
        // when a nested edit screen reports a modification.
        setResult(200, intent);
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    private void initHandler() {
        // Must exist before submitRoute, which hands it to the RequestThread that delivers the
        // save result.
        handler = new SaveRouteHandler(this);
    }

    /**
     * 填充线路数据
     * 
     */
    private void fillData() {
        if (route != null) {
            routeName.setValue(route.name);
            visitorView.setEmpInfo(OfflineDataManager2.getInstance(this).getEmployee(
                    route.visitorId));
            remarkView.setValue(route.remark);
            // From here the adapter, the customer selector and the customers field all use the
            // route's customer list object.
            customers = route.customers;

            // Once a route exists, its executor is locked in both view and edit modes.
            visitorView.setEdit(false);

            adapter.setItems(customers);
            customerSelectView.setList(customers);
            adapter.notifyDataSetChanged();

            if (isEdit) { // 页面作为编辑模式
                // 选项可拖动
                listView.setDragEnabled(true);
                rightText.setText("提交");
                titleText.setText("编辑线路");
                routeName.setEdit(true);
                remarkView.setEdit(true);
                addCustomerButton.setVisibility(View.VISIBLE);
                adapter.setHandleVisible(true);
            } else {
                // 选项不可拖动
                listView.setDragEnabled(false);
                rightText.setText("编辑");
                titleText.setText("线路明细");
                routeName.setEdit(false);
                routeName.setMustIgnoreEdit("1");
                remarkView.setEdit(false);
                addCustomerButton.setVisibility(View.GONE);
                adapter.setHandleVisible(false);

                // Only view mode hides an empty remark; edit mode leaves the row as laid out so a
                // remark can be entered.
                if (TextUtils.isEmpty(route.remark)) {
                    remarkLayout.setVisibility(View.GONE);
                } else {
                    remarkLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        // A visitorId extra takes precedence and locks the executor. Without one, the logged-in
        // user becomes the default only when no route executor is known, and the field stays
        // editable.
        if (!TextUtils.isEmpty(visitorId)) {
            visitorView.setEmpInfo(OfflineDataManager2.getInstance(this).getEmployee(visitorId));
            visitorView.setEdit(false);
        } else {
            if (route == null || TextUtils.isEmpty(route.visitorId)) {
                String userId = LoginDataManager.getInstance().getUserId(this);
                visitorView.setEmpInfo(OfflineDataManager2.getInstance(this).getEmployee(userId));
            }
        }

        // With no employee selected (for example, missing from offline data), the selector is left
        // unset.
        if (visitorView.getSelectedEmployee() == null) {
            return;
        }
        // When the selected executor is not the logged-in user, the customer selector is switched
        // to other-employee mode. The flag is only ever set to true here, never back to false.
        if (!LoginDataManager.getInstance().getUserId(this)
                .equals(visitorView.getSelectedEmployee().id)) {
            customerSelectView.setForOtherEmployee(true);
        }
        // Customer queries are scoped to the selected executor's id.
        customerSelectView.setQueryEmpId(visitorView.getSelectedEmployee().id);
    }

    /**
     * 初始化视图控件
     * 
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.visit_topbar_img_left);
        titleText = (TextView) findViewById(R.id.visit_topbar_tv_center);
        rightText = (TextView) findViewById(R.id.visit_topbar_tv_right);
        /** 设置标题 **/
        titleText.setText("新增线路");
        rightText.setText("提交");

        backButton.setOnClickListener(this);
        rightText.setOnClickListener(this);

        listView = (DragSortListView) findViewById(R.id.listview);

        // Inflated without a parent and attached by addHeaderView at the end of this method, which
        // runs before initDragList calls setAdapter.
        headerView = LayoutInflater.from(context).inflate(
                R.layout.senior_visit_add_route_head, null);

        remarkLayout = (LinearLayout) headerView.findViewById(R.id.route_remark_ll);

        routeName = (SingleTextView) headerView.findViewById(R.id.route_name);
        routeName.setBottomLineStatus(false);
        routeName.setHint("请输入线路名称");
        routeName.setLabel("线路名称");
        routeName.setMustIgnoreEdit("1");

        visitorView = (EmployeeSelectView) headerView.findViewById(R.id.visitor);
        visitorView.setBottomLineStatus(false);
        visitorView.setMustinput("1");
        // The global AppConfig.viewAllEmployees flag decides whether the executor picker offers
        // only the user's own scope or all employees.
        if (!AppConfig.viewAllEmployees) {
            visitorView.setAclType(SyncScope.SELF);
        } else {
            visitorView.setAclType(SyncScope.ALL);
        }
        visitorView.setLabel("执行人");
        visitorView.setHint("请选择执行人");

        visitorView.setOnEmployeeSelectListener(new VisitorSelectListener(this));

        remarkView = (MultilineTextView) headerView.findViewById(R.id.content);
        remarkView.setBottomLineStatus(false);
        remarkView.setLabel("备注");

        addCustomerButton = (Button) headerView
                .findViewById(R.id.visit_route_addcm);
        mapButton = (Button) headerView.findViewById(R.id.visit_route_map_view);
        mapButton.setOnClickListener(this);
        addCustomerButton.setOnClickListener(this);

        customerSelectView = (CustomerSelectMultView) headerView.findViewById(R.id.customer);

        listView.addHeaderView(headerView);
    }

    private void initListeners() {
        // The confirmation before switching the executor is attached only for a new route opened
        // in edit mode; an existing route's executor is locked by fillData.
        if (isEdit && route == null) {
            visitorView
                    .setOnSelectClickDialog(
                            "切换执行人将清空已选择的客户，是否确定切换？",
                            new VisitorSwitchDialogListener(this));
        }
        customerSelectView.setOnSizeChange(new CustomerSizeChangeListener(this));
    }

    /**
     * 移动监听器
     */
    private OnDropListener dropListener = new RouteDropListener(this);

    /**
     * 移除监听器
     */
    private OnRemoveListener removeListener = new RouteRemoveListener(this);

    private void initDragList() {
        /**
         * 拖动控件
         */
        dragController = createDragController(listView);
        // The same controller serves as both the float-view manager and the touch listener, so the
        // list's drag gestures pass through it.
        listView.setFloatViewManager(dragController);
        listView.setOnTouchListener(dragController);
        listView.setDragEnabled(true);

        // getListView() returns this same field, so this reassignment leaves the list unchanged.
        listView = (DragSortListView) getListView();
        listView.setDropListener(dropListener);
        listView.setRemoveListener(removeListener);
        /**
         * 为ListView创建内容
         */
        customers = new ArrayList();

        adapter = new DragListAdapter(this, customers);
        listView.setAdapter(adapter);
    }

    RouteItem savedRoute = null;

    /**
     * 提交线路
     * 
     */
    private void submitRoute() {
        // Checks run in order (name, executor, customers); the first failure shows a toast and
        // returns before any request is sent.
        String routeNameStr = routeName.getValue().toString().trim();
        if (TextUtils.isEmpty(routeNameStr)) {
            // 展示提示
            ToastUtil.show(this, "请输入线路名称！");
            return;
        } else if (visitorView.getSelectedEmployee() == null) {
            ToastUtil.show(this, visitorView.getHintText().toString());
            return;
        }
        String customerStr = "";
        if (customers == null || customers.size() == 0) {
            // 展示提示
            ToastUtil.show(this, "请选择客户！");
            return;
        } else {
            // Joins customer ids in list order, which is the dragged order: ids A and B give
            // "A,B," and the trailing comma is then cut, leaving "A,B".
            for (int i = 0; i < customers.size(); i++) {
                CustomerInfo customer = (CustomerInfo) customers.get(i);
                customerStr += customer.id + ",";
            }
            if (customerStr.endsWith(",")) {
                customerStr = customerStr.substring(0,
                        customerStr.length() - 1);
            }
        }

        // savedRoute records the submitted name, remark, executor and customers, with an empty id.
        savedRoute = new RouteItem();
        savedRoute.customers = customers;
        savedRoute.id = "";
        savedRoute.name = routeNameStr;
        savedRoute.remark = remarkView.getValue().toString().trim();
        savedRoute.visitorId = visitorView.getSelectedEmployee().id;
        savedRoute.visitorName = visitorView.getSelectedEmployee().name;

        // 提交数据
        HashMap<String, String> map = new HashMap<String, String>();
        // The id key is sent only when editing a route that already has a non-empty id; a new
        // route omits it.
        if (route != null && !TextUtils.isEmpty(route.id)) {
            map.put("lineData.id", route.id); // 线路ID
        }
        map.put("lineData.name", routeNameStr); // 线路名称
        map.put("lineData.visitor", visitorView.getSelectedEmployee().id); // 执行人
        map.put("lineData.remarks", remarkView.getValue().toString().trim()); // 备注
        map.put("lineData.customers", customerStr); // 客户ID列表
        // The token is created once per activity instance, so repeated taps on submit send the
        // same value.
        map.put("lineData.token", token);

        showProgressDialog("网络请求中，请稍候");
        String tokenId = LoginDataManager.getInstance()
                .getToken(this);
        SaveRouteRequest request = new SaveRouteRequest(tokenId, map);
        new RequestThread(handler, request)
                .start();
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Drags start from the drag_handle view inside each drag_ll item; both sorting and removal are
     * enabled on the controller.
     */
    public DragFloatManager createDragController(DragSortListView listView) {
        DragFloatManager dragFloatManager = new DragFloatManager(listView);
        dragFloatManager.setItemLayoutId(R.id.drag_ll);
        dragFloatManager.setDragHandleId(R.id.drag_handle);
        dragFloatManager.setRemoveEnabled(true);
        dragFloatManager.setSortEnabled(true);
        dragFloatManager.setDragInitMode(2);
        dragFloatManager.setRemoveMode(0);
        return dragFloatManager;
    }

    /**
     * 地图模式开启
     * 
     */
    public void openMap() {
        // Only customers with a non-empty location are passed on. For example, if two of five
        // customers have a location, the map receives those two as both the "select" and "all"
        // lists.
        if (customers != null && customers.size() > 0) {
            ArrayList cmList = new ArrayList();
            for (CustomerInfo customer : (ArrayList<CustomerInfo>) customers) {
                if (!TextUtils.isEmpty(customer.location)) {
                    cmList.add(customer);
                }
            }
            if (cmList.size() == 0) {
                ToastUtil.show(this, "当前客户没有位置信息，无法按地图查看。");
            } else {
                HashMap<String, String> params = new HashMap<String, String>();
                final String isFmList = LoginDataManager.getInstance()
                        .getCmTradeType(this);
                // tradeType becomes "1" when the user's customer trade type is "1", and "3" in
                // every other case, including null.
                if ("1".equals(isFmList)) {
                    params.put("tradeType", "1");
                } else {
                    params.put("tradeType", "3");
                }

                Intent intent = new Intent(this, ChexiaoSalesCMMapActivity.class);
                intent.putExtra("select", cmList);
                intent.putExtra("all", cmList);
                intent.putExtra("isNear", false);
                // Asks the map screen to connect the points in list order, so the route's sequence
                // is visible.
                intent.putExtra("draw_line_between_points", true);
                intent.putExtra("jsonHashMap", params);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
            }
        } else {
            ToastUtil.show(this, "请先添加客户！");
        }
    }

    @Override
    public void back() {
        back(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // 304 matches the request code used when the "编辑" button opens the edit copy of this
            // screen.
            case 304:
                // Acts only when this screen is in view mode and the child reported a change.
                // isModified is then set so this screen also reports the change when it returns.
                if (!isEdit && data != null
                        && data.getBooleanExtra("isModify", false)) {
                    isModified = true;
                    RouteItem route = (RouteItem) data
                            .getSerializableExtra("route");
                    if (route != null) {
                        this.route = route;
                        fillData();
                    }

                }
                break;
            default:
                break;
        }
    }
    public void showCmSortTip(){

        // The stored preference defaults to true and is not written here, so the tip can show once
        // per instance of an edit screen.
        boolean b = ActivityHelper.readBoolean(ChexiaoSalesAddRouteActivity.this, "chexiao_add_route_cm_sort", true);
        if (isEdit && b
                && cmInfoTip == null) {
            cmInfoTip = new TipPopup(ChexiaoSalesAddRouteActivity.this, findViewById(R.id.cm_info_ll));
            cmInfoTip.setMessage("长按客户名称上下移动可调整客户顺序。");
            cmInfoTip.setListener(new NearbyLoader(ChexiaoSalesAddRouteActivity.this));
            cmInfoTip.show(HorizontalAlign.CENTER, VerticalAlign.BOTTOM, 125, 0, 50, 0, 0);
        }

    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            // The tip is offered only once the list has at least one customer, since it explains
            // how to reorder them.
            if(customers != null && customers.size() > 0) {
                showCmSortTip();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.visit_topbar_img_left:
                back();
                break;
            case R.id.visit_topbar_tv_right:
                // The action is chosen by the current button text, which fillData switches between
                // "提交" and "编辑" according to the mode.
                if ("提交".equals(rightText.getText().toString().trim())) {
                    submitRoute();
                } else { // 编辑
                    Intent intent = new Intent(context,
                            ChexiaoSalesAddRouteActivity.class);
                    intent.putExtra("route", route);
                    intent.putExtra("isEdit", true);
                    startActivityForResult(intent,
                            304);
                    overridePendingTransition(R.anim.slide_right_in,
                            R.anim.slide_left_out);
                }
                break;
            case R.id.visit_route_addcm:
                customerSelectView.subscribeAndFetch();
                break;
            case R.id.visit_route_map_view:
                openMap();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initViews, which uses context to inflate the header.
        this.context = this;
        ActivityHelper.register(this);
        setContentView(R.layout.senior_visit_add_route_layout);

        // route is null for a new route and visitorId may be null; fillData checks both with
        // null-tolerant tests.
        route = (RouteItem) getIntent().getSerializableExtra("route");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        visitorId = getIntent().getStringExtra("visitorId");

        // Order matters: the handler and views must exist before the drag list binds its adapter,
        // fillData needs both, and initListeners reads route and isEdit after they are set.
        initHandler();
        initViews();
        initDragList();
        fillData();
        initListeners();
    }
}
