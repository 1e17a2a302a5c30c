/*
 * Lists saved routes page by page and lets the user delete a route or open the add-route screen.
 * loadRoutes and deleteRoute each send a request on a RequestThread, and the results go to
 * RouteSettingHandler. The list listeners, the adapter's delete listener and the confirm dialog's
 * listener each receive this activity. They share page, routes and selectedRoute with it. When the
 * add screen returns with isModify set, the list is emptied and reloaded from page 1.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.dailyreport.view.CustomListview;
import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.gaea.client.view.ConfirmDialog;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.ToastUtil;
import com.wellavan.lightapp.visit.net.RequestThread;
import com.wellavan.lightapp.visit.net.request.RouteDeleteRequest;
import com.wellavan.lightapp.visit.net.request.RouteListRequest;
import com.wellavan.lightapp.visit.senior.RouteItem;
import com.wellavan.lightapp.visit.senior.SeniorVisitRouteAdapter;

import java.util.ArrayList;
import java.util.HashMap;

// 设置线路模块
public class ChexiaoSalesRouteSettingActivity extends WqBaseActivity implements View.OnClickListener {
    Context context;
    private ImageView backImage;
    private TextView titleText, rightText;
    CustomListview listView;
    /**
     * Created in onCreate before loadRoutes and initViews, and shared with routeAdapter, so rows
     * added to it appear in the list.
     */
    ArrayList routes;
    SeniorVisitRouteAdapter routeAdapter;
    NoNetView noNetView;
    TextView emptyText;
    private Handler handler;
    /**
     * Page number sent as condition.page. onActivityResult resets it to 1 before a full reload.
     */
    int page = 1;
    ConfirmDialog deleteDialog;
    /**
     * The route that deleteRoute acts on. It stays null until something assigns it.
     */
    RouteItem selectedRoute = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ActivityHelper.register(this);
        setContentView(R.layout.senior_visit_route_setting_layout);
        initHandler();

        routes = new ArrayList();

        // The request starts before the views are built. It is asynchronous, and routes already
        // exists for the adapter to wrap.
        loadRoutes();
        initViews();
    }

    private void initHandler() {
        handler = new RouteSettingHandler(this);
    }

    private void initViews() {
        // 初始化view
        backImage = (ImageView) findViewById(R.id.visit_topbar_img_left);
        titleText = (TextView) findViewById(R.id.visit_topbar_tv_center);
        rightText = (TextView) findViewById(R.id.visit_topbar_tv_right);

        titleText.setText("线路设置");
        rightText.setText("新增线路");

        backImage.setOnClickListener(this);
        rightText.setOnClickListener(this);

        listView = (CustomListview) findViewById(R.id.listview);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);

        listView.setHeadViewBackgroundResource(R.color.system_bg);// 设置头部的背景颜色
        listView.setFooterViewBackgroundResource(R.color.system_bg);// 设置底部的背景颜色
        listView.setonRefreshListener(new RouteSettingRefreshListener(this));
        listView.setonHistoryListener(new RouteSettingLoadMoreListener(this));
        listView.setOnItemClickListener(new RouteSettingItemClickListener(this));
        routeAdapter = new SeniorVisitRouteAdapter(context, routes);
        listView.setAdapter(routeAdapter);
        routeAdapter.setItemListener(new RouteSettingDeleteListener(this));

        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        noNetView.reloadButton.setOnClickListener(this);
        emptyText = (TextView) findViewById(R.id.tv_nodata);

        // 初始化对话框
        deleteDialog = new ConfirmDialog(context, "提示", "确定删除？", ConfirmDialog.MODE_DUAL,
                new RouteSettingDialogClickListener(this));
    }

    // 删除选中路线
    final void deleteRoute() {
        // When the selected route has an empty id, a toast is shown and no request is sent.
        if (selectedRoute != null && TextUtils.isEmpty(selectedRoute.id)) {
            ToastUtil.show(context, "没有要删除的线路id", Toast.LENGTH_SHORT);
            return;
        }

        showProgressDialog("删除线路中，请稍候");

        String token = LoginDataManager.getInstance().getToken(this);

        HashMap param = new HashMap();
        // The server identifies the route to delete by the lineData.id parameter.
        param.put("lineData.id", selectedRoute.id);

        RouteDeleteRequest deleteRequest = new RouteDeleteRequest(token, param);
        new RequestThread(handler, deleteRequest).start();
    }

    final void loadRoutes() {
        // The progress dialog is shown before the request, and nothing in this method closes it.
        showProgressDialog("网络请求中，请稍候");

        String token = LoginDataManager.getInstance().getToken(this);

        HashMap param = new HashMap();
        // The page is sent as text: page 2 becomes "2".
        param.put("condition.page", page + "");

        RouteListRequest routeListRequest = new RouteListRequest(token, param);
        new RequestThread(handler, routeListRequest).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // 处理线路数据有变动的情况
            case 301:
                // Reloads only when the returned intent has isModify set to true. Clearing routes
                // and resetting page to 1 makes the reload replace the rows rather than add to
                // them.
                if (data != null && data.getBooleanExtra("isModify", false)) {
                    routes.clear();
                    page = 1;
                    loadRoutes();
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
                // Opens the add-route screen with isEdit true under request code 301, which
                // onActivityResult checks for.
                toAddRoute.putExtra("isEdit", true);
                startActivityForResult(toAddRoute, 301);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            // 网络请求重试
            case R.id.id_newkaoqin_tv_reloaddata:
                // Retry requests the current page again without clearing routes.
                loadRoutes();
                break;

            default:
                break;
        }
    }
}
