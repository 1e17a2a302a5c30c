/*
 * Paged picker that loads key/value items through GetJobsOrPositionsRequest, shows them in a
 * pull-to-refresh list and returns the tapped item to the target named by the returnTo extra.
 * loadData sends one page request on a RequestThread, and PositionListHandler receives the result,
 * merges it into items and turns load-more on or off. The refresh and load-more listeners set
 * firstPage and pageIndex before calling loadData. The handler reads firstPage and rolls pageIndex
 * back on failure, so these fields are state shared with the helper classes.
 */
package com.wellavan.lightapp.deptmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.deptmanager.adapter.KeyValueAdapter;
import com.wellavan.lightapp.deptmanager.api.RequestThread;
import com.wellavan.lightapp.deptmanager.api.request.GetJobsOrPositionsRequest;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.event.ResultEventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class PositionListActivity extends WqBaseActivity implements View.OnClickListener {
    private Context context;
    private Handler handler;
    CustomListview listView;
    /**
     * Shared with the handler and the click listener; created in onCreate before initViews so the
     * adapter is built over this same list.
     */
    ArrayList<KeyValueItem> items;
    KeyValueAdapter adapter;
    /**
     * Read from the windowMode extra; when true, the root layout gets a 35dp left margin.
     */
    private boolean windowMode = false;
    /**
     * Holds at most the one id from the selectedId extra, keyed by itself, and is passed to the
     * adapter.
     */
    private LinkedHashMap<String, String> selectedIds = new LinkedHashMap<>();
    /**
     * Read from the isPostSelect extra and passed unchanged to each GetJobsOrPositionsRequest.
     */
    private boolean isPostSelect = false;

    NoNetView noNetView;

    private void initHandler() {
        handler = new PositionListHandler(this);
    }

    private void initViews() {
        LinearLayout root = (LinearLayout) findViewById(R.id.root);
        findViewById(R.id.visit_topbar_img_left).setOnClickListener(this);
        TextView titleTv = (TextView) findViewById(R.id.visit_topbar_tv_center);
        titleTv.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.visit_topbar_tv_right).setVisibility(View.GONE);
        listView = (CustomListview) findViewById(R.id.listview);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setHeadViewBackgroundResource(R.color.system_bg);
        listView.setFooterViewBackgroundResource(R.color.system_bg);
        listView.setonRefreshListener(new PositionListRefreshListener(this));
        listView.setonHistoryListener(new PositionListLoadMoreListener(this));

        adapter = new KeyValueAdapter(context, items, selectedIds);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PositionItemClickListener(this));
        // Load-more starts disabled; the handler turns it on only after a full page of 30 arrives.
        listView.disableLoadMore();
        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        noNetView.reloadButton.setOnClickListener(this);
        if (windowMode) {
            // Changes the left margin on the root's existing FrameLayout params.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) root.getLayoutParams();
            params.setMargins(StringUtils.dpToPx(this, 35.0F), 0, 0, 0);
        }
    }

    /**
     * Sends one page request using pageIndex and a fixed pageSize of 30, which matches the 30 the
     * handler compares against to decide whether more pages exist. Callers set pageIndex and
     * firstPage before calling this.
     */
    final void loadData() {
        showProgressDialog(getString(R.string.net_connectting));
        String token = LoginConfig.getInstance().getToken(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(30));

        GetJobsOrPositionsRequest request = new GetJobsOrPositionsRequest(token, params, isPostSelect);
        RequestThread thread = new RequestThread(handler, request);
        thread.start();
    }

    public void returnSelected(KeyValueItem selected) {
        Intent data = new Intent();
        data.putExtra("selectitem", selected);
        ResultEvent result = new ResultEvent();
        // returnTo names the observer target of the result event, and the item goes with it inside
        // an Intent under selectitem; the screen then finishes with a slide animation.
        result.target = getIntent().getStringExtra("returnTo");
        result.data = data;
        ResultEventCenter.getInstance().notifyObservers(result);
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.visit_topbar_img_left:
                back();
                break;
            // The reload button inside NoNetView requests the current page again.
            case R.id.id_newkaoqin_tv_reloaddata:
                loadData();
                break;

            default:
                break;
        }
    }

    /**
     * Zero-based page number: refresh resets it to 0, load-more raises it by one, and the handler
     * lowers it again when a later page fails.
     */
    int pageIndex = 0;
    /**
     * True for the first load and for refresh, so the handler replaces items instead of appending.
     */
    boolean firstPage = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        AppHelper.requestNoTitle(PositionListActivity.this);
        setContentView(R.layout.senior_visit_route_setting_layout);
        windowMode = this.getIntent().getBooleanExtra("windowMode", false);
        String selectedId = getIntent().getStringExtra("selectedId");
        if (!TextUtils.isEmpty(selectedId)) {
            selectedIds.put(selectedId, selectedId);
        }
        isPostSelect = getIntent().getBooleanExtra("isPostSelect", false);
        initHandler();
        items = new ArrayList<>();
        // loadData runs before initViews, so the request is already in flight while the list and
        // noNetView are created; the response reaches them through the handler.
        loadData();
        initViews();
    }

}
