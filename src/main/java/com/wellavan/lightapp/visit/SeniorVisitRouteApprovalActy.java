/*
 * Shows one route application so an approver can pass or reject it. onCreate reads the application
 * id and weekly-frequency flag from the intent, builds a read-only drag list with a header for
 * employee, route name and reason, and fetches the detail on a VisitRequestThread given
 * SeniorVisitRouteApprovalHandler. The header and the pass/reject bar start hidden and are not
 * made visible in this class. Pass submits approve type "1" with an empty opinion. Reject opens a
 * bottom popup whose confirm button submits type "2" with the typed reason. The map icon sends the
 * customers that have an address to the map screen.
 */
package com.wellavan.lightapp.visit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.visit.net.VisitRequestThread;
import com.wellavan.lightapp.visit.api.ApplyDetailRequest;
import com.wellavan.lightapp.visit.api.ApproveVisitRequest;
import com.wellavan.lightapp.visit.draglistview.DragSortController;
import com.wellavan.lightapp.visit.draglistview.DragSortListView;
import com.wellavan.lightapp.visit.model.RouteItem;
import com.wellavan.lightapp.visit.model.VisitDragAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Senior visit route approval detail page:
 * shows the applied route's customers and lets the approver pass or reject it.
 */
public class SeniorVisitRouteApprovalActy extends WqBaseActivity implements View.OnClickListener {

    private Handler handler;
    /**
     * Generated once per activity instance, so every approval submitted from this screen,
     * including a repeated tap, carries the same token value.
     */
    private String token = UUID.randomUUID().toString();

    private String applyId;
    private String freWeek;
    /**
     * Package-visible and not assigned in this class; submitApproval adds the line id only when it
     * is non-null.
     */
    RouteItem route;

    Context context;
    DragSortListView listView;
    NoNetView noNetView;
    LinearLayout optLayout; // Pass/Reject bottom bar
    View headView;
    TextView empNameView;
    TextView routeNameView;
    EditText reasonEdit;

    // Reject popup
    PopupWindow popupWindow;
    View cartView;
    EditText backReasonEdit;

    /**
     * Created in initAdapter and handed to the adapter, so the adapter and openMap read the same
     * list instance.
     */
    ArrayList<CustomerInfo> customers;

    VisitDragAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        AppHelper.requestNoTitle(this);
        setContentView(R.layout.senior_visit_add_route_layout);

        applyId = getIntent().getStringExtra("applyId");
        freWeek = getIntent().getStringExtra("freweek");

        // The handler must exist before loadDetail starts a request that uses it. initViews must
        // run before initAdapter, which needs listView and attaches the adapter after the header
        // has been added.
        initHandler();
        initViews();
        initRejectPopup();
        initAdapter();
        loadDetail();
    }

    private void initHandler() {
        handler = new SeniorVisitRouteApprovalHandler(this);
    }

    private void initViews() {
        findViewById(R.id.visit_topbar_img_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.visit_topbar_tv_center)).setText(getString(R.string.label_route_approval));
        // Hide help and right topbar buttons
        ((ImageView) findViewById(R.id.visit_topbar_help)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.visit_topbar_tv_right)).setVisibility(View.GONE);

        listView = (DragSortListView) findViewById(R.id.listview);
        // Create read-only header
        headView = LayoutInflater.from(context).inflate(R.layout.senior_visit_cmsort_head, null);
        // The header layout is shared with the sort screen; the employee row is turned on only
        // here.
        headView.findViewById(R.id.cmsort_head_rlay_emp).setVisibility(View.VISIBLE);
        empNameView = (TextView) headView.findViewById(R.id.cmsort_head_tv_empname);
        routeNameView = (TextView) headView.findViewById(R.id.cmsort_head_tv_routename);
        reasonEdit = (EditText) headView.findViewById(R.id.cmsort_head_et_reason);
        // Disabled because the approver only reads the applicant's reason and never edits it.
        reasonEdit.setEnabled(false); // read-only
        // Show map icon
        ImageView mapView = (ImageView) headView.findViewById(R.id.cmsort_head_iv_map);
        mapView.setVisibility(View.VISIBLE);
        mapView.setOnClickListener(this);
        // The header stays hidden here so an empty header does not show before detail data is
        // present.
        headView.setVisibility(View.GONE);
        listView.addHeaderView(headView);

        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        // The click goes to onClick, which reloads the detail only in its
        // id_newkaoqin_tv_reloaddata case.
        noNetView.reloadButton.setOnClickListener(this);

        // Approval opt layout
        optLayout = (LinearLayout) findViewById(R.id.lay_approval_opt);
        optLayout.setVisibility(View.GONE);
        findViewById(R.id.approval_reject_lay).setOnClickListener(this);
        findViewById(R.id.approval_pass_lay).setOnClickListener(this);
    }

    private void initAdapter() {
        DragSortController controller = createDragController(listView);
        listView.setFloatViewManager(controller);
        listView.setOnTouchListener(controller);
        // The controller is still attached, but with dragging off and sorting off in
        // createDragController the list cannot be reordered.
        listView.setDragEnabled(false); // read-only

        customers = new ArrayList<CustomerInfo>();
        adapter = new VisitDragAdapter(this, customers);
        // The frequency column is enabled only when the freweek extra is exactly "1"; no cycle
        // item is preselected here.
        if ("1".equals(freWeek)) {
            adapter.setFrequencyOptions(true, null);
        }
        adapter.setSortEnabled(false);
        adapter.setHighlightFrequency(false);
        adapter.setOffsetVisible(true);
        listView.setAdapter(adapter);
    }

    private void loadDetail() {
        showProgressDialog("");
        String session = LoginConfig.getInstance().getToken(this);

        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("applyId", applyId);
        ApplyDetailRequest req = new ApplyDetailRequest(session, parameter);
        // The thread is given the activity's handler along with the request, so the result is
        // delivered to SeniorVisitRouteApprovalHandler and not returned here.
        VisitRequestThread thread = new VisitRequestThread(handler, req);
        thread.start();
    }

    private void initRejectPopup() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.order_layout_ordercanclewindow, null);
        TextView titleTv = (TextView) contentView.findViewById(R.id.tvTitle);
        backReasonEdit = (EditText) contentView.findViewById(R.id.order_canclewindow_et);
        titleTv.setText(context.getString(R.string.back_reason));
        backReasonEdit.setHint(context.getString(R.string.input_back_reason));
        final ImageView img = (ImageView) contentView.findViewById(R.id.order_canclewindow_close_iv);
        Button btn = (Button) contentView.findViewById(R.id.order_canclewindow_btn);
        btn.setOnClickListener(this);
        btn.setText(getString(R.string.ok));
        cartView = contentView.findViewById(R.id.cart_view);
        img.setOnClickListener(new ApprovalReloadClickListener(this));
        contentView.setOnClickListener(new ApprovalRetryClickListener(this));
        popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Resize mode and INPUT_METHOD_NEEDED let the keyboard open for the reason field while the
        // popup stays visible above it.
        popupWindow.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background drawable is what lets an outside touch dismiss a PopupWindow on
        // older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Does nothing when the popup is not showing. With cartView present it plays the slide-out
     * animation and dismisses only after it ends; otherwise it dismisses at once.
     */
    final void dismissRejectPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            if (cartView != null) {
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.cart_window_push_top_out);
                Handler _handler = new Handler();
                DismissPopupRunnable run = new DismissPopupRunnable(this);
                // The dismiss runnable is posted for the animation's own duration, so the window
                // closes when the slide-out finishes rather than cutting it off.
                _handler.postDelayed(run, anim.getDuration());
                cartView.startAnimation(anim);
            } else {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * dealStatus is "1" for pass and "2" for reject, as chosen in onClick. For example, a reject
     * with reason "too far" sends approveType=2 and opinion="too far", together with applyId and
     * token.
     */
    private void submitApproval(String dealStatus, String reason) {
        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("approve.applyId", applyId);
        parameter.put("approve.approveType", dealStatus);
        if (route != null) {
            parameter.put("approve.lineId", route.id);
        }
        parameter.put("approve.opinion", reason);
        parameter.put("approve.token", token);
        showProgressDialog(getString(R.string.data_submiting));

        String session = LoginConfig.getInstance().getToken(this);
        ApproveVisitRequest req = new ApproveVisitRequest(session, parameter);
        VisitRequestThread thread = new VisitRequestThread(handler, req);
        thread.start();
    }

    public DragSortController createDragController(DragSortListView list) {
        DragSortController controller = new DragSortController(list);
        controller.setDragHandleId(R.id.drag_item_sort);
        controller.setRemoveEnabled(false);
        controller.setSortEnabled(false);
        return controller;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.visit_topbar_img_left:
            back();
            break;
        case R.id.id_newkaoqin_tv_reloaddata:
            loadDetail();
            break;
        case R.id.cmsort_head_iv_map:
            openMap();
            break;
        case R.id.approval_reject_lay:
            showRejectPopup();
            break;
        case R.id.approval_pass_lay:
            // Passing needs no reason, so the opinion is sent as an empty string.
            submitApproval("1", "");
            break;
        case R.id.order_canclewindow_btn: {
            String reject = backReasonEdit.getText().toString();
            // An empty reason stops here with a toast; the popup stays open and nothing is sent.
            if (StringUtils.isEmpty(reject)) {
                CustomToast.showToast(this, getString(R.string.input_back_reason), Toast.LENGTH_SHORT);
                return;
            }
            submitApproval("2", reject);
        }
            break;
        }
    }

    public void openMap() {
        // With no customers loaded, only the add-customer toast is shown.
        if (customers != null && customers.size() > 0) {
            // Filter only customers with addresses
            ArrayList<CustomerInfo> addrCustomers = new ArrayList<CustomerInfo>();
            for (CustomerInfo ci : customers) {
                if (!TextUtils.isEmpty(ci.address)) {
                    addrCustomers.add(ci);
                }
            }
            // Customers exist, but none has an address, so there is nothing to place on the map.
            if (addrCustomers.size() == 0) {
                CustomToast.showToast(this, getString(R.string.no_cm_addr), Toast.LENGTH_SHORT);
                return;
            }
            HashMap<String, String> jsonHashMap = new HashMap<String, String>();
            // Only a configured trade type of exactly "1" maps to "1"; any other value, including
            // null, sends "3".
            if ("1".equals(LoginConfig.getInstance().getCmTradeType(this))) {
                jsonHashMap.put("tradeType", "1");
            } else {
                jsonHashMap.put("tradeType", "3");
            }
            Intent intent = new Intent(this, SeniorVisitCMMapActivity.class);
            // The same filtered list is passed as both the selection and the full set, so the map
            // holds only customers with addresses.
            intent.putExtra("select", addrCustomers);
            intent.putExtra("all", addrCustomers);
            intent.putExtra("isNear", false);
            intent.putExtra("draw_line_between_points", true);
            intent.putExtra("jsonHashMap", jsonHashMap);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } else {
            CustomToast.showToast(this, getString(R.string.add_cm_first), Toast.LENGTH_SHORT);
        }
    }

    public void showRejectPopup() {
        // Anchored at the bottom of the activity's decor view, using the full width set when the
        // popup was created.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        if (cartView != null) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.cart_window_push_top_in);
            Handler _handler = new Handler();
            BlinkRunnable run = new BlinkRunnable(this);
            // The blink runs 100 ms after the slide-in ends. For example, a 300 ms animation fires
            // it at 400 ms.
            _handler.postDelayed(run, anim.getDuration() + 100);
            // Clears any slide-out still running, so a quick reopen starts the slide-in cleanly.
            cartView.clearAnimation();
            cartView.startAnimation(anim);
        }
    }

    @Override
    protected void onDestroy() {
        // Any exception from dismiss is ignored so that super.onDestroy still runs.
        try {
            popupWindow.dismiss();
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
