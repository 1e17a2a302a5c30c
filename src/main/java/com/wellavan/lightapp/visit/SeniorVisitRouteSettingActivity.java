/*
 * Lists the user's visit routes page by page through GetLinesRequest, with results going to
 * SeniorVisitRouteSettingHandler. From here the user can add a route, delete one, or open the
 * pending approvals. The RouteAdapter delete callback and the confirm dialog work through
 * selectedRoute, which deleteRoute reads to send DeleteLineRequest. Both the add screen and the
 * approval list are started with request code 0x12D. When either returns isModify=true, the routes
 * are cleared and reloaded from page 1.
 */
package com.wellavan.lightapp.visit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.visit.model.RouteAdapter;
import com.wellavan.lightapp.visit.model.RouteItem;
import com.wellavan.lightapp.visit.net.VisitRequestThread;
import com.wellavan.lightapp.visit.api.DeleteLineRequest;
import com.wellavan.lightapp.visit.api.GetLinesRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Senior visit route setting page.
 * Shows the route list with an approval entry and lets the user add routes.
 */
public class SeniorVisitRouteSettingActivity extends WqBaseActivity implements View.OnClickListener {

    private ImageView backBtn;
    private TextView titleView;
    private TextView rightBtn;

    private Handler handler;
    ArrayList<RouteItem> routes;
    RouteAdapter adapter;

    Context context;
    CustomListview listView;
    ConfirmDialog deleteDialog;
    NoNetView noNetView;
    /**
     * Not assigned in this class; passed as they are to the add-route screen.
     */
    ArrayList<KeyValueItem> cycleTimes;
    String freWeek;

    // Approval entry views
    LinearLayout approvalLayout;
    TextView approvalCount;

    /** List page */
    int page = 1;

    /** Currently selected route, used when deleting */
    RouteItem selectedRoute = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        AppHelper.requestNoTitle(this);
        setContentView(R.layout.senior_visit_route_setting_layout);

        initHandler();
        routes = new ArrayList<RouteItem>();
        loadRoutes();
        initViews();
    }

    private void initHandler() {
        handler = new SeniorVisitRouteSettingHandler(this);
    }

    private void initViews() {
        backBtn = (ImageView) findViewById(R.id.visit_topbar_img_left);
        titleView = (TextView) findViewById(R.id.visit_topbar_tv_center);
        rightBtn = (TextView) findViewById(R.id.visit_topbar_tv_right);

        titleView.setText(getString(R.string.line_set));
        rightBtn.setText(getString(R.string.add_line));

        backBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);

        // Approval entry bar
        approvalLayout = (LinearLayout) findViewById(R.id.route_approval_ll);
        approvalCount = (TextView) findViewById(R.id.route_approval_count);
        // Hidden here; the approval entry bar is not made visible in this class.
        approvalLayout.setVisibility(View.GONE);
        approvalLayout.setOnClickListener(this);

        listView = (CustomListview) findViewById(R.id.listview);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setHeadViewBackgroundResource(R.color.system_bg);
        listView.setFooterViewBackgroundResource(R.color.system_bg);

        listView.setonRefreshListener(new RouteSettingRefreshListener(this));
        listView.setonHistoryListener(new RouteSettingLoadMoreListener(this));
        listView.setOnItemClickListener(new RouteSettingItemClickListener(this));

        adapter = new RouteAdapter(context, routes);
        listView.setAdapter(adapter);
        adapter.setClearListener(new RouteSettingDeleteCallback(this));

        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        noNetView.reloadButton.setOnClickListener(this);

        // Built once and reused for every delete confirmation.
        deleteDialog = new ConfirmDialog(context, getString(R.string.res_msg_tip), getString(R.string.delete_ask) + "？",
                ConfirmDialog.TYPE_DEFAULT, new RouteSettingDialogClickListener(this));
    }

    final void loadRoutes() {
        showProgressDialog(getString(R.string.net_connectting));
        String session = LoginConfig.getInstance().getToken(this);

        HashMap<String, String> parameter = new HashMap<String, String>();
        // Only the page number is sent; no page size is given in this request.
        parameter.put("condition.page", "" + page);
        GetLinesRequest req = new GetLinesRequest(session, parameter);
        VisitRequestThread thread = new VisitRequestThread(handler, req);
        thread.start();
    }

    final void deleteRoute() {
        // When a route is selected but its id is empty, only a toast is shown and no request is
        // sent.
        if (selectedRoute != null && TextUtils.isEmpty(selectedRoute.id)) {
            CustomToast.showToast(context, getString(R.string.no_line_id),
                    Toast.LENGTH_SHORT);
        } else {
            showProgressDialog("");
            String session = LoginConfig.getInstance().getToken(this);

            HashMap<String, String> parameter = new HashMap<String, String>();
            parameter.put("lineData.id", selectedRoute.id);
            DeleteLineRequest req = new DeleteLineRequest(session, parameter);
            VisitRequestThread thread = new VisitRequestThread(handler, req);
            thread.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 0x12D:
            // Reloads only when data is present and isModify is true. Clearing first keeps page 1
            // from being appended to the old rows.
            if (data != null && data.getBooleanExtra("isModify", false)) {
                routes.clear();
                page = 1;
                loadRoutes();
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.visit_topbar_img_left:
            back();
            break;
        case R.id.id_newkaoqin_tv_reloaddata:
            loadRoutes();
            break;
        case R.id.visit_topbar_tv_right: {
            Intent intent = new Intent(context, SeniorVisitAddRouteActivity.class);
            // The add screen gets isEdit=true, the cycle-time list and the weekly flag.
            intent.putExtra("isEdit", true);
            intent.putExtra("cycletimelist", cycleTimes);
            intent.putExtra("freweek", freWeek);
            startActivityForResult(intent, 0x12D);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
            break;
        case R.id.route_approval_ll: {
            Intent intent = new Intent(SeniorVisitRouteSettingActivity.this,
                    SeniorVisitRouteApprovalListActy.class);
            // Uses the same request code as the add screen, so the approval list's isModify result
            // also triggers a reload here.
            startActivityForResult(intent, 0x12D);
        }
            break;
        }
    }
}
