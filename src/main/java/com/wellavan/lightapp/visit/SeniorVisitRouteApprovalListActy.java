/*
 * Pages through route approval records, ten at a time. loadList sends the current page on a
 * VisitRequestThread given SeniorVisitRouteApprovalListHandler, and the refresh, load-more and
 * item-click listeners each hold this activity. When a screen returns RESULT_OK for request code
 * 219, the list is marked modified, reset to page 1 and reloaded. Leaving then returns RESULT_OK
 * with isModify=true so the caller can refresh its own data.
 */
package com.wellavan.lightapp.visit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.visit.model.ApprovalRouteAdapter;
import com.wellavan.lightapp.visit.model.RecordInfo;
import com.wellavan.lightapp.visit.net.VisitRequestThread;
import com.wellavan.lightapp.visit.api.ApproveListRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Senior visit route approval list page.
 */
public class SeniorVisitRouteApprovalListActy extends WqBaseActivity implements View.OnClickListener {

    String token;

    private Handler handler;
    ArrayList<RecordInfo> approvalList;
    ApprovalRouteAdapter adapter;

    Context context;
    CustomListview listView;
    NoNetView noNetView;

    /**
     * A 1-based page number sent as condition.page; it is reset to 1 after a successful return
     * from a detail screen.
     */
    int page = 1;

    /**
     * Set only in onActivityResult; goBack reads it to decide whether to report a result.
     */
    private boolean isModified = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        AppHelper.requestNoTitle(this);
        setContentView(R.layout.senior_visit_route_setting_layout);

        initHandler();
        // Created before initViews so that the adapter wraps this same list instance.
        approvalList = new ArrayList<RecordInfo>();
        loadList();
        initViews();
    }

    private void initHandler() {
        handler = new SeniorVisitRouteApprovalListHandler(this);
    }

    private void initViews() {
        findViewById(R.id.visit_topbar_img_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.visit_topbar_tv_center)).setText(getString(R.string.visit_route_approve));
        findViewById(R.id.visit_topbar_tv_right).setVisibility(View.GONE);

        listView = (CustomListview) findViewById(R.id.listview);
        listView.setonRefreshListener(new RouteApprovalListRefreshListener(this));
        listView.setonHistoryListener(new RouteApprovalListLoadMoreListener(this));

        adapter = new ApprovalRouteAdapter(context, approvalList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RouteApprovalListItemClickListener(this));
        listView.showRefreshing();

        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        noNetView.reloadButton.setOnClickListener(this);
    }

    final void loadList() {
        showProgressDialog("");
        String session = LoginConfig.getInstance().getToken(this);

        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("condition.page", "" + page);
        // The page size is fixed at 10 records per request.
        parameter.put("condition.limit", "10");
        ApproveListRequest req = new ApproveListRequest(session, parameter);
        VisitRequestThread thread = new VisitRequestThread(handler, req);
        thread.start();
    }

    /**
     * Finish activity and notify caller if data was modified.
     */
    private void goBack() {
        if (isModified) {
            // The launching intent is reused as the result data, with isModify added to it.
            Intent intent = getIntent();
            intent.putExtra("isModify", true);
            setResult(Activity.RESULT_OK, intent);
        }
        back();
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same path as the top-bar back button, so the modified
        // result is never skipped.
        goBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return with request code 219 counts as a change; a cancelled return
        // leaves the page and the flag as they are.
        if (requestCode == 219 && resultCode == Activity.RESULT_OK) {
            isModified = true;
            page = 1;
            loadList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.visit_topbar_img_left:
            goBack();
            break;
        case R.id.id_newkaoqin_tv_reloaddata:
            loadList();
            break;
        }
    }
}
