/*
 * Lets the user pick a route belonging to one executor and returns that route's customers to the
 * caller, leaving out any customer whose id is in enableIds. Routes are loaded page by page with a
 * RouteListRequest filtered by visitorId, and the results go to SelectCMHandler. The adapter is in
 * SELECT mode with its own item callback. Whether a route is picked, newly created or not chosen
 * at all, the screen ends in back(RouteItem). That method builds the result intent, posts it as an
 * EventMessage to the target named by the "returnTo" extra, and finishes. windowMode only adds a
 * left margin to the root layout.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.dailyreport.view.CustomListview;
import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.ToastUtil;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.EventMessage;
import com.wellavan.lightapp.visit.net.RequestThread;
import com.wellavan.lightapp.visit.net.request.RouteListRequest;
import com.wellavan.lightapp.visit.senior.RouteItem;
import com.wellavan.lightapp.visit.senior.RouteMode;
import com.wellavan.lightapp.visit.senior.SeniorVisitRouteAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择客户路线界面（包含新增路线按钮）
 */
public class ChexiaoSalesSelectCMFromRouteActy extends WqBaseActivity implements
        View.OnClickListener {
    Context context;
    private ImageView backImage;
    private TextView titleText, rightText;
    CustomListview listView;
    ArrayList routes;
    SeniorVisitRouteAdapter adapter;
    NoNetView noNetView;
    TextView emptyText;
    private Handler handler;
    int page = 1;
    /**
     * Taken from the "visitorId" extra. When it is empty, loadCustomers shows a toast and sends no
     * request.
     */
    private String visitorId = ""; // 执行人信息

    private LinearLayout buttonLayout; // 点击路线管理按钮的显示布局
    private Button settingButton; // 点击路线管理后跳转按钮
    /**
     * Set from the "windowMode" extra. When it is true, the root layout gets a 35dp left margin.
     */
    private boolean windowMode = false;

    private String enableIds = ""; // 逗号分隔的客户id，这些客户不会被返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ActivityHelper.register(this);
        setContentView(R.layout.senior_visit_route_setting_layout);
        windowMode = getIntent().getBooleanExtra("windowMode", false);
        // Read once at start and used only when building the result in back(RouteItem).
        enableIds = getIntent().getStringExtra("enableIds");

        initHandler();

        routes = new ArrayList();
        // Must be read before loadCustomers, which checks it and sends it as condition.visitId.
        visitorId = getIntent().getStringExtra("visitorId");

        loadCustomers();
        initViews();
    }

    private void initHandler() {
        handler = new SelectCMHandler(this);
    }

    private void initViews() {
        LinearLayout rootView = (LinearLayout) findViewById(R.id.root); // 最外层的布局
        // 初始化view
        backImage = (ImageView) findViewById(R.id.visit_topbar_img_left);
        titleText = (TextView) findViewById(R.id.visit_topbar_tv_center);
        rightText = (TextView) findViewById(R.id.visit_topbar_tv_right);

        titleText.setText("线路选择");
        rightText.setText("新增线路");

        backImage.setOnClickListener(this);
        rightText.setOnClickListener(this);

        buttonLayout = (LinearLayout) findViewById(R.id.senior_route_setting_ll);
        // 设置按钮
        settingButton = (Button) findViewById(R.id.senior_plan_route_setting);
        settingButton.setOnClickListener(this);

        listView = (CustomListview) findViewById(R.id.listview);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);

        listView.setHeadViewBackgroundResource(R.color.system_bg);// 设置头部的背景颜色
        listView.setFooterViewBackgroundResource(R.color.system_bg);// 设置底部的背景颜色
        listView.setonRefreshListener(new SelectCMRefreshListener(this));
        listView.setonHistoryListener(new SelectCMLoadMoreListener(this));
        listView.setOnItemClickListener(new SelectCMItemClickListener(this));
        adapter = new SeniorVisitRouteAdapter(context, routes);
        // Row selection is turned off on the adapter, and SELECT mode plus SelectCMRouteCallback
        // handle a picked route instead.
        adapter.setSelectEnabled(false); // 表格选择无效化
        listView.setAdapter(adapter);

        // 设定adapter为选择模式
        adapter.setMode(RouteMode.SELECT);
        adapter.setItemListener(new SelectCMRouteCallback(this));

        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        noNetView.reloadButton.setOnClickListener(this);
        emptyText = (TextView) findViewById(R.id.tv_nodata);

        if (windowMode) {
            // The cast assumes the root's parent is a FrameLayout. The margin is written into the
            // existing params object, giving a left margin of 35dp converted to pixels.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
            // 这里只设置左边的边距
            params.setMargins(DisplayUtils.dipToPx(this, 35.0f), 0, 0, 0);
        }
    }

    final void loadCustomers() {
        // Returns before the progress dialog, so an empty executor id leaves no dialog showing.
        if (TextUtils.isEmpty(visitorId)) {
            ToastUtil.show(context, "执行人id为空", Toast.LENGTH_SHORT);
            return;
        }

        showProgressDialog("网络请求中，请稍候");

        String token = LoginDataManager.getInstance().getToken(this);

        HashMap param = new HashMap();
        param.put("condition.page", page + "");
        // Limits the route list to the given executor.
        param.put("condition.visitId", visitorId);

        RouteListRequest routeListRequest = new RouteListRequest(token, param);
        new RequestThread(handler, routeListRequest).start();
    }

    @Override
    public void back() {
        // Leaving without a route still notifies observers and finishes, but no cmList or route
        // extras are added and setResult is not called.
        back(null);
    }

    public void back(RouteItem selectedRoute) {
        // 返回到计划使用界面
        Intent i = new Intent();
        // Customers are returned only when a route with a customer list was given, and the route
        // itself is sent along with them.
        if (selectedRoute != null && selectedRoute.customers != null) {
            ArrayList filterCustomrs = new ArrayList();
            if (!TextUtils.isEmpty(enableIds)) {
                // Splits the excluded ids on commas. For example, "a,b" with route customers a and
                // c leaves only c in cmList.
                ArrayList disabledIds = DisplayUtils.split(enableIds, ',');
                for (int j=0; j<selectedRoute.customers.size(); j++)
                {
                    boolean disabled = false;
                    // Once any id matches, disabled stays true, so a customer is kept only when no
                    // id matches.
                    for (int k = 0; disabledIds != null && k < disabledIds.size(); k++) {
                        disabled = ((String) disabledIds.get(k)).equals(((CustomerInfo) selectedRoute.customers.get(j)).id) ? true : disabled;
                    }

                    if (!disabled) {
                        filterCustomrs.add(selectedRoute.customers.get(j));
                    }
                }
            }
            else {
                filterCustomrs.addAll(selectedRoute.customers);
            }
            // Both extras must be serializable, so the filtered customers go in as an ArrayList.
            i.putExtra("cmList", filterCustomrs);
            i.putExtra("route", selectedRoute);
            setResult(0, i);
        }

        // 返回到底下本地app
        EventMessage event = new EventMessage();
        // The event is posted even without a route, and its data is the possibly empty intent,
        // delivered to the target given by "returnTo".
        event.target = getIntent().getStringExtra("returnTo");
        event.data = i;
        EventCenter.getInstance().notifyObservers(event);

        // Finishes, then plays the reverse slide of the one used to open other screens.
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // 处理线路数据有变动的情况
        case 301:
            // Code 301 reloads from page 1 whatever the result data holds.
            routes.clear();
            page = 1;
            loadCustomers();

            break;
        case 303:
            // Code 303 comes from the add-route screen. Its "route" extra is returned at once
            // through back(RouteItem), and a null route takes the no-route path.
            if (data != null) {
                RouteItem selectedRoute = (RouteItem) data.getSerializableExtra("route");

                back(selectedRoute);
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.visit_topbar_img_left:
            back();
            break;

        case R.id.visit_topbar_tv_right:
            Intent toAddRoute = new Intent(context, ChexiaoSalesAddRouteActivity.class);
            // The executor id is passed on to the add-route screen, and its result comes back
            // under code 303.
            toAddRoute.putExtra("visitorId", visitorId);
            toAddRoute.putExtra("isEdit", true);
            startActivityForResult(toAddRoute, 303);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            break;

        case R.id.senior_plan_route_setting:
            // 路线管理: code 301 reloads the routes when it returns.
            startActivityForResult(new Intent(context, ChexiaoSalesRouteSettingActivity.class), 301);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            break;

        case R.id.id_newkaoqin_tv_reloaddata:
            // 网络请求重试
            routes.clear();
            page = 1;
            loadCustomers();
            break;

        default:
            break;
        }
    }

}
