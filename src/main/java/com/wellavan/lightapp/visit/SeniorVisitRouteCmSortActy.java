/*
 * Lets the user drag a route's customers into a new order and save it. onCreate reads the route,
 * cycle-time list and weekly flag from the intent, builds the drag list with a remark header only
 * when the route has remarks enabled, and loads the route's customers through
 * CusForArrangeRequest, with results going to SeniorVisitRouteCmSortHandler. Submit joins the
 * current customer ids in list order and sends them with the remark and a per-instance token
 * through SaveArrangeRequest. Back compares the current order and remark with the stored baselines
 * and asks for confirmation when either differs.
 */
package com.wellavan.lightapp.visit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.visit.net.VisitRequestThread;
import com.wellavan.lightapp.visit.api.CusForArrangeRequest;
import com.wellavan.lightapp.visit.api.SaveArrangeRequest;
import com.wellavan.lightapp.visit.draglistview.DragSortController;
import com.wellavan.lightapp.visit.draglistview.DragSortListView;
import com.wellavan.lightapp.visit.model.RouteItem;
import com.wellavan.lightapp.visit.model.VisitDragAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Senior visit customer sort page.
 * Allows drag-to-reorder customers within a route and submit the new sequence.
 */
public class SeniorVisitRouteCmSortActy extends WqBaseActivity implements View.OnClickListener {

    private Handler handler;
    /**
     * Generated once per activity instance and sent unchanged with every save from this screen.
     */
    private String token = UUID.randomUUID().toString();

    RouteItem route;

    Context context;
    DragSortListView listView;
    NoNetView noNetView;

    View headView;
    EditText remarkEdit;

    ArrayList<CustomerInfo> customers;

    VisitDragAdapter adapter;

    private ArrayList<KeyValueItem> cycleTimes;
    private String freWeek;

    ConfirmDialog submitDialog;

    ConfirmDialog backDialog;

    /** Original remark text for change detection */
    String originalIds;
    /** Original customer sequence string for change detection */
    String originalIdsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        AppHelper.requestNoTitle(this);
        setContentView(R.layout.senior_visit_add_route_layout);

        // The route extra is required: initViews reads route.remarksEnabled and loadDetail reads
        // route.id without null checks.
        route = (RouteItem) getIntent().getSerializableExtra("route");
        // May be null when the extra is absent; initAdapter checks for that before scanning it.
        cycleTimes = (ArrayList<KeyValueItem>) getIntent().getSerializableExtra("cycletimelist");
        freWeek = getIntent().getStringExtra("freweek");

        initHandler();
        initViews();
        initAdapter();
        loadDetail();
    }

    private void initHandler() {
        handler = new SeniorVisitRouteCmSortHandler(this);
    }

    private void initViews() {
        findViewById(R.id.visit_topbar_img_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.visit_topbar_tv_center)).setText(getString(R.string.label_visit_cmsort));
        // Hide help icon; show submit button
        ((ImageView) findViewById(R.id.visit_topbar_help)).setVisibility(View.GONE);
        TextView submitBtn = (TextView) findViewById(R.id.visit_topbar_tv_right);
        submitBtn.setText(getString(R.string.submit));
        submitBtn.setOnClickListener(this);

        listView = (DragSortListView) findViewById(R.id.listview);
        // Remarks header only when the route has remarks enabled
        if (route.remarksEnabled) {
            // When remarks are disabled, remarkEdit stays null, and both submitRoute and
            // checkBeforeBack test for that.
            headView = LayoutInflater.from(context).inflate(R.layout.senior_visit_cmsort_head, null);
            remarkEdit = (EditText) headView.findViewById(R.id.cmsort_head_et_reason);
            headView.setVisibility(View.GONE);
            listView.addHeaderView(headView);
        }

        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        noNetView.reloadButton.setOnClickListener(this);
    }

    private void initAdapter() {
        DragSortController controller = createDragController(listView);
        listView.setFloatViewManager(controller);
        listView.setOnTouchListener(controller);
        // Unlike the approval screen, dragging is on and drops go to CmSortDragListener.
        listView.setDragEnabled(true);
        listView.setDropListener(dropListener);

        customers = new ArrayList<CustomerInfo>();
        adapter = new VisitDragAdapter(this, customers);
        // With the weekly flag "1", the first cycle item marked selected is preselected. It stays
        // null when none is marked or when the list is absent.
        if ("1".equals(freWeek)) {
            KeyValueItem selected = null;
            if (cycleTimes != null) {
                for (int j = 0; j < cycleTimes.size(); j++) {
                    if (cycleTimes.get(j).isSelected()) {
                        selected = cycleTimes.get(j);
                        break;
                    }
                }
            }
            adapter.setFrequencyOptions(true, selected);
        }
        listView.setAdapter(adapter);
    }

    private void loadDetail() {
        showProgressDialog("");
        String session = LoginConfig.getInstance().getToken(this);

        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("condition.lineId", route.id);
        CusForArrangeRequest req = new CusForArrangeRequest(session, parameter);
        VisitRequestThread thread = new VisitRequestThread(handler, req);
        thread.start();
    }

    private void submitRoute() {
        HashMap<String, String> parameter = new HashMap<String, String>();
        // The ids are joined in the list's current order, so the order the user dragged is the
        // sequence that is saved.
        parameter.put("lineData.customers", joinCustomerIds(customers));
        parameter.put("lineData.id", route.id);
        // Remarks are sent only when the header exists.
        if (remarkEdit != null) {
            parameter.put("lineData.remarks", remarkEdit.getText().toString());
        }
        parameter.put("lineData.token", token);
        showProgressDialog(getString(R.string.data_submiting));

        String session = LoginConfig.getInstance().getToken(this);
        SaveArrangeRequest req = new SaveArrangeRequest(session, parameter);
        VisitRequestThread thread = new VisitRequestThread(handler, req);
        thread.start();
    }

    public DragSortController createDragController(DragSortListView list) {
        DragSortController controller = new DragSortController(list);
        controller.setDragHandleId(R.id.drag_item_sort);
        controller.setRemoveEnabled(false);
        controller.setSortEnabled(true);
        controller.setDragInitMode(2);
        return controller;
    }

    /**
     * As a field initializer it is created when the activity is constructed, before onCreate, so
     * it is non-null when initAdapter registers it.
     */
    private DragSortListView.DropListener dropListener = new CmSortDragListener(this);

    /**
     * Appends each id followed by a comma and then drops the final comma. For example, ids 7, 3
     * and 9 give "7,3,9"; a null or empty list gives "".
     */
    public String joinCustomerIds(ArrayList<CustomerInfo> list) {
        StringBuffer buf = new StringBuffer("");
        if (list != null) {
            for (int j = 0; j < list.size(); j++) {
                CustomerInfo c = list.get(j);
                buf.append(c.id).append(",");
            }
        }
        String customers = buf.toString();
        if (customers.endsWith(",")) {
            customers = customers.substring(0, customers.length() - 1);
        }
        return customers;
    }

    /**
     * Check if the order or the remark has changed. If changed show unsaved dialog, else back directly.
     */
    private void checkBeforeBack() {
        // With no stored baseline sequence there is nothing to compare, so the screen closes
        // without asking.
        if (TextUtils.isEmpty(originalIdsText)) {
            back();
            return;
        }
        boolean changed = false;
        // A reorder changes the joined string. For example, "7,3,9" against a baseline of "3,7,9"
        // counts as a change.
        if (!joinCustomerIds(customers).equals(originalIdsText)) {
            changed = true;
        }
        if (remarkEdit != null) {
            if (!remarkEdit.getText().toString().equals(originalIds)) {
                changed = true;
            }
        }
        if (changed) {
            // Created on first need and reused for later back presses.
            if (backDialog == null) {
                backDialog = new ConfirmDialog(context, "", getString(R.string.edit_route_back), ConfirmDialog.TYPE_DEFAULT,
                        new CmSortButtonClickListener(this));
            }
            backDialog.show();
        } else {
            back();
        }
    }

    @Override
    public void onBackPressed() {
        checkBeforeBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.visit_topbar_img_left:
            checkBeforeBack();
            break;
        case R.id.id_newkaoqin_tv_reloaddata:
            loadDetail();
            break;
        case R.id.visit_topbar_tv_right:
            submitRoute();
            break;
        }
    }
}
